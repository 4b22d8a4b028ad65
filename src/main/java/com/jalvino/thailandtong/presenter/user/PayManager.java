/*
 * Two asynchronous requests tied to an Activity. checkIsPay asks whether a scenic area is paid and
 * passes the parsed CheckIsPayResponse to the listener. showWeixinPay fetches the goods for a
 * scenic area and then opens a WeixinPayDialog, whose choice starts a WXPay payment; the response
 * text of that payment is shown as a long toast. The listener is read only when the answer
 * arrives, so it must be set before then.
 */
package com.jalvino.thailandtong.presenter.user;

import android.app.Activity;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jalvino.thailandtong.model.bean.Good;
import com.jalvino.thailandtong.model.bean.SalesPackage;
import com.jalvino.thailandtong.model.bean.response.CheckIsPayResponse;
import com.jalvino.thailandtong.view.widget.customdialog.WeixinPayDialog;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.tencent.wxpay.WXPay;

public class PayManager {

    private Activity activity;
    private CheckPayListener checkPayListener;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    public void setCheckPayListener(CheckPayListener checkPayListener) {
        this.checkPayListener = checkPayListener;
    }

    /**
     * scenicId is appended to the query as given; when no listener is set, the response is
     * dropped.
     */
    public void checkIsPay(String scenicId) {
        LiteHttpUtils.getInstance().executeAsync(new StringRequest(APIURL.CHECK_PAY() + "?scenic_id=" + scenicId)
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> response) {
                        if (checkPayListener != null) {
                            // A new Gson parses the whole body into CheckIsPayResponse.
                            checkPayListener.onSuccess(new Gson().fromJson(s, CheckIsPayResponse.class));
                        }
                    }
                }));
    }

    /**
     * scenicId and price are final so the nested callbacks can use them; price is the scenic
     * area's own price, used when no package is chosen.
     */
    public void showWeixinPay(final int scenicId, final String price) {
        LiteHttpUtils.getInstance().executeAsync(new StringRequest(APIURL.GOODS() + "?scenic_id=" + scenicId)
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> response) {
                        // Only the "result" member of the body is mapped onto Good, so
                        // city_package and country_package are read from inside it.
                        Good goods = new Gson().fromJson(JsonParser.parseString(s).getAsJsonObject().get("result"), Good.class);
                        // The dialog is built and shown inside the success callback, so it opens
                        // only after the goods have arrived.
                        WeixinPayDialog dialog = new WeixinPayDialog(activity);
                        dialog.setScenicId(scenicId);
                        dialog.setPrice(price);
                        dialog.setGoods(goods);
                        dialog.setListener(new WeixinPayDialog.OnEnterPayListener() {
                            @Override
                            public void onEnterPay(SalesPackage salesPackage) {
                                // null: the scenic itself, from the pay button; else a sales package row.
                                String order = salesPackage == null ? "scenic" + scenicId : "package" + salesPackage.getId();
                                // Example: scenicId 7 with no package gives the order "scenic7"
                                // and the passed price; package id 3 gives "package3" and that
                                // package's price.
                                WXPay.pay(order, salesPackage == null ? price : salesPackage.getPrice(), new WXPay.PayCallback() {
                                    @Override
                                    public void onResp(int errCode, String errStr) {
                                        // Every response, successful or not, shows errStr as a
                                        // long toast.
                                        ToastUtil.showLongToast(activity, errStr);
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }
                }));
    }

    public interface CheckPayListener {
        void onSuccess(CheckIsPayResponse checkIsPayResponse);
    }
}
