/*
 * Exercises each item of the voice manager dialog on ScenicDetailActivity against the local API
 * server. open resets the server, launches the activity for one scenic and waits until its name is
 * the title. Only then does it tap the voice manager and return the dialog. Activities and
 * services the dialog starts are only recorded. Tests therefore build them by hand from the
 * recorded intents and feed results or commands back, then check toasts against string resources.
 */
package com.jalvino.thailandtong.view.activity.scenic.scenicdetails;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.DownloadService;
import com.bratetra.basecomponet.user.presenter.SmuserManager;
import com.jalvino.stubserver.StubServer;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.StubApi;
import com.jalvino.thailandtong.presenter.scenic.AMapManager;
import com.jalvino.thailandtong.view.activity.discover.MapAcitvity;
import com.jalvino.thailandtong.view.activity.user.LoginActivity;
import com.jalvino.thailandtong.view.widget.customdialog.DownloadDialog;
import com.jalvino.thailandtong.view.widget.customdialog.VoiceManagerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScenicDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in open, so it is only valid after open has been called in the test.
     */
    private StubServer server;
    private ScenicDetailActivity activity;

    private VoiceManagerDialog open(int scenicId, String name) {
        server = StubApi.server();
        Intent intent = new Intent(app, ScenicDetailActivity.class).putExtra(ScenicDetailActivity.EXTRA_SCENIC_ID, scenicId);
        activity = start(ScenicDetailActivity.class, intent);
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        // The title only shows the name once the scenic answer has been applied, so the dialog is
        // not opened on an empty screen.
        StubApi.await("scenic", () -> name.equals(title.getText().toString()));
        activity.findViewById(R.id.tv_voice_manager).performClick();
        return (VoiceManagerDialog) ShadowDialog.getLatestDialog();
    }

    private <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void toasted(int id) {
        assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private List<Intent> services() {
        List<Intent> list = new ArrayList<>();
        // Each call removes one recorded start, so the list holds only services started since the
        // previous call, and is empty when there are none.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            list.add(i);
        }
        return list;
    }

    @Test
    public void downloadChecksRunInOrder() {
        SmuserManager.setLogin(false);
        VoiceManagerDialog dialog = open(2, "卧佛寺");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the first click stops at the network check, before login is
        // asked for.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(dialog, R.id.ll_download);
        toasted(R.string.network_unusable);

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online and logged out, the next check sends the user to LoginActivity.
        click(dialog, R.id.ll_download);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity sign = start(LoginActivity.class, login);
        sign.findViewById(R.id.tv_login).performClick();
        // An empty name is refused; any non-empty name logs in and finishes the login screen.
        toasted(R.string.login_name_empty);
        ((EditText) sign.findViewById(R.id.et_name)).setText("游客");
        sign.findViewById(R.id.tv_login).performClick();
        assertTrue(SmuserManager.isLogin() && sign.isFinishing());

        // Free: the package downloads to the end.
        click(dialog, R.id.ll_download);
        StubApi.await("download dialog", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        DownloadDialog downloadDialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        List<Intent> started = new ArrayList<>();
        // addAll is true only when starts were drained in this round, so the wait ends once at
        // least one intent has been collected; started.get(0) is the download service's start.
        StubApi.await("download start", () -> started.addAll(services()) || !started.isEmpty());
        // The download service is only recorded as started, so it is created and given its start
        // command by hand.
        Robolectric.buildService(DownloadService.class, started.get(0)).create().startCommand(0, 1);
        // The wait ends once the scenic 2 package file is present and the download dialog has
        // closed.
        StubApi.await("package", () -> FileUtil.checkFile(2) && !downloadDialog.isShowing());
        toasted(R.string.download_done);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline again, the click still toasts "downloaded", so the already-downloaded check runs
        // before the network check.
        click(dialog, R.id.ll_download);
        toasted(R.string.downloaded);
    }

    @Test
    public void switchedVoiceIsPlayedAndContinuousPlayFollowsIt() {
        VoiceManagerDialog dialog = open(1, "大皇宫");
        click(dialog, R.id.ll_switch_voice);
        // The pick is started for a result; the result is handed back by hand with receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        VoiceSetActivity set = start(VoiceSetActivity.class, pick);
        ListView list = (ListView) set.findViewById(R.id.lv_voice);
        assertEquals(3, list.getCount());
        shadowOf(list).performItemClick(1);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        // Every data source reports 45000 ms of audio and no preparation delay, so the player can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(45000, 0));
        // The audio service is created by hand, and the recorded start intents are passed to
        // onStartCommand.
        AudioService audio = Robolectric.buildService(AudioService.class).create().get();
        List<Intent> picked = services();
        // continuous play is off: the picked voice alone is the play list
        assertEquals(1, ((List<?>) picked.get(0).getSerializableExtra("playList")).size());
        picked.forEach(i -> audio.onStartCommand(i, 0, 1));
        StubApi.await("playing", () -> AudioService.mMediaPlayer.isPlaying());
        // 1002 is the broadcast id of the voice picked at item 1.
        assertEquals(1002, AudioService.mMediaPlayer.getBroadcastId());

        click(dialog, R.id.ll_continuous_play);
        List<ExplainAudioBean> from = (List<ExplainAudioBean>) services().get(0).getSerializableExtra("playList");
        // Turning continuous play on sends both voices, starting with the one already playing.
        assertEquals("2 1002", from.size() + " " + from.get(0).getBroadcastId());
        dialog.dismiss();
        // Showing the dialog again makes it redraw its icon from the stored continuous-play state.
        dialog.show();
        ImageView icon = (ImageView) dialog.findViewById(R.id.iv_continuous_play);
        assertEquals(R.mipmap.pop_icon_play_normal, shadowOf(icon.getBackground()).getCreatedFromResId());
        // With continuous play on, the same pick now sends the full list of 2.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        assertEquals(2, ((List<?>) services().get(0).getSerializableExtra("playList")).size());

        click(dialog, R.id.ll_continuous_play);
        // The second click turns continuous play off with a "stop" extra and the disabled icon.
        assertEquals("stop", services().get(0).getStringExtra("continuous"));
        assertEquals(R.mipmap.pop_icon_play_disablec, shadowOf(icon.getBackground()).getCreatedFromResId());
        // The service was created outside Robolectric's service lifecycle, so the test ends it
        // itself.
        audio.onDestroy();
    }

    @Test
    public void commentIsPosted() {
        click(open(1, "大皇宫"), R.id.ll_comment);
        ScenicCommentActivity comment = start(ScenicCommentActivity.class, started());
        comment.findViewById(R.id.tv_send).performClick();
        toasted(R.string.comment_empty);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("金碧辉煌");
        comment.findViewById(R.id.tv_send).performClick();
        // The screen finishes only after the post's answer, so the recorded post exists by then.
        StubApi.await("comment", () -> comment.isFinishing());
        Map<String, String> post = server.posts("scenic/comment").get(0);
        assertEquals("scenic 1 金碧辉煌", post.get("type") + " " + post.get("parent_id") + " " + post.get("content"));
    }

    @Test
    public void loadsAndSearchesAround() {
        VoiceManagerDialog dialog = open(1, "大皇宫");
        assertTrue(dialog.isShowing());
        click(dialog, R.id.ll_search_around);
        MapAcitvity map = start(MapAcitvity.class, started());
        String shown = ((TextView) map.findViewById(R.id.tv_map)).getText().toString();
        // The map screen gets scenic 1's coordinates, printed with six decimals, together with the
        // search action.
        assertTrue(shown, shown.contains("13.750000") && shown.contains("100.491300") && shown.contains("action_search"));
    }

    @Test
    public void autoGuideOnlyInsideTheScenic() {
        // Without location permission, the auto guide box cannot be clicked, and the activity has
        // asked for fine location.
        assertFalse(open(2, "卧佛寺").findViewById(R.id.cb_navigation).isClickable());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Scenic 1's box is clickable, but a click without permission leaves it unchecked, leaves
        // the guide off and toasts.
        CheckBox auto = (CheckBox) open(1, "大皇宫").findViewById(R.id.cb_navigation);
        auto.performClick();
        assertFalse(auto.isChecked() || AMapManager.isAutoGuide);
        toasted(R.string.auto_navigate_unuasable);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 13.75, 100.49 is taken as a position inside scenic 1.
        Location inside = new Location(LocationManager.GPS_PROVIDER);
        inside.setLatitude(13.75);
        inside.setLongitude(100.49);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(inside);
        // With permission and an inside position, clicks turn the guide on, off, then on again.
        auto.performClick();
        assertTrue(auto.isChecked() && AMapManager.isAutoGuide);
        auto.performClick();
        assertFalse(AMapManager.isAutoGuide);
        auto.performClick();
        // outside the area a refusal turns the guide off
        inside.setLatitude(0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(inside);
        // AMapManager.isAutoGuide is static, so it is still on when a new activity for scenic 1
        // opens; the click there, with the last position at latitude 0, leaves it off.
        open(1, "大皇宫").findViewById(R.id.cb_navigation).performClick();
        assertFalse(AMapManager.isAutoGuide);
    }
}
