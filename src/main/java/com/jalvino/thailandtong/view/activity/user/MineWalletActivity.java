/*
 * Shows the wallet: it asks WalletManager for the purse and, when that succeeds, fills one text
 * line with the recharged and given amounts and the largest recharge offer.
 */
package com.jalvino.thailandtong.view.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.PurseBeanResponse;
import com.jalvino.thailandtong.presenter.user.WalletManager;

public class MineWalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.wallet);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WalletManager walletManager = new WalletManager(this);
        // The listener is set before getPurse so the reply has a receiver; only success is handled
        // here.
        walletManager.setPurseListener(new WalletManager.PurseListener() {
            @Override
            public void onSuccess(PurseBeanResponse bean) {
                // The purse string takes four format arguments in this order: recharge money, give
                // money, then the top recharge's excharge and give.
                PurseBeanResponse.Result r = bean.getResult();
                ((TextView) findViewById(R.id.tv_purse)).setText(getString(R.string.purse, r.getRecharge_money(), r.getGive_money(),
                        r.getMax_purse_recharge().getExcharge(), r.getMax_purse_recharge().getGive()));
            }
        });
        walletManager.getPurse();
    }
}
