/*
 * Runs downloads as an Android service: static helpers called from the UI build ScenicZipInfo
 * records, save or update their status through ScenicZipDao, and then start this service with an
 * intent. Requests reach onStartCommand in one of two forms. File downloads carry the bean plus an
 * integer "action" extra. Scenic package commands carry a numeric string as the intent action.
 * Both forms are handed to one SmdownloadService created in onCreate. A connectivity receiver is
 * registered in onCreate and unregistered in onDestroy; it pauses the static shared download task
 * when the network drops or moves off wifi.
 */
package com.bratetra.basecomponet.download;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.download.bean.FmAlbumDBean;
import com.bratetra.basecomponet.download.bean.ScenicZip;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.core.DownloadTask;
import com.bratetra.basecomponet.download.core.SmdownloadService;
import com.bratetra.basecomponet.download.database.FmAlbumDao;
import com.bratetra.basecomponet.download.database.ScenicZipDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Extra key for the bean sent by startService; when this extra is present, onStartCommand
     * takes its first branch.
     */
    public static final String DOWNLOADFILEBEAN = "downloadfilebean";
    public static final String FILETYPE = "filetype";
    public static final String FILETYPE_FM_MP3 = "filetype_fm_mp3";

    /**
     * EXTRA_APP_INFO carries the ScenicZipInfo for action-string requests, while INTENT_SCENICID
     * and INTENT_SCENICIDS carry ids for pause and cancel requests that have no info.
     */
    public static final String EXTRA_APP_INFO = "extra_app_info";
    public static final String INTENT_SCENICID = "INTENT_SCENICID";
    public static final String INTENT_SCENICIDS = "INTENT_SCENICIDS";
    public static final String EXTRA_TAG = "extra_tag";


    /**
     * Static, so it is shared across the process rather than kept per service instance;
     * LinkedHashMap keeps entries in insertion order.
     */
    public static Map<Integer, ScenicZip> selected_scenic = new LinkedHashMap<>();
    private MyReceiver receiver;
    private IDownalodChange iDownalodChange;

    /**
     * Created in onCreate, so it exists before onStartCommand runs; every command and the
     * receiver's non-wifi handling go through this one instance.
     */
    private SmdownloadService smdownloadService;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new MyReceiver();
        smdownloadService = new SmdownloadService();
        // Only connectivity changes are delivered; the registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    /**
     * Does nothing unless a shared download task exists, so network changes while idle only log.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            XLog.i("mark", "网络变化：" + NetUtils.isConnected());
            XLog.i("mark", "wifi网络变化：" + NetUtils.isWifi());

            XLog.i("ycc", "goaogkdiidid==aaa");
            // When the connection is lost, fm records are set to status 3 in ScenicZipDao (id
            // argument 0). The task is paused but kept in the static field.
            if (NetUtils.isConnected() == false && SmdownloadService.downloadFileTask != null) {
                ScenicZipDao.getInstance().updateStatus("fm", 0, 3, null);
                if (SmdownloadService.downloadFileTask != null) {//如果当前设计网络切换问题，暂停当前的
                    SmdownloadService.downloadFileTask.pause();
                }
            }
            // On a connected non-wifi network the task is paused, deleted and the static reference
            // cleared, and then onDownloadWifiFalse is called. Unlike the offline case above, the
            // task is not kept.
            if (NetUtils.isConnected() && NetUtils.isWifi() == false && SmdownloadService.downloadFileTask != null) {
                XLog.i("ycc", "goaogkdiidid==aaa000");

                if (SmdownloadService.downloadFileTask != null) {//如果当前设计网络切换问题，暂停当前的
                    SmdownloadService.downloadFileTask.pause();
                    SmdownloadService.downloadFileTask.delete();
                    SmdownloadService.downloadFileTask = null;
                }
                smdownloadService.onDownloadWifiFalse();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XLog.i("ycc", "Gwogkakakd==333==" + android.os.Process.myTid());
        // A null intent carries no command, so nothing is dispatched and only the superclass
        // result is returned.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        final ScenicZipInfo downloadFileBean = (ScenicZipInfo) intent.getSerializableExtra(DOWNLOADFILEBEAN);
        // Requests of downloadFile (any file type) carry the bean and a numeric "action" extra set
        // by startService. Every other request carries the action as the intent action string,
        // which is parsed as an integer below.
        if (downloadFileBean != null) {
            // The value is the status chosen by downloadFile (2, 3 or 4); it is -1 if the extra is
            // missing.
            final int action = intent.getIntExtra("action", -1);
            XLog.i("ycc", "gasaagw333==" + action);
            smdownloadService.setDownloadTask(action, downloadFileBean);
        } else {

            final String action = intent.getAction();
            ScenicZipInfo info = (ScenicZipInfo) intent.getSerializableExtra(EXTRA_APP_INFO);

            XLog.i("ycc", "coainfo==222==" + new Gson().toJson(info));

            // Defaults to 0 and is replaced by the info's scenic id when info is present. Requests
            // from downloadScenicZip therefore pause by the package's own id.
            int id = intent.getIntExtra(INTENT_SCENICID, 0);
            ArrayList<Integer> ids = intent.getIntegerArrayListExtra(INTENT_SCENICIDS);
            if (info != null) {
                id = info.getScenicId();
            }

            // 2 starts or continues a package, 3 pauses by id, 4 cancels a list of ids, 9 resumes
            // all and 10 cancels all. Any other number matches no case and does nothing.
            switch (Integer.parseInt(action)) {
                case 2: {
                    smdownloadService.downloadScenicZip(info);
                    break;
                }
                case 3: {
                    XLog.i("ycc", "edppippua=111=");
                    smdownloadService.pause(id);
                    break;
                }
                case 4: {
                    XLog.i("ycc", "edoactteoao=333=");
                    smdownloadService.cancel(ids);
                    break;
                }
                case 9: {
                    smdownloadService.resumeAll();
                    break;
                }
                case 10: {
                    cancelAll();
                    break;
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder exposes no methods of its own, so a bound client has nothing to call;
        // commands arrive through startService.
        return new Binder();
    }

    private void cancelAll() {
        smdownloadService.cancelAll();
    }


    private void resumeAutoPausedTasks() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 删除所有已下载文件
     */
    private void deleteAllLoadedFiles() {
        // Runs on a new thread so that removing the scenics directory, the folder
        // downloadScenicZip writes into, stays off the calling thread.
        new Thread() {
            @Override
            public void run() {
                FileUtil.delete(DownloadService.this.getExternalFilesDir("scenics"));
            }
        }.start();
    }

    /**
     * Sends action "4", so onStartCommand passes the whole id list to SmdownloadService.cancel.
     */
    public static void deleteScenic(Activity activity, ArrayList<Integer> ids) {
        XLog.i("ycc", "coanogll==111==" + new Gson().toJson(ids));
        final Intent intent = new Intent(activity, DownloadService.class);
        intent.setAction("4");
        intent.putIntegerArrayListExtra(DownloadService.INTENT_SCENICIDS, ids);
        activity.startService(intent);
    }

    /**
     * @param action    toggle: 正在下载时改为暂停
     * @param scenicZip 下载的景点包
     */
    public static void downloadScenicZip(final String action, final ScenicZip scenicZip) {
        final ScenicZipInfo info = new ScenicZipInfo();
        info.setScenicId(scenicZip.getScenicId());
        info.setFileType("scenic");
        info.setCityId(scenicZip.getCityId());
        info.setScenicName(scenicZip.getScenicName());
        info.setVersionId(scenicZip.getVersionId());
        // Host and data path are joined as strings with no separator added, so any needed slash
        // must already be in one of them.
        String url = scenicZip.getZpiHttpsHost() + scenicZip.getDataUrl();

        info.setUrl(url);
        info.setOriginalFileLength(scenicZip.getZipSize());

        info.setFolder(BaseComponetContext.getApplication().getExternalFilesDir("scenics").getAbsolutePath());
        if (scenicZip.getDataUrl() != null) {
            // Takes the part after the last '/', e.g. "zips/1/a.zip" gives "a.zip". Without any
            // '/', lastIndexOf returns -1 and the whole path is used.
            info.setFileName(scenicZip.getDataUrl().substring(scenicZip.getDataUrl().lastIndexOf('/') + 1));
        }
        info.setCountryId(scenicZip.getCountryId());

        // The lookup reports through a callback, and the service is started only from inside it,
        // after the record has been written.
        ScenicZipDao.getInstance().queryByFileId("scenic", scenicZip.getScenicId(), new ScenicZipDao.IGetScenicZipInfo() {
            @Override
            public void onSuccess(ScenicZipInfo savedInfo) {
                // A new record is added as built and sent with action 2. For a stored record,
                // "toggle" on status 2 turns it into 3 (pause); every other case writes 2. The
                // status then becomes the intent action, so 2 reaches downloadScenicZip and 3
                // reaches pause.
                int status = 2;
                if (savedInfo == null) {
                    ScenicZipDao.getInstance().add(info);
                } else {
                    if (action.equals("toggle") == true && savedInfo.getDownloadStatus() == 2) {
                        status = 3;
                    }
                    ScenicZipDao.getInstance().updateStatus("scenic", scenicZip.getScenicId(), status, null);
                }
                Intent intent = new Intent(BaseComponetContext.getApplication(), DownloadService.class);
                intent.setAction(status + "");
                intent.putExtra(DownloadService.EXTRA_APP_INFO, info);
                BaseComponetContext.getApplication().startService(intent);
            }
        });
    }

    public static void downloadFile(final Activity activity, final String action, final String fileType, final FmAudioItemBean fmAudioItemBean, String tips, IDownalodChange iDownalodChange) {
        // Only fm requests are stopped when offline; other file types go on without a network
        // check.
        if (fileType.equals("fm") && NetUtils.isConnected() == false) {
            ToastUtil.showLongToast(activity, "网络不可用,请检查您的网络设置");
            return;
        }
        if (action.equals("download") && tips != null && tips.equals("") == false) {
            ToastUtil.showLongToast(activity, tips);
        }
        // The album detail request runs on its own and nothing below waits for it. On success the
        // JSON is written into the album folder; on failure only the base listener runs.
        if (fileType.equals("fm") && FileUtil.checkAlbum(fmAudioItemBean.getAlbum_id()) == false) {
            String albumDetail = APIURL.FMALBUM_DETAIL() + "?id=" + fmAudioItemBean.getAlbum_id();
            LiteHttpUtils.getInstance().executeAsync(
                    new StringRequest(albumDetail)
                            .setHttpListener(new HttpListener<String>() {
                                @Override
                                public void onSuccess(String s, Response<String> response) {
                                    super.onSuccess(s, response);
                                    XLog.i("ycc", "Salbumxty==" + s);
                                    FileUtil.writeFile(FileUtil.getAlbumPath(fmAudioItemBean.getAlbum_id()), "albumDetail" + fmAudioItemBean.getAlbum_id() + ".json", s);
                                }

                                @Override
                                public void onFailure(HttpException e, Response<String> response) {
                                    super.onFailure(e, response);
                                }
                            })
            );
        }
        XLog.i("ycc", "Gwoaogwoila==" + fmAudioItemBean.getIdx());
        final ScenicZipInfo scenicZipInfo = new ScenicZipInfo();

        scenicZipInfo.setIdx(fmAudioItemBean.getIdx());
        scenicZipInfo.setFileType(fileType);
        scenicZipInfo.setFileId(fmAudioItemBean.getId());
        scenicZipInfo.setParentId(fmAudioItemBean.getAlbum_id());
        scenicZipInfo.setUrl(fmAudioItemBean.getAudio_url());
        scenicZipInfo.setFolder(FileUtil.getAudioFolder(fmAudioItemBean.getAlbum_id(), fmAudioItemBean.getId()));

        // The file name is the last URL segment, and the expected size is set only when a URL
        // exists.
        if (scenicZipInfo.getUrl() != null) {
            scenicZipInfo.setFileName(scenicZipInfo.getUrl().substring(scenicZipInfo.getUrl().lastIndexOf('/') + 1));
            scenicZipInfo.setOriginalFileLength(fmAudioItemBean.getAudio_size());
        }
        // The whole audio item is kept as JSON on the record, so it can be rebuilt later without
        // the original bean.
        scenicZipInfo.setJson(new Gson().toJson(fmAudioItemBean));
        // Database work runs in doInBackground on a new cached pool; onPostExecute then decides on
        // the main thread whether to start the service.
        new AsyncTask<Integer, Void, ScenicZipInfo>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected ScenicZipInfo doInBackground(Integer... params) {
                ScenicZipInfo info = ScenicZipDao.getInstance().queryByFileIdPrivate(fileType, fmAudioItemBean.getId());
                // A file not yet stored is added with status 2, and an album row is added with it.
                if (info == null) {
                    scenicZipInfo.setDownloadStatus(2);
                    ScenicZipDao.getInstance().add(scenicZipInfo);
                    FmAlbumDBean fmAlbumDBean = new FmAlbumDBean();
                    fmAlbumDBean.setAlbumId(fmAudioItemBean.getAlbum_id());
                    FmAlbumDao.getInstance().add(fmAlbumDBean);
                } else {
                    // The action maps to a status: "toggle" flips 2 to 3 and anything else to 2;
                    // "pause" gives 3; "delete" gives 4 and removes the row. Example: stored 3
                    // with "toggle" gives 2.
                    int currentStatus = info.getDownloadStatus();
                    int status = 2;
                    if (action.equals("toggle") == true) {
                        if (currentStatus == 2) {//继续下载，还原为暂停
                            status = 3;
                        } else {//暂停暂停，还原为继续
                            status = 2;
                        }
                    }
                    if (action.equals("pause") == true) {
                        status = 3;
                    }
                    if (action.equals("delete") == true) {
                        status = 4;
                    }
                    if (action.equals("delete") == true) {
                        ScenicZipDao.getInstance().deletePrivate(fileType, fmAudioItemBean.getId());
                    } else {
                        // Non-delete changes are saved only on wifi or when pausing. For example,
                        // status 2 chosen on mobile data is not written, so the stored status
                        // stays as it was.
                        if ((NetUtils.isConnected() && NetUtils.isWifi()) || status == 3) {
                            ScenicZipDao.getInstance().updateStatusPrivate(fileType, fmAudioItemBean.getId(), status);
                        }
                    }
                    scenicZipInfo.setDownloadStatus(status);
                }

                // There is one shared task, so status 3 pauses it only while it downloads this
                // file; a queued file just keeps its stored 3. The field is read once, as the
                // main thread may clear it meanwhile.
                DownloadTask task = SmdownloadService.downloadFileTask;
                if (scenicZipInfo.getDownloadStatus() == 3 && task != null && task.getInfo().getFileId() == fmAudioItemBean.getId()) {//状态为暂停时，暂停当前的下载任务
                    task.pause();
                }
                return scenicZipInfo;

            }

            @Override
            protected void onPostExecute(ScenicZipInfo scenicZipInfo) {

                // For fm on a connected non-wifi network, a status 2 request is not started.
                // Instead an event with status 14 and the file id is posted. Every other case
                // starts the service with the derived status.
                if (fileType.equals("fm") && NetUtils.isConnected() == true && NetUtils.isWifi() == false && scenicZipInfo.getDownloadStatus() == 2) {
                    DownloadEvent downloadEvent = new DownloadEvent();
                    downloadEvent.setFileId(scenicZipInfo.getFileId());
                    downloadEvent.setStatus(14);
                    EventBus.getDefault().post(downloadEvent);
                } else {
                    XLog.i("ycc", "Gwogkakakd==222==" + android.os.Process.myTid());
                    DownloadService.startService(activity, scenicZipInfo, iDownalodChange);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * The status goes in as the integer "action" extra. The callback fires right after
     * startService returns, before the service has handled the intent.
     */
    private static void startService(Activity activity, ScenicZipInfo scenicZipInfo, IDownalodChange iDownalodChange) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", scenicZipInfo.getDownloadStatus());
        intent.putExtra(DownloadService.DOWNLOADFILEBEAN, scenicZipInfo);
        activity.startService(intent);
        if (iDownalodChange != null) {
            iDownalodChange.onSuccess();
        }
    }

    public interface IDownalodChange {
        void onSuccess();
    }

}
