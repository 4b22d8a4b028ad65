/*
 * Fetches the purse data with one asynchronous request and parses the body into a
 * PurseBeanResponse for the PurseListener. The listener is read only in the success callback, so
 * it must be set before the answer arrives; with no listener the response is dropped.
 */
package com.jalvino.thailandtong.presenter.user;

import android.app.Activity;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.google.gson.Gson;
import com.jalvino.thailandtong.model.bean.response.PurseBeanResponse;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

public class WalletManager {

    private Activity activity;
    private PurseListener purseListener;

    public WalletManager(Activity activity) {
        this.activity = activity;
    }

    public void setPurseListener(PurseListener purseListener) {
        this.purseListener = purseListener;
    }

    public void getPurse() {
        // APIURL.PURSE() is used as it is, with no parameters added.
        LiteHttpUtils.getInstance().executeAsync(new StringRequest(APIURL.PURSE()).setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                if (purseListener != null) {
                    purseListener.onSuccess(new Gson().fromJson(s, PurseBeanResponse.class));
                }
            }
        }));
    }

    public interface PurseListener {
        void onSuccess(PurseBeanResponse bean);
    }
}
