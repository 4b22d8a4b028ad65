/*
 * A screen for batch-downloading the audios of one album, chosen by the id passed to open().
 * onCreate builds the adapter and its check listener, then asks FmManager for the album detail.
 * When it arrives, updateList merges each audio's stored download state and collects the audios
 * with no download record into audioIds, then binds the grid. Each check or select-all changes
 * selectedIds, and setDownloadButton redraws the button and total size from it. A download click
 * hands each selected bean to DownloadService, clears both maps and posts a message that reruns
 * updateList 1200 ms later.
 */
package com.bratetra.fmmodule.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.common.utils.data.DataUtil;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.common.view.widget.NoScrollGridView;
import com.bratetra.basecomponet.download.DownloadService;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmAlbumDetailResponse;
import com.bratetra.fmmodule.presenter.FmManager;
import com.bratetra.fmmodule.view.adapter.FmDownloadAdapter;
import com.bratetra.fmmodule.view.item.FmAudioDownloadItem;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class FmBatchDownloadActivity extends BaseActivity{

    /**
     * Checked audios keyed by getAudio_id(); setDownloadButton and the download click read it. The
     * activity code touches it only on the main thread.
     */
    public HashMap<Integer, FmAudioItemBean> selectedIds = new HashMap<>();

    private FmAlbumDetailResponse fmAlbumDetailResponse;

    private NoScrollGridView audioList;

    private FmManager fmManager;

    private FmDownloadAdapter fmDownloadAdapter;

    private ImageView mBackIv;
    private TextView mTitle;

    private TextView tv_download;

    private Activity activity;

    private LinearLayout ll_select_all;  // 全选

    // Filled on worker threads while the main thread reads it.
    private ConcurrentHashMap<Integer, FmAudioItemBean> audioIds = new ConcurrentHashMap<>();
    /**
     * The album id read from the intent extra "id"; 0 when the extra is missing.
     */
    private int albumId;
    private CheckBox cb_select;
    private TextView album_audio_num;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        this.fmDownloadAdapter = new FmDownloadAdapter(activity);
        fmDownloadAdapter.setCheckListener(new FmAudioDownloadItem.CheckListener() {
            @Override
            public void onCheck(boolean isCheck, FmAudioItemBean fmAudioItemBean) {
                // Removing first and then putting only on check means unchecking drops the entry
                // and rechecking replaces it, so an audio never counts twice.
                selectedIds.remove(fmAudioItemBean.getAudio_id());
                if (isCheck) {
                    selectedIds.put(fmAudioItemBean.getAudio_id(), fmAudioItemBean);
                }

                // The select-all box follows the two map sizes. With 5 audios in audioIds,
                // checking all 5 ticks it; unchecking one gives 4 against 5 and clears it.
                boolean isAllSelected = audioIds.size() == selectedIds.size();
                XLog.i("ycc", "gwochcangeaaaa==" + audioIds.size() + "###" + selectedIds.size());
                cb_select.setChecked(isAllSelected);
                setDownloadButton();
            }


        });
        selectedIds.clear();
        setContentView(R.layout.activity_fm_batch_download);

        initView();
        albumId = getIntent().getIntExtra("id", 0);

        fmManager = new FmManager(this);
        fmManager.setiFmAlbumDetail(new FmManager.IFmAlbumDetail() {
            @Override
            public void onSuccess(FmAlbumDetailResponse fm) {
                fmAlbumDetailResponse = fm;
                updateList();
            }
        });
        // The result comes back through the onSuccess listener registered just above, so the
        // listener has to be set before this request.
        fmManager.getFmAlbumDetail(albumId);
    }

    /**
     * Runs the status merge off the main thread, then binds on the main thread. The download
     * click's delayed message calls it again, and each call runs on a newly created cached thread
     * pool.
     */
    private void updateList() {

        new AsyncTask<Integer, Void, Void>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Integer... params) {

                // This runs on a worker thread and changes the beans inside the response. Every
                // audio is first reset to status 4 with progress 0. If ScenicZipDao has a record
                // for the audio, its stored status and progress replace those values. Only audios
                // with no record go into audioIds. A null list gives none.
                for (int i = 0, len = fmAlbumDetailResponse.getResult().getAudios() == null ? 0 : fmAlbumDetailResponse.getResult().getAudios().size(); i < len; i++) {


                    int id = fmAlbumDetailResponse.getResult().getAudios().get(i).getId();
                    ScenicZipInfo scenicZipInfo = ScenicZipDao.getInstance().queryByFileIdPrivate("fm", id);
                   
                    fmAlbumDetailResponse.getResult().getAudios().get(i).setDownloadStatus(4);
                    fmAlbumDetailResponse.getResult().getAudios().get(i).setDownloadProcess(0);

                    if (scenicZipInfo == null) {
                        audioIds.put(id, fmAlbumDetailResponse.getResult().getAudios().get(i));
                    } else {
                        fmAlbumDetailResponse.getResult().getAudios().get(i).setDownloadStatus(scenicZipInfo.getDownloadStatus());
                        fmAlbumDetailResponse.getResult().getAudios().get(i).setDownloadProcess(scenicZipInfo.getProgress());
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // A null or empty audio list leaves the grid and the count text as they were.
                if (fmAlbumDetailResponse.getResult().getAudios() != null && fmAlbumDetailResponse.getResult().getAudios().size() > 0) {
                    fmDownloadAdapter.setAudios(fmAlbumDetailResponse.getResult().getAudios());
                    // Setting the adapter again redraws every row with the statuses just merged.
                    audioList.setAdapter(fmDownloadAdapter);
                    // Shows the total number of audios, including those that already have a
                    // download record.
                    album_audio_num.setText("("+fmAlbumDetailResponse.getResult().getAudios().size() + ")");


                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Entry point: the album id goes under "id", which onCreate reads back.
     */
    public static void open(Activity activity, int id) {
        Intent intent = new Intent(activity, FmBatchDownloadActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed refresh is dropped, so it never touches views after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        this.ll_select_all = (LinearLayout) findViewById(R.id.ll_select_all);


        // The box is flipped before selectedIds is rebuilt, so the new state decides the outcome.
        // Select-all copies audioIds, so it picks only audios without a stored download record.
        // toggleCheck and the adapter reset then redraw the rows.
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_select.setChecked(!cb_select.isChecked());
                selectedIds.clear();
                if (cb_select.isChecked()) {
                    selectedIds.putAll(audioIds);
                }
                fmDownloadAdapter.toggleCheck();
                audioList.setAdapter(fmDownloadAdapter);

                setDownloadButton();
            }
        });

        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cb_select = (CheckBox) findViewById(R.id.cb_select);

        mTitle.setText("批量下载");

        audioList = (NoScrollGridView) findViewById(R.id.audioList);

        tv_download = (TextView) findViewById(R.id.tv_batch_download);
        album_audio_num = (TextView) findViewById(R.id.album_audio_num);

        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = 0;
                for (Integer key : selectedIds.keySet()) {
                    // only the first download shows the notice
                    String message = i == 0 ? "已添加到下载列表，请在下载管理中查看" : null;
                    // Every selected bean is queued under the "download" and "fm" arguments; the
                    // final argument is null for each call.
                    DownloadService.downloadFile(activity, "download", "fm",selectedIds.get(key), message, null);

                    i ++;
                }

                // Both maps are emptied now. The delayed refresh then rebuilds audioIds from
                // ScenicZipDao, so audios that now have a record drop out of select-all.
                selectedIds.clear();
                audioIds.clear();

                Message msg = Message.obtain();
                msg.what = 9090;
                handler.sendMessageDelayed(msg, 1200);

            }
        });
    }

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity, the main
     * thread, where it may touch views. handleMessage ignores msg.what, so any message triggers
     * the refresh.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            selectedIds.clear();

            setDownloadButton(); 
            updateList();
        }
    };

    /**
     * The total is the sum of each selected audio_size converted by DataUtil.bToMb and parsed as a
     * float. For example, "1.5" and "2.25" add up to 3.75, and DataUtil.roundFloat rounds that for
     * the label. With no selection, the button is disabled and shown grey.
     */
    private void setDownloadButton() {
        if (selectedIds.size() > 0) {
            tv_download.setClickable(true);

            float total_m = 0;

            for (Integer key : selectedIds.keySet()) {
                total_m += Float.parseFloat(DataUtil.bToMb(selectedIds.get(key).getAudio_size(), ""));
            }

            tv_download.setText("立即下载(" + DataUtil.roundFloat(total_m) + " M)");
            tv_download.setBackgroundResource(R.drawable.button_background_green);
        } else {
            tv_download.setClickable(false);
            tv_download.setText("立即下载");
            tv_download.setBackgroundResource(R.drawable.button_background_gray);
        }


    }

}
