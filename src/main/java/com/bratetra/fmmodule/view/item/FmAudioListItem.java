/*
 * A list row for one FmAudioItemBean, working in one of two modes chosen by setData. Type
 * "downloaded" shows a delete button that removes the stored audio folder and its database record.
 * Any other type shows a download button whose text follows the download status. That status is
 * read from ScenicZipDao when data is bound and then updated from DownloadEvents, which reach the
 * row only while it is attached to a window, because that is when it is registered on EventBus.
 * setData must run before the row is clicked or gets an AudioEvent, since those read bean
 * directly.
 */
package com.bratetra.fmmodule.view.item;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.common.utils.data.DataUtil;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.DownloadEvent;
import com.bratetra.basecomponet.download.DownloadService;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.view.activity.AudioDetailActivity;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Row of an audio list. "downloaded" rows play the stored file and delete it; online rows
 * download, pause and resume it, showing its stored status and the DownloadEvents of its id.
 */
public class FmAudioListItem extends LinearLayout implements View.OnClickListener {

    public interface DeleteListener {
        void onDelete();
    }

    public interface UpdateListener {
        void onUpdate();
    }

    /**
     * Used to inflate the layout, to read strings, and as the context passed to
     * AudioDetailActivity and DownloadService.
     */
    private final Activity activity;
    private boolean downloaded;
    private FmAudioItemBean bean;
    /**
     * Last value given to showStatus; onClick reads it to choose between start, toggle or doing
     * nothing.
     */
    private int status;
    private DeleteListener deleteListener;
    private UpdateListener updateListener;
    private final TextView tv_title, tv_duration, tv_size, tv_download;
    private final View iv_delete;

    public FmAudioListItem(Activity activity) {
        super(activity);
        this.activity = activity;
        // attachToRoot is true, so the layout sits under this LinearLayout and the findViewById
        // calls below search it.
        LayoutInflater.from(activity).inflate(R.layout.item_fm_audio_list, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_download = (TextView) findViewById(R.id.tv_download);
        iv_delete = findViewById(R.id.iv_delete);
        // One listener serves the row, tv_download and iv_delete; onClick tells them apart by the
        // view it receives.
        setOnClickListener(this);
        tv_download.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // downloaded picks the play-list constant, so playback uses either the downloaded list
            // or the online list.
            AudioDetailActivity.open(activity, bean.getId(), bean.getAlbum_id(), "play",
                    downloaded ? AudioDetailActivity.PLAY_LIST_DOWNLOADED : AudioDetailActivity.PLAY_LIST_ONLINE);
        } else if (v == iv_delete) {
            delete();
        } else if (status != 5) {
            // Statuses 2 and 3 send "toggle" with no message; any other status, such as the
            // initial 4, sends "download" with the dl_added message. Example: status 3 gives start
            // false, so "toggle" is sent.
            boolean start = status != 2 && status != 3;
            DownloadService.downloadFile(activity, start ? "download" : "toggle", "fm", bean,
                    start ? activity.getString(R.string.dl_added) : null, null);
        }
    }

    /**
     * Binds the row to list[position] and sets every piece of view state, so a row that is bound
     * again keeps no title colour, visibility or status from the previous bean.
     */
    public void setData(String type, int position, List<FmAudioItemBean> list) {
        downloaded = "downloaded".equals(type);
        bean = list.get(position);
        tv_title.setText(bean.getTitle());
        // Resets the title to the default colour; dealAudioEvent may change it later.
        tv_title.setTextColor(getResources().getColor(R.color.text_color_33));
        tv_duration.setText(bean.getDuration());
        tv_size.setText(DataUtil.bToMb(bean.getAudio_size(), " M"));
        iv_delete.setVisibility(downloaded ? VISIBLE : GONE);
        tv_download.setVisibility(downloaded ? GONE : VISIBLE);
        // Shows the plain download text and status 4 until loadStatus answers, so the status of
        // the previous bean is never kept.
        showStatus(4, 0);
        // Downloaded rows hide tv_download and never query a status.
        if (!downloaded) {
            loadStatus();
        }
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setSizeVisible(int visibility) {
        tv_size.setVisibility(visibility);
    }

    /**
     * Colours the title when the event's broadcast id equals this bean's id and the code is
     * anything but PLAY_END; every other event restores the default colour.
     */
    public void dealAudioEvent(AudioEvent audioEvent) {
        boolean playing = audioEvent.getExplainAudioBean().getBroadcastId() == bean.getId() && audioEvent.getCode() != AudioEvent.PLAY_END;
        tv_title.setTextColor(getResources().getColor(playing ? R.color.colorPrimary : R.color.text_color_33));
    }

    /**
     * Queries the stored record of type "fm" for this id. The callback compares bean with this
     * snapshot, so an answer that arrives after setData has bound another bean is dropped.
     */
    private void loadStatus() {
        final FmAudioItemBean shown = bean;
        ScenicZipDao.getInstance().queryByFileId("fm", shown.getId(), new ScenicZipDao.IGetScenicZipInfo() {
            @Override
            public void onSuccess(ScenicZipInfo info) {
                if (bean == shown) {
                    // No record means the file was never downloaded, so the row shows status 4
                    // with progress 0.
                    showStatus(info == null ? 4 : info.getDownloadStatus(), info == null ? 0 : info.getProgress());
                }
            }
        });
    }

    /**
     * Stores status for onClick and sets the button text. For statuses 2 and 3 the progress is
     * formatted into the string; for example, status 2 with 37.5 gives the dl_downloading text
     * filled with 37.5. Every other value except 5 shows dl_download.
     */
    private void showStatus(int status, float progress) {
        this.status = status;
        if (status == 2 || status == 3) {
            tv_download.setText(activity.getString(status == 2 ? R.string.dl_downloading : R.string.dl_paused, progress));
        } else {
            tv_download.setText(status == 5 ? R.string.dl_done : R.string.dl_download);
        }
    }

    /**
     * A refusal (14) and the events without an audio id (pause, delete) make the row read its
     * stored status again.
     */
    public void onEventMainThread(DownloadEvent event) {
        // Ignores rows with no bean, downloaded rows, and events for "scenic" files.
        if (bean == null || downloaded || "scenic".equals(event.getFileType())) {
            return;
        }
        // An event for this id with any status but 14 carries the new status and progress
        // directly.
        if (event.getFileId() == bean.getId() && event.getStatus() != 14) {
            showStatus(event.getStatus(), event.getProgress());
            // Only completion, status 5, notifies updateListener.
            if (event.getStatus() == 5 && updateListener != null) {
                updateListener.onUpdate();
            }
        } else if (event.getFileId() == bean.getId() || event.getFileId() == 0) {
            loadStatus();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means a detached row gets no events
        // and the bus keeps no reference to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void delete() {
        // Snapshot of the bean, so a setData call during the background work does not change which
        // item is deleted.
        final FmAudioItemBean deleted = bean;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Removes the folder for this album and audio id first, then the "fm" record; both
                // steps run off the main thread.
                FileUtil.delete(new File(FileUtil.getAudioFolder(deleted.getAlbum_id(), deleted.getId())));
                ScenicZipDao.getInstance().deletePrivate("fm", deleted.getId());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after both deletions have finished.
                deleteListener.onDelete();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
