/*
 * Shows the share-to-earn screen. Its one button shares the app's base URL, with the share_earn
 * title and intro, through ShareUtil.shareGiveBonuses on the WEIXIN platform.
 */
package com.jalvino.thailandtong.view.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.umeng.ShareUtil;
import com.jalvino.thailandtong.R;

// Share to earn: a friend who comes through the shared link gives the user a bonus.
public class MineShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_share);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.share_earn);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image argument is empty. As AudioTest.shareUtilCalls expects,
                // shareGiveBonuses only shares and posts no fm/share record.
                ShareUtil.shareGiveBonuses(MineShareActivity.this, ShareUtil.WEIXIN, getString(R.string.share_earn_title),
                        APIURL.BASE(), getString(R.string.share_earn_intro), "");
            }
        });
    }
}
