/*
 * Dialog for choosing a share platform. The constructor, or setShareInfoAll afterwards, holds the
 * title, URL, description and image. onCreate sends five buttons to one click handler. A click
 * maps the button to a ShareUtil platform code, closes the dialog and hands the content to
 * ShareUtil.shareUrl; cancel maps to 0 and only closes.
 */
package com.bratetra.basecomponet.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bratetra.basecomponet.R;

/**
 * Lets the user pick the platform to share to. type 301 shares an fm audio.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_AUDIO = 301;
    private Activity activity;
    private int type;
    private String title, url, description, image;

    public ShareDialog(Activity activity, int type, String title, String url, String description, String image) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.url = url;
        this.description = description;
        this.image = image;
    }

    /**
     * Overwrites all four fields together, including with any nulls the object holds; a null
     * argument keeps the constructor values. It only affects shares started after the call.
     */
    public void setShareInfoAll(ShareInfoAll shareInfoAll) {
        if (shareInfoAll != null) {
            title = shareInfoAll.getTitle();
            url = shareInfoAll.getUrl();
            description = shareInfoAll.getDescription();
            image = shareInfoAll.getImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any id other than the four share buttons, cancel included, gives 0.
        int where = id == R.id.share_wechat ? ShareUtil.WEIXIN : id == R.id.share_moments ? ShareUtil.WEIXIN_CIRCLE
                : id == R.id.share_qq ? ShareUtil.QQ : id == R.id.share_weibo ? ShareUtil.SINA : 0;
        // Dismissed first, so the dialog closes whether or not a platform was chosen.
        dismiss();
        if (where != 0) {
            // Type 301 passes "audio" to ShareUtil; every other type passes an empty string.
            ShareUtil.shareUrl(activity, type == TYPE_AUDIO ? "audio" : "", where, title, url, description, image);
        }
    }
}
