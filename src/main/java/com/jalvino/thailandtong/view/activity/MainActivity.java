/*
 * Hosts FmMainFragment and turns ActivityEvents into screen launches. An "open" event names a
 * screen; the three known names map to local activities. The event's param1 travels as the
 * "param1" extra, which FeedbackActivity reads as the vote id. DownloadEvents are acted on only
 * when their status is 14.
 */
package com.jalvino.thailandtong.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bratetra.basecomponet.common.eventbean.ActivityEvent;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.download.DownloadEvent;
import com.bratetra.fmmodule.view.fragment.FmMainFragment;
import com.jalvino.thailandtong.R;

/**
 * The launcher: shows the fm main page and opens the screens that the fm module asks for by name.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // this check stops it being replaced by a new instance.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.fl_content, new FmMainFragment()).commit();
        }
    }

    public void onEventMainThread(ActivityEvent activityEvent) {
        if (!"open".equals(activityEvent.getAction())) {
            return;
        }
        Class<?> screen;
        switch (activityEvent.getActivityName()) {
            case "DownloadActivity":
                screen = DownloadActivity.class;
                break;
            case "SearchCountryActivity":
                screen = SearchCountryActivity.class;
                break;
            case "FeedbackActivity":
                screen = FeedbackActivity.class;
                break;
            // Any name other than these three returns without starting a screen.
            default:
                return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("param1", activityEvent.getParam1());
        startActivity(intent);
    }

    /**
     * Status 14: a download was not started because the device is on mobile data.
     */
    public void onEventMainThread(DownloadEvent downloadEvent) {
        if (downloadEvent.getStatus() == 14) {
            ToastUtil.showLongToast(this, R.string.download_needs_wifi);
        }
    }
}
