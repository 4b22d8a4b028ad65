/*
 * Gson target for PayManager.checkIsPay. The result holds pay_status and a price string, and is
 * passed unchanged to CheckPayListener.
 */
package com.jalvino.thailandtong.model.bean.response;

public class CheckIsPayResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int pay_status;
        private String price;

        public int getPay_status() {
            return pay_status;
        }

        public String getPrice() {
            return price;
        }
    }
}
