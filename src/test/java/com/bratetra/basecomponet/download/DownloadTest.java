/*
 * Exercises the download engine end to end against a local stub server. Static helpers start
 * requests through DownloadService's static entry points, catch the service intent Robolectric
 * records, and run it in a fresh service. Results are read back from ScenicZipDao rows and from
 * DownloadEvents that a bus subscriber collects. Network state is faked on the ConnectivityManager
 * shadow, and connectivity broadcasts are pushed through the main looper. The activity tests then
 * drive the same engine from the FM screens' buttons and check their labels, toasts and the files
 * on disk.
 */
package com.bratetra.basecomponet.download;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.*;
import android.widget.*;

import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.bean.*;
import com.bratetra.basecomponet.download.core.*;
import com.bratetra.basecomponet.download.database.*;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.view.activity.*;
import com.google.gson.Gson;
import com.jalvino.stubserver.StubServer;
import com.jalvino.thailandtong.view.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import static com.bratetra.basecomponet.common.config.APIURL.BASE;
import static com.jalvino.thailandtong.StubApi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Download threads fill this while the test thread polls and streams it; a copy-on-write list
     * lets both happen without concurrent-modification errors.
     */
    public static final List<DownloadEvent> events = new CopyOnWriteArrayList<>();

    /**
     * Subscriber that keeps every DownloadEvent posted on the default bus, in arrival order.
     */
    public static class Recorder {
        public void onEvent(DownloadEvent e) {
            events.add(e);
        }
    }

    /**
     * A single static instance, so setUp's registration check registers it once for the whole run
     * rather than once per test.
     */
    static final Recorder RECORDER = new Recorder();
    static ScenicZipDao dao;
    static StubServer stub;

    /**
     * Each test starts with a new stub server, no recorded events, no running task, an active
     * Wi-Fi network and the dao handle.
     */
    @Before
    public void setUp() {
        stub = server();
        events.clear();
        if (!EventBus.getDefault().isRegistered(RECORDER)) {
            EventBus.getDefault().register(RECORDER);
        }
        // The running task is static, so a task left over from an earlier test would otherwise
        // change how the service treats new requests.
        SmdownloadService.downloadFileTask = null;
        net(ConnectivityManager.TYPE_WIFI);
        dao = ScenicZipDao.getInstance();
    }

    /**
     * A negative type means no active network at all (null info); any other type gives a connected
     * network of that kind.
     */
    static void net(int type) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Takes started-service intents off the application's queue until one targets DownloadService
     * and returns it. Intents consumed along the way are gone, so two calls return two successive
     * starts.
     */
    public static Intent awaitStart() {
        Intent[] i = {null};
        await("DownloadService start", () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && i[0].getComponent().getClassName().endsWith("DownloadService"));
        return i[0];
    }

    /**
     * Robolectric only records startService calls, so the recorded intent is handed to a newly
     * created service to actually run its command.
     */
    public static void run(Intent intent) {
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * -1 stands for "no stored row", for example after a delete.
     */
    public static int status(String type, int id) {
        ScenicZipInfo r = dao.queryByFileIdPrivate(type, id);
        return r == null ? -1 : r.getDownloadStatus();
    }

    /**
     * An event counts if either its fileId or its id equals the given number, so one check covers
     * events that fill only one of the two fields.
     */
    public static boolean posted(int status, int id) {
        return events.stream().anyMatch(e -> e.getStatus() == status && (e.getFileId() == id || e.getId() == id));
    }

    /**
     * The URL points at the stub server's audio path for that id, and the declared size is 1048576
     * bytes.
     */
    public static FmAudioItemBean audio(int id, int album) {
        return new Gson().fromJson("{id:" + id + ",album_id:" + album + ",idx:" + id + ",title:'t" + id + "',audio_url:'"
                + BASE() + "files/audio/" + id + ".mp3',audio_size:1048576,imgs:[]}", FmAudioItemBean.class);
    }

    /** A stored fm row, one byte of it on disk. */
    public static ScenicZipInfo row(int id, int album, int status) {
        // The url, folder and json are copied from the matching audio bean, so the stored row
        // matches what a real download request would save. The single "x" written to disk is the
        // partial file that a resumed download continues after.
        ScenicZipInfo row = new Gson().fromJson("{fileType:fm,fileId:" + id + ",parentId:" + album + ",idx:" + id + ",downloadStatus:"
                + status + ",fileName:'" + id + ".mp3',originalFileLength:1048576}", ScenicZipInfo.class);
        row.setUrl(audio(id, album).getAudio_url());
        row.setFolder(FileUtil.getAudioFolder(album, id));
        row.setJson(new Gson().toJson(audio(id, album)));
        dao.add(row);
        FileUtil.writeFile(row.getFolder(), row.getFileName(), "x");
        return row;
    }

    /**
     * The broadcast is only handled once the main looper idles, so the status checks after a call
     * see what the receiver did.
     */
    static void connectivity(int type) {
        net(type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadFileRulesAndNetwork() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        FmAudioItemBean b = audio(102, 1);
        // Each step ends with the expected code, used both as the service's action extra and as
        // the stored status. "toggle 3" pauses a running file, "toggle 2" resumes it, and
        // "download 2" after "pause 3" starts it again.
        for (String step : "download 2,toggle 3,toggle 2,pause 3,download 2,pause 3".split(",")) {
            DownloadService.downloadFile(a, step.split(" ")[0], "fm", b, "tip", null);
            // Character arithmetic turns the step's last digit into its number, for example '3' -
            // '0' = 3.
            assertEquals(step, step.charAt(step.length() - 1) - '0', awaitStart().getIntExtra("action", 0));
            assertEquals(step, step.charAt(step.length() - 1) - '0', status("fm", 102));
        }
        assertEquals("tip", ShadowToast.getTextOfLatestToast());
        // on mobile data a resume is refused with 14 (MainActivity's toast), the stored status stays
        net(ConnectivityManager.TYPE_MOBILE);
        DownloadService.downloadFile(a, "toggle", "fm", b, null, null);
        // Status 14 is posted instead of a service start, and the stored status stays 3 from the
        // last step.
        await("14", () -> posted(14, 102));
        assertEquals(a.getString(com.jalvino.thailandtong.R.string.download_needs_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(3, status("fm", 102));
        DownloadService.downloadFile(a, "delete", "fm", b, null, null);
        // Delete sends action 4 and removes the row, so status reads -1.
        assertEquals(4, awaitStart().getIntExtra("action", 0));
        assertEquals(-1, status("fm", 102));
        // losing the network pauses the task (3); mobile data drops it
        Robolectric.buildService(DownloadService.class).create();
        // The task is installed as the running task but never started, so only the connectivity
        // receiver can change it.
        DownloadTask task = new DownloadTask(row(101, 1, 2), new EventMsg());
        SmdownloadService.downloadFileTask = task;
        // With no network the running task is paused (status 3) but kept. A move to mobile data,
        // checked next, clears it and posts status 20.
        connectivity(-1);
        assertEquals(3, status("fm", 101));
        assertSame(task, SmdownloadService.downloadFileTask);
        // Putting the row back to 2 makes the status change caused by the mobile-data broadcast
        // visible.
        dao.updateStatusPrivate("fm", 101, 2);
        connectivity(ConnectivityManager.TYPE_MOBILE);
        assertNull(SmdownloadService.downloadFileTask);
        assertEquals(3, status("fm", 101));
        assertTrue(posted(20, 0));
        // a finished download keeps its file and row when the phone moves to mobile data
        net(ConnectivityManager.TYPE_WIFI);
        new SmdownloadService().setDownloadTask(2, row(103, 1, 2));
        await("finished", () -> status("fm", 103) == 5 && posted(5, 103));
        connectivity(ConnectivityManager.TYPE_MOBILE);
        // The full 36000-byte file is still on disk after the switch to mobile data, so a finished
        // download is left alone.
        assertEquals(36000, new File(FileUtil.getAudioFolder(1, 103), "103.mp3").length());
        assertEquals(5, status("fm", 103));
        // another file type goes through the same engine
        net(ConnectivityManager.TYPE_WIFI);
        // The "mp3" type goes through the same service and dao, keyed by its own type.
        DownloadService.downloadFile(a, "download", "mp3", audio(601, 6), null, null);
        run(awaitStart());
        await("mp3", () -> status("mp3", 601) == 5);
        // pausing a queued file leaves the running one alone
        task = new DownloadTask(row(201, 2, 2), new EventMsg());
        SmdownloadService.downloadFileTask = task;
        row(202, 2, 2);
        DownloadService.downloadFile(a, "pause", "fm", audio(202, 2), null, null);
        awaitStart();
        task.run();
        assertTrue(posted(5, 201));
        await("album stored", () -> FileUtil.checkAlbum(2));
    }

    /**
     * Builds a package request whose download URL is BASE() plus files/scenic/<id>.zip.
     */
    static void scenic(String action, int id) {
        DownloadService.downloadScenicZip(action, new Gson().fromJson("{scenicId:" + id + ",zpiHttpsHost:'" + BASE()
                + "',dataUrl:'files/scenic/" + id + ".zip',zipSize:1}", ScenicZip.class));
    }

    /**
     * Sends a bare action string to the service. In the test below, "9" resumes auto-paused
     * packages and "10" cancels a paused one.
     */
    static void action(String a) {
        run(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).setAction(a));
    }

    @Test
    public void scenicPackages() {
        scenic("download", 1);
        run(awaitStart());
        await("unpacked", () -> FileUtil.checkFile(1) && status("scenic", 1) == 5 && posted(5, 1));
        // a failing package moves to autoPauseDownloaderMap; toggle resumes it, toggle again pauses
        stub.failFile("files/scenic/2.zip");
        scenic("download", 2);
        run(awaitStart());
        // autoPauseDownloaderMap is keyed by the decimal string of the full URL's hashCode.
        String key = (BASE() + "files/scenic/2.zip").hashCode() + "";
        await("failed", () -> SmdownloadService.autoPauseDownloaderMap.containsKey(key) && posted(500, 2));
        // First pass: the failed package is paused (3), and toggling sends an action other than
        // "3". Second pass: it then reads 2, and toggling sends an action other than "2".
        for (String a : new String[]{"3", "2"}) {
            assertEquals(a, status("scenic", 2) + "");
            scenic("toggle", 2);
            assertNotEquals(a, awaitStart().getAction());
        }
        // With the stub serving the file again, action "9" completes the auto-paused package and
        // removes it from the map.
        stub.reset();
        action("9");
        await("resumed", () -> FileUtil.checkFile(2));
        assertFalse(SmdownloadService.autoPauseDownloaderMap.containsKey(key));
        // deleteScenic takes a list of package ids; running its service intent removes both the
        // unpacked files and the row.
        DownloadService.deleteScenic(Robolectric.setupActivity(Activity.class), new ArrayList<>(Arrays.asList(1)));
        run(awaitStart());
        assertFalse(FileUtil.checkFile(1));
        assertEquals(-1, status("scenic", 1));
        stub.failFile("files/scenic/3.zip");
        scenic("download", 3);
        run(awaitStart());
        await("3 paused", () -> status("scenic", 3) == 3);
        // Canceling a paused package posts status 4 and deletes its row.
        action("10");
        await("canceled", () -> posted(4, 3) && status("scenic", 3) == -1);
    }

    @Test
    public void daoQueriesResumeAndEventMsgFigures() throws Exception {
        row(101, 1, 5);
        row(102, 1, 5);
        row(201, 2, 2);
        ScenicZipInfo info = row(103, 1, 2);
        // Of album 1's finished rows, 101 and 102, the second one returned is 102.
        assertEquals(102, dao.queryFileAlbum("fm", 5, 1).get(1).getFileId());
        // With id 0 the update applies to the whole type. Rows at 2 (103 and 201) become 3, while
        // finished row 101 stays 5.
        dao.updateStatus("fm", 0, 3, null);
        assertEquals("3 3 5", status("fm", 103) + " " + status("fm", 201) + " " + status("fm", 101));
        ScenicZipInfo[] answer = {null};
        // The callback never runs inside the call; it arrives later on the main thread, which
        // await keeps pumping.
        dao.queryByFileId("fm", 101, i -> answer[0] = i);
        assertNull(answer[0]);
        await("answer on main", () -> answer[0] != null);
        FmAlbumDBean album = new FmAlbumDBean();
        album.setAlbumId(1);
        // The second add of the same album id is expected not to create a second row, since
        // queryAll's first row carries album 1's figures.
        FmAlbumDao.getInstance().add(album);
        FmAlbumDao.getInstance().add(album);
        FileUtil.writeFile(FileUtil.getAlbumPath(1), "albumDetail1.json", "{result:{title:'A',imgs:[{img_url:'u'}]}}");
        FmAlbumDBean one = FmAlbumDao.getInstance().queryAll().get(0);
        // The title and image come from albumDetail1.json. 2 is the count of finished rows, and
        // 2.00 is their 2 × 1048576 bytes in megabytes.
        assertEquals("A u 2 2.00", one.getTitle() + " " + one.getImage() + " " + one.getDownloadedNum() + " " + one.getDownloadedMb());
        dao.deleteAlbum(1);
        FmAlbumDao.getInstance().deleteAlbum(1);
        assertNull(FmAlbumDao.getInstance().queryByAlbumId(1));
        // resumes after the byte on disk
        new DownloadTask(info, new EventMsg()).start();
        await("done", () -> posted(5, 103));
        byte[] data = Files.readAllBytes(new File(info.getFolder(), "103.mp3").toPath());
        assertEquals(36000, data.length);
        assertEquals('x', data[0]);
        assertEquals((byte) (31 + 103), data[1]);
        events.clear();
        // The expected figures are traced below: fm 37.46 rounds to 37.5, and scenic 512 of 2048
        // is 25.0. For the paused event, 511 of 2048 gives 24.0, not 25.0, so the fraction is
        // dropped there. Completion always reports 100.0.
        info.setProgress(37.46f);
        // a comma locale still gives the figures
        Locale.setDefault(Locale.GERMANY);
        new EventMsg().onDownloadProgress(info);
        info.setFileType("scenic");
        info.setLoadedFileLength(512);
        info.setOriginalFileLength(2048);
        new EventMsg().onDownloadProgress(info);
        Locale.setDefault(Locale.US);
        info.setLoadedFileLength(511);
        new EventMsg().onDownloadPaused(info);
        new EventMsg().onDownloadCompleted(info);
        String figures = "";
        for (DownloadEvent e : events) {
            figures += e.getProgress() + " ";
        }
        assertEquals("37.5 25.0 24.0 100.0 ", figures);
    }

    /**
     * Points the given intent at the activity class and brings the activity up to resumed.
     */
    static Activity start(Class<? extends Activity> c, Intent extras) {
        return Robolectric.buildActivity(c, extras.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /**
     * Lists fill asynchronously from the stub server, so this waits for exactly n child views.
     */
    static ViewGroup rows(Activity a, int id, int n) {
        ViewGroup list = (ViewGroup) a.findViewById(id);
        await(n + " rows", () -> list.getChildCount() == n);
        return list;
    }

    static void is(String text, View v, int id) {
        await(text, () -> text.equals(((TextView) v.findViewById(id)).getText().toString()));
    }

    static void toast(String text) {
        await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Download button on an online episode: the first tap queues the file (the "added to queue"
     * toast). Once the file is finished, a tap shows the already-downloaded toast. Once the row is
     * forced back to 2, a tap shows the in-progress toast.
     */
    @Test
    public void downloadFromAudioDetail() {
        Activity a = start(AudioDetailActivity.class, new Intent().putExtra("id", 101).putExtra("album_id", 1)
                .putExtra("action", "").putExtra("playListType", AudioDetailActivity.PLAY_LIST_ONLINE));
        await("detail", () -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.iv_download).performClick();
        run(awaitStart());
        toast("节目已添加到下载队列");
        // A finished download also stores the album (checkAlbum), and both the started (2) and
        // finished (5) events are posted.
        await("done", () -> status("fm", 101) == 5 && FileUtil.checkAlbum(1) && posted(2, 101) && posted(5, 101));
        assertEquals(30000, new File(FileUtil.getAudioFolder(1, 101), "101.mp3").length());
        a.findViewById(R.id.iv_download).performClick();
        toast("节目已下载");
        ScenicZipDao.getInstance().updateStatusPrivate("fm", 101, 2);
        a.findViewById(R.id.iv_download).performClick();
        toast("正在下载中");
    }

    @Test
    public void onlineRowStartsPausesResumes() {
        // Row 1 of the album's three episodes.
        View row = rows(start(AlbumDetailActivity.class, new Intent().putExtra("id", 1)), R.id.nl_fmalbumlist, 3).getChildAt(1);
        is("下载", row, R.id.tv_download);
        row.findViewById(R.id.tv_download).performClick();
        ScenicZipInfo info = (ScenicZipInfo) awaitStart().getSerializableExtra(DownloadService.DOWNLOADFILEBEAN);
        // The service is never run here, so progress and pause are fed straight into EventMsg to
        // drive the row's label.
        info.setProgress(37.46f);
        new EventMsg().onDownloadProgress(info);
        is("下载中 37.5%", row, R.id.tv_download);
        row.findViewById(R.id.tv_download).performClick();
        assertEquals(3, awaitStart().getIntExtra("action", 0));
        new EventMsg().onDownloadPaused(info);
        is("已暂停 0.0%", row, R.id.tv_download);
        // The third tap resumes the file, and running that intent completes it, so the label ends
        // at the finished text.
        row.findViewById(R.id.tv_download).performClick();
        run(awaitStart());
        is("已下载", row, R.id.tv_download);
    }

    @Test
    public void batchDownloadPicksAndQueues() {
        // 504 is stored as paused, so its row opens with the paused label. The test expects it not
        // to be queued by the batch.
        row(504, 5, 3);
        Activity a = start(FmBatchDownloadActivity.class, new Intent().putExtra("id", 5));
        TextView button = (TextView) a.findViewById(R.id.tv_batch_download);
        Checkable all = (Checkable) a.findViewById(R.id.cb_select);
        is("已暂停 0.0%", rows(a, R.id.audioList, 4).getChildAt(3), R.id.tv_status);
        rows(a, R.id.audioList, 4).getChildAt(0).performClick();
        // Each line traces the button total: one row selected, then select-all, then row 1
        // unselected, which also clears the select-all box.
        assertEquals("立即下载(0.04 M)", button.getText());
        a.findViewById(R.id.ll_select_all).performClick();
        assertTrue(all.isChecked());
        assertEquals("立即下载(0.1 M)", button.getText());
        rows(a, R.id.audioList, 4).getChildAt(1).performClick();
        assertFalse(all.isChecked());
        assertEquals("立即下载(0.06 M)", button.getText());
        button.performClick();
        // The button starts two services. Only the first intent is run, yet it carries both 501
        // and 503 to status 5, while the unselected 502 stays absent and the paused 504 stays 3.
        Intent first = awaitStart();
        awaitStart();
        run(first);
        await("queue", () -> status("fm", 501) == 5 && status("fm", 503) == 5);
        assertEquals("-1 3", status("fm", 502) + " " + status("fm", 504));
    }

    /**
     * Stores a downloaded album: its detail file, its album row and two finished episodes numbered
     * album*100+1 and album*100+2.
     */
    static void downloaded(int album) {
        FileUtil.writeFile(FileUtil.getAlbumPath(album), "albumDetail" + album + ".json", "{code:0,result:{title:'专辑',imgs:[]}}");
        FmAlbumDBean bean = new FmAlbumDBean();
        bean.setAlbumId(album);
        FmAlbumDao.getInstance().add(bean);
        row(album * 100 + 1, album, 5);
        row(album * 100 + 2, album, 5);
    }

    @Test
    public void downloadActivityListsOpensAndDeletesAlbums() {
        downloaded(1);
        downloaded(3);
        // Replaces album 3's detail with truncated JSON, so that album is the damaged one.
        FileUtil.writeFile(FileUtil.getAlbumPath(3), "albumDetail3.json", "{code:0,result:{");
        Activity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        View row = rows(a, R.id.lv_album_download, 2).getChildAt(0);
        is("专辑", row, R.id.tv_title);
        is("已下载2个节目", row, R.id.tv_downloaded_num);
        is("2.00 M", row, R.id.tv_downloaded_size);
        row.findViewById(R.id.ll_other).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        row.findViewById(R.id.iv_delte).performClick();
        // Confirming the delete dialog removes the album's folder and its album row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(new File(FileUtil.getAlbumPath(1)).exists());
        assertNull(FmAlbumDao.getInstance().queryByAlbumId(1));
        // the album with a damaged detail opens with no episodes bound, and stays open
        rows(a, R.id.lv_album_download, 1).getChildAt(0).findViewById(R.id.ll_other).performClick();
        Activity d = start(AlbumDownloadDetailActivity.class, shadowOf(a).getNextStartedActivity());
        // Waits half a second of wall-clock time so the background read of the damaged file has
        // run; the activity must still not be finishing.
        long t = System.currentTimeMillis() + 500;
        await("read", () -> System.currentTimeMillis() > t);
        assertFalse(d.isFinishing());
    }

    @Test
    public void albumDownloadDetailPlaysDeletesAndCloses() {
        downloaded(2);
        Activity a = start(AlbumDownloadDetailActivity.class, new Intent().putExtra("id", 2));
        ViewGroup list = rows(a, R.id.nl_fmalbumlist, 2);
        is("专辑", a.getWindow().getDecorView(), R.id.album_title);
        list.getChildAt(1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        // The play intent carries the downloaded play-list type and episode 202; both are joined
        // into one string for a single comparison.
        assertEquals(AudioDetailActivity.PLAY_LIST_DOWNLOADED + 202, play.getStringExtra("playListType") + play.getIntExtra("id", 0));
        // A PLAYING event for episode 202 of album 2 should color row 1's title with the primary
        // color.
        EventBus.getDefault().post(new AudioEvent(AudioEvent.PLAYING, new ExplainAudioBean(0, 0, 2, 0, 202, "", "", "", "", "", 1)));
        ShadowLooper.idleMainLooper();
        assertEquals(a.getResources().getColor(R.color.colorPrimary), ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getCurrentTextColor());
        // the episode opens from disk: its detail, its file played, the album's files as the play list
        Activity d = start(AudioDetailActivity.class, play);
        is("t202", d.getWindow().getDecorView(), R.id.audio_title);
        // no picture and no vote info: the taps do nothing
        d.findViewById(R.id.audio_img).performClick();
        d.findViewById(R.id.fm_tell_us).performClick();
        // The last started service carries the file being played, and the one before it carries
        // the play list built from the album's files.
        List<Intent> s = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        assertEquals(new File(FileUtil.getAudioFolder(2, 202), "202.mp3").getPath(),
                ((ExplainAudioBean) s.get(s.size() - 1).getSerializableExtra("explainAudioBean")).getUrl());
        List<ExplainAudioBean> files = (List<ExplainAudioBean>) s.get(s.size() - 2).getSerializableExtra("playList");
        assertEquals(new File(FileUtil.getAudioFolder(2, 201), "201.mp3").getPath(), files.get(0).getUrl());
        // Deleting both episodes leaves the album empty, which finishes the activity, removes
        // 201's folder and drops its row.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        rows(a, R.id.nl_fmalbumlist, 1).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        await("closed", a::isFinishing);
        assertFalse(new File(FileUtil.getAudioFolder(2, 201)).exists());
        assertEquals(-1, status("fm", 201));
    }
}
