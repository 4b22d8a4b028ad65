/*
 * Construction only calls UMShareAPI.get(activity) to ready the share SDK; no state is kept.
 */
package com.bratetra.basecomponet.umeng;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;

/**
 * Readies the share SDK for an activity before it shares.
 */
public class ShareManager {

    public ShareManager(Activity activity) {
        UMShareAPI.get(activity);
    }
}
