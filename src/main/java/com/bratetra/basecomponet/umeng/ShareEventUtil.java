/*
 * Fire-and-forget report of one share. fmdata sends the content type, the platform (one of the
 * TYPE_* strings), the title and the URL as parameters of a single asynchronous request to the fm
 * share endpoint.
 */
package com.bratetra.basecomponet.umeng;

import android.app.Activity;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.litesuits.http.request.StringRequest;

/**
 * Reports shares to the API. TYPE_* name the platforms.
 */
public class ShareEventUtil {
    public static final String TYPE_WECHAT = "wechat";
    public static final String TYPE_WECHAT_MOMENT = "wechat_moment";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_WEIBO = "weibo";

    /**
     * type: "album" or "audio"; shareType: one of TYPE_*.
     */
    public static void fmdata(Activity activity, String type, String shareType, String title, String url) {
        // No listener is set, so both the answer and any failure are ignored.
        LiteHttpUtils.getInstance().executeAsync(new StringRequest(APIURL.FM_SHARE())
                .addParam("type", type)
                .addParam("share_type", shareType)
                .addParam("title", title)
                .addParam("url", url));
    }
}
