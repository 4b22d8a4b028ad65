// Stands in for WeChat Pay billing (its SDK and the WeChat app can't be had here). It takes an order
// and answers at once: unpaid, unless a test's own call to markPaid marked that order paid.
package com.tencent.wxpay;

import java.util.HashSet;
import java.util.Set;

public class WXPay {

    public static final int PAID = 0;
    public static final int UNPAID = -1;

    private static final Set<String> paidOrders = new HashSet<>();

    public interface PayCallback {
        void onResp(int errCode, String errStr);
    }

    // For tests only.
    public static void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public static void pay(String orderId, String price, PayCallback callback) {
        if (paidOrders.contains(orderId)) {
            callback.onResp(PAID, "已支付" + price + "元");
        } else {
            callback.onResp(UNPAID, "未支付" + price + "元：微信支付不可用");
        }
    }
}
