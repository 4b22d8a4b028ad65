/*
 * Dialog showing the progress of one scenic package download, driven by DownloadEvent posts on the
 * default EventBus. It subscribes only while started, so events sent before it shows or after it
 * hides are missed. Each event is first filtered by file type and id, and then its status picks
 * progress, done or stopped.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.download.DownloadEvent;
import com.jalvino.thailandtong.R;

import de.greenrobot.event.EventBus;

/**
 * Shows the download progress of the scenic package of parentId until it is done.
 */
public class DownloadDialog extends Dialog {

    private Activity activity;
    /**
     * The only constructor argument the dialog keeps; events are matched against it.
     */
    private int parentId;
    private ProgressBar pbDownload;
    private TextView tvProgress;

    public DownloadDialog(Activity activity, int countryId, int parentId, int buildingId) {
        super(activity, R.style.customDialog);
        this.activity = activity;
        this.parentId = parentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop pairs the two calls, so the dialog is
        // never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus picks this method by its name and calls it on the main thread, so views can be
     * touched directly.
     */
    public void onEventMainThread(DownloadEvent event) {
        // fm events carry no scenic id of their own; the other events of this scenic are ours.
        if ("fm".equals(event.getFileType()) || event.getId() != parentId) {
            return;
        }
        // Status 2 updates the bar, given the value cut to an int, and the label, given the value
        // as received. Status 5 toasts and dismisses. Any other status shows stopped but keeps the
        // dialog open.
        if (event.getStatus() == 2) {
            pbDownload.setProgress((int) event.getProgress());
            tvProgress.setText(event.getProgress() + "%");
        } else if (event.getStatus() == 5) {
            ToastUtil.showLongToast(activity, R.string.download_done);
            dismiss();
        } else {
            tvProgress.setText(R.string.download_stopped);
        }
    }
}
