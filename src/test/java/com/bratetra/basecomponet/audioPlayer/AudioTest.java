/*
 * Robolectric tests for audio playback: the play list rules of AudioService and AudioPlayManager,
 * and the FM audio detail screen with its controls, links, sharing and feedback, run against
 * StubApi's HTTP server. Robolectric does not run service intents on its own, so feed() pulls each
 * started intent, delivers it to one AudioService instance, then drains the main looper; nearly
 * every command is followed by feed(). ShadowMediaPlayer plays registered 60-second media, idle()
 * moves the clock to reach track ends, and tearDown destroys the service so each test starts a
 * fresh one.
 */
package com.bratetra.basecomponet.audioPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.bratetra.basecomponet.audioPlayer.audio.*;
import com.bratetra.basecomponet.common.base.DateUtil;
import com.bratetra.basecomponet.common.eventbean.ActivityEvent;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.showBigPhoto.PhotoDetailActivity;
import com.bratetra.basecomponet.umeng.ShareUtil;
import com.bratetra.fmmodule.view.activity.AudioDetailActivity;
import com.jalvino.stubserver.StubServer;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.StubApi;
import com.jalvino.thailandtong.view.activity.FeedbackActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.*;

import de.greenrobot.event.EventBus;

import static com.bratetra.fmmodule.view.activity.AudioDetailActivity.*;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * One service per test; null means the next started intent creates it.
     */
    private ServiceController<AudioService> service;
    /**
     * Filled by onEvent while the test is registered on EventBus; only playListRules registers for
     * AudioEvent.
     */
    private final List<AudioEvent> events = new ArrayList<>();

    /** Runs the intents the app sent to AudioService, as the system would. */
    private void feed() {
        Intent i;
        // Loops until no started service intent is left, since handling one can start another.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The first intent creates the service; later ones go to the same instance, as with a
            // running service.
            service = service == null ? Robolectric.buildService(AudioService.class, i).create() : service.withIntent(i);
            service.startCommand(0, 1);
        }
        // Runs work the commands posted to the main thread, such as player callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void announce(String url) {
        // ShadowMediaPlayer needs info registered for a source before it will play it. Each source
        // here lasts 60000 ms with no preparation delay, so idle(61) always passes the end of a
        // track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private void idle(int seconds) {
        // Advancing the clock moves the playback position and reaches track ends; feed afterwards
        // delivers any intent the service sent itself, such as one for the next track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        feed();
    }

    private void destroy() {
        if (service != null) {
            // The field is cleared too, so the next test's first feed creates a new service.
            service.destroy();
            service = null;
        }
    }

    public void onEvent(AudioEvent e) {
        events.add(e);
    }

    private void play(int id) {
        // Plays id from the source named u plus the id, as FMAUDIO_TYPE; the other arguments are
        // the same in every test.
        AudioPlayManager.play(host, "play", 0, 1, 0, 1, id, "", "", "", "", "u" + id, AudioPlayManager.FMAUDIO_TYPE);
        feed();
    }

    private void action(String... actions) {
        for (String a : actions) {
            // All actions are sent before a single feed, so their intents are handled in order as
            // one batch.
            AudioPlayManager.playAction(host, a);
        }
        feed();
    }

    private AudioEvent last() {
        return events.get(events.size() - 1);
    }

    private void playing(int id, int pre) {
        ExplainAudioBean b = last().getExplainAudioBean();
        assertTrue(mp().isPlaying());
        // All three ids are compared as one string so a failure shows them together. For example,
        // playing(3, 2) expects "3 3 2": the player is on 3, the last event is for 3, and that
        // event's pre id is 2.
        assertEquals(id + " " + id + " " + pre, mp().getBroadcastId() + " " + b.getBroadcastId() + " " + b.getPreAudioBroadcastId());
    }

    @Test
    public void playListRules() {
        EventBus.getDefault().register(this);
        // Three list entries, 1 to 3, plus u9, which is registered but kept out of the list.
        ArrayList<ExplainAudioBean> list = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            list.add(new ExplainAudioBean(0, 1, 0, 1, id, "", "", "", "", "u" + id, AudioPlayManager.FMAUDIO_TYPE));
            announce("u" + id);
        }
        announce("u9");
        AudioPlayManager.setPlayList(host, list);
        play(2);
        playing(2, 2);
        // The second next has nothing past the third item and leaves the player on 3. The three
        // pre moves from 3 stop at the first item, while the pre id stays 2 throughout.
        action("next", "next");
        playing(3, 2);
        action("pre", "pre", "pre");
        playing(1, 2);
        // not in the list: "pre" is its own id, and next has nothing to go to
        play(9);
        action("next");
        playing(9, 9);
        play(2);
        // Cleared so the end-of-track check below sees only events from this run.
        events.clear();
        // 61 s passes the 60 s track: 2 must report PLAY_END, and the list moves on to 3.
        idle(61);
        assertTrue(events.stream().anyMatch(e -> e.getCode() == AudioEvent.PLAY_END && e.getExplainAudioBean().getBroadcastId() == 2));
        playing(3, 2);
        // 3 is last in the list, so when it ends the player stops instead of moving on.
        idle(61);
        assertFalse(mp().isPlaying());
        assertEquals(AudioEvent.PLAY_END, last().getCode());

        play(1);
        // After 3 s of play and a stop, the saved voice must hold id 1, position 3000 ms and
        // duration 60000 ms.
        idle(3);
        action("stop");
        assertEquals(AudioEvent.PLAY_END, last().getCode());
        ExplainAudioBean saved = SharedPreference.getLastPlayedVoice();
        assertEquals("1 3000 60000", saved.getBroadcastId() + " " + saved.getPosition() + " " + saved.getDuration());
        // Playing the same id again resumes from the saved 3000 ms, not from the start.
        play(1);
        assertEquals(3000, mp().getCurrentPosition());
        // A continuous extra of stop, sent straight to the service, also halts playback.
        host.startService(new Intent(host, AudioService.class).putExtra("continuous", "stop"));
        feed();
        assertFalse(mp().isPlaying());
        EventBus.getDefault().unregister(this);
    }

    private StubServer server;
    private Activity host;
    private Activity a;
    private ActivityEvent opened;

    public void onEvent(ActivityEvent e) {
        opened = e;
    }

    @Before
    public void setUp() {
        server = StubApi.server();
        for (int id = 101; id <= 103; id++) {
            // Audio 101 to 103 on the server are the files the detail screen plays, each 60 s
            // long.
            announce(server.base() + "files/audio/" + id + ".mp3");
        }
        // A plain activity that sends the first intents; start() builds each screen from what that
        // activity started.
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        destroy();
    }

    private <T extends Activity> T start(Class<T> c, Activity from) {
        // Takes the next intent in from's queue of started activities and runs that activity up to
        // resumed, so its views are ready.
        return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private void open(String action, String listType) {
        // Opens audio 101 with the given first action and list type.
        AudioDetailActivity.open(host, 101, 1, action, listType);
        a = start(AudioDetailActivity.class, host);
    }

    private void show(String action) {
        open(action, PLAY_LIST_ONLINE);
        // The title is filled only when the server's reply arrives, so tests wait for it before
        // reading views.
        awaitTitle("玉佛寺");
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private AudioService.AudioMediaPlayer mp() {
        return AudioService.getmMediaPlayer();
    }

    private int res(Drawable d) {
        // The resource id the drawable was made from, so icons can be compared by id.
        return shadowOf(d).getCreatedFromResId();
    }

    private void awaitTitle(String title) {
        StubApi.await(title, () -> text(R.id.audio_title).equals(title));
    }

    private String platform() {
        // The trailing space lets the platform head a compared string.
        return ShareAction.last.platform + " ";
    }

    private String next() {
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void opensFilledAndPlays() {
        // Opening with PLAY_LIST_REMAIN must leave the stored list type as the open before it set
        // it, for both downloaded and online lists.
        for (String type : new String[]{PLAY_LIST_DOWNLOADED, PLAY_LIST_ONLINE}) {
            open("stop", type);
            open("stop", PLAY_LIST_REMAIN);
            assertEquals(type, SharedPreference.getPlayListType());
        }
        show("play");
        // The detail texts are joined into one string so a single assert checks them all.
        assertEquals("03:20 曼谷大皇宫的故事 泰国 #寺庙   小林 阿May 你想听哪里的故事？告诉我们", text(R.id.tv_all_time) + " "
                + text(R.id.album_title) + " " + text(R.id.audio_country) + " " + text(R.id.audio_tag) + " "
                + text(R.id.audio_author) + " " + text(R.id.audio_voice) + " " + text(R.id.fm_tell_us));
        assertTrue(((GridView) v(R.id.audio_recommend)).getAdapter().getCount() > 0);
        assertTrue(shadowOf((WebView) v(R.id.audio_intro)).getLastLoadData().data.contains("泰国最神圣的寺庙"));
        // The play command the screen sent reaches the service only on feed.
        feed();
        assertTrue(mp().isPlaying());
    }

    @Test
    public void playerControlsAndFollowsNext() {
        show("play");
        feed();
        ImageView pre = (ImageView) v(R.id.play_pre_audio), next = (ImageView) v(R.id.play_next_audio);
        View toggle = v(R.id.play_current_audio);
        // On 101, the first audio, the previous button shows its disabled icon while next is
        // enabled.
        assertEquals(R.mipmap.play_nopre_audio, res(pre.getDrawable()));
        assertEquals(R.mipmap.play_next_audio, res(next.getDrawable()));
        idle(6);
        int pos = SharedPreference.getLastPlayedVoice().getPosition();
        // Progress is a percentage of the 60 s track, so 6000 ms played gives 10.
        assertEquals(pos * 100 / 60000, ((SeekBar) v(R.id.sb_seekbar)).getProgress());
        assertEquals(DateUtil.getHHMMSS(pos), text(R.id.tv_start_time));
        assertEquals(R.mipmap.play_current_audio_stop, res(toggle.getBackground()));
        int at = mp().getCurrentPosition();
        // The skip buttons move 15000 ms each way, so forward then back returns to the same
        // position.
        v(R.id.icon_next15s).performClick();
        feed();
        assertEquals(at + 15000, mp().getCurrentPosition());
        v(R.id.icon_pre15s).performClick();
        feed();
        assertEquals(at, mp().getCurrentPosition());
        // The toggle pauses and then resumes, and its background swaps between the play and stop
        // icons.
        toggle.performClick();
        feed();
        assertFalse(mp().isPlaying());
        assertEquals(R.mipmap.play_current_audio, res(toggle.getBackground()));
        toggle.performClick();
        feed();
        assertTrue(mp().isPlaying());

        // Next loads 102 from the server, and the previous icon becomes enabled now that there is
        // an audio before it.
        next.performClick();
        idle(1);
        awaitTitle("节基宫");
        feed();
        assertEquals(R.mipmap.play_pre_audio, res(pre.getDrawable()));
        // at the end of 102 the next audio plays and the screen follows it
        idle(61);
        awaitTitle("律实宫");
        feed();
        // 103 is the last audio, so the next button shows its disabled icon.
        assertEquals(103, mp().getBroadcastId());
        assertEquals(R.mipmap.play_nonext_audio, res(next.getDrawable()));
    }

    @Test
    public void tapsOpenCountryAlbumAndPhoto() {
        show("stop");
        v(R.id.ll_intro_more).performClick();
        // The more button expands the intro to wrap its content.
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, v(R.id.audio_intro).getLayoutParams().height);
        // opened without playing: the first tap plays the shown audio
        v(R.id.play_current_audio).performClick();
        feed();
        assertEquals(101, mp().getBroadcastId());
        assertTrue(mp().isPlaying());
        v(R.id.audio_country).performClick();
        // Each tap starts another screen, and next() takes it from a's queue.
        assertTrue(next().endsWith("AlbumListActivity"));
        v(R.id.ll_album).performClick();
        assertTrue(next().endsWith("AlbumDetailActivity"));
        v(R.id.audio_img).performClick();
        ImageView iv = (ImageView) start(PhotoDetailActivity.class, a).findViewById(R.id.iv_photo);
        // the stub server's pictures are 8 px wide, the placeholder is not
        StubApi.await("photo", () -> iv.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 8);
    }

    @Test
    public void shareThroughDialog() {
        show("stop");
        v(R.id.iv_share).performClick();
        // The share_qq entry of the share dialog shares a web link to the audio's share page, with
        // its title and thumbnail.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        UMWeb web = (UMWeb) ShareAction.last.media;
        assertEquals("QQ " + server.base() + "share/audio/101 玉佛寺 " + server.base() + "files/img/audio101.png",
                platform() + web.source + " " + web.title + " " + web.thumb.source);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // After the success toast, the share is recorded exactly once on the server under
        // fm/share.
        StubApi.await("fm/share", () -> server.posts("fm/share").size() == 1);
        Map<String, String> post = server.posts("fm/share").get(0);
        assertEquals("audio qq 玉佛寺 " + web.source, post.get("type") + " " + post.get("share_type") + " "
                + post.get("title") + " " + post.get("url"));
    }

    @Test
    public void tellUsSendsFeedback() {
        show("stop");
        // Registered only around the click, so opened keeps just the ActivityEvent that the click
        // posts.
        EventBus.getDefault().register(this);
        v(R.id.fm_tell_us).performClick();
        EventBus.getDefault().unregister(this);
        // The tell-us link asks for FeedbackActivity with 7 as param1, and the test builds that
        // screen itself with the same param.
        assertEquals("FeedbackActivity 7", opened.getActivityName() + " " + opened.getParam1());
        a = Robolectric.buildActivity(FeedbackActivity.class, new Intent(a, FeedbackActivity.class)
                .putExtra("param1", opened.getParam1())).setup().get();
        // Submitting empty text shows the empty toast and posts nothing.
        v(R.id.btn_submit).performClick();
        assertEquals(a.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) v(R.id.et_feedback)).setText("想听清迈");
        v(R.id.btn_submit).performClick();
        // With text entered, the screen finishes once the post is done, and the post carries
        // vote_id 7 and the typed content.
        StubApi.await("feedback", () -> a.isFinishing());
        Map<String, String> post = server.posts("fm/feedback").get(0);
        assertEquals("7 想听清迈", post.get("vote_id") + " " + post.get("content"));
    }

    @Test
    public void shareUtilCalls() {
        ShareUtil.shareUrl(host, "album", ShareUtil.WEIXIN, "album", "http://u", "d", "");
        // An empty image argument falls back to the app icon as the thumbnail.
        assertEquals(SHARE_MEDIA.WEIXIN + " " + R.mipmap.ic_launcher, platform() + ((UMWeb) ShareAction.last.media).thumb.source);
        ShareUtil.shareMusic(host, ShareUtil.WEIXIN_CIRCLE, "m.mp3", "song", "i.png", "d", "http://t");
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE + " http://t", platform() + ((UMusic) ShareAction.last.media).targetUrl);
        // Each of the two shares above posts one record, with the share types wechat and
        // wechat_moment for the WEIXIN and WEIXIN_CIRCLE platforms.
        StubApi.await("fm/share", () -> server.posts("fm/share").size() == 2);
        for (Map<String, String> p : server.posts("fm/share")) {
            assertEquals(p.get("title").equals("album") ? "album wechat http://u" : "audio wechat_moment http://t",
                    p.get("type") + " " + p.get("share_type") + " " + p.get("url"));
        }
        // no source: shares only
        ShareUtil.shareGiveBonuses(host, ShareUtil.QQZONE, "bonus", "http://b", "d", "i.png");
        assertEquals(SHARE_MEDIA.QZONE + " http://b", platform() + ShareAction.last.media.source);
        ShareUtil.shareImage(host, ShareUtil.SINA, "t", "", "i.png", "desc");
        // With an empty link, the SINA text is the description alone; with a link, the QQ text
        // joins title, description and link.
        assertEquals(SHARE_MEDIA.SINA + " desc", platform() + ShareAction.last.text);
        ShareUtil.shareImage(host, ShareUtil.QQ, "t", "http://l", "i.png", "desc");
        assertTrue(ShareAction.last.text.startsWith("t——desc，") && ShareAction.last.text.endsWith("http://l"));
        ShareUtil.setShareType(ShareUtil.QQWEIBO);
        ShareUtil.shareImage(host, 99, "content", "/tmp/p.png");
        // The type argument is 99, yet the expected platform is TENCENT, the one set by
        // setShareType just before.
        assertEquals(SHARE_MEDIA.TENCENT + " content /tmp/p.png", platform() + ShareAction.last.text + " " + ShareAction.last.media.source);
    }
}
