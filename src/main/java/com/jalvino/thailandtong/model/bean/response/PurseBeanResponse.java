/*
 * Gson target for WalletManager.getPurse. The result carries the has_rechare string,
 * recharge_money and give_money as floats, and a max_purse_recharge pair. Money is held in float,
 * so a value such as 0.1 is stored only approximately.
 */
package com.jalvino.thailandtong.model.bean.response;

public class PurseBeanResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String has_rechare;
        private float recharge_money;
        private float give_money;
        private Recharge max_purse_recharge;

        public String getHas_rechare() {
            return has_rechare;
        }

        public float getRecharge_money() {
            return recharge_money;
        }

        public float getGive_money() {
            return give_money;
        }

        public Recharge getMax_purse_recharge() {
            return max_purse_recharge;
        }
    }

    /**
     * Nested pair read as result.max_purse_recharge; excharge and give are both floats.
     */
    public static class Recharge {
        private float excharge;
        private float give;

        public float getExcharge() {
            return excharge;
        }

        public float getGive() {
            return give;
        }
    }
}
