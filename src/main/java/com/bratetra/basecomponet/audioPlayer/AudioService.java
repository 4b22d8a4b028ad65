/*
 * Runs one shared AudioMediaPlayer for ExplainAudioBeans, driven only by start intents that
 * onStartCommand reads. play() resets the player and prepares it asynchronously. The prepared
 * listener then starts playback and the progress runnable, which re-posts itself every second on
 * the main thread while playing. Every event goes through post(), which copies position and
 * duration into the current bean, saves it as the last played voice and posts it. The completion
 * listener advances through playList by matching broadcastId and type, so a list sent later takes
 * effect at the next advance.
 */
package com.bratetra.basecomponet.audioPlayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.utils.data.XLog;

import java.io.IOException;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Plays ExplainAudioBeans. Intent extras: "playList" sets the play list; "action" is "play"
 * (plays "explainAudioBean"), "stop", "pre"/"next" (items of the play list), "pre15s"/"next15s";
 * "continuous" = "stop" stops playing. Posts an AudioEvent every second while playing and
 * PLAY_END when an item ends, then goes on to the next item of the play list.
 */
public class AudioService extends Service {

    /**
     * A MediaPlayer that knows the broadcast id of what it plays.
     */
    public static class AudioMediaPlayer extends MediaPlayer {
        private int broadcastId;

        public int getBroadcastId() {
            return broadcastId;
        }
    }

    /**
     * Static, so other classes can read it through getmMediaPlayer; null until the first play and
     * null again after onDestroy.
     */
    public static AudioMediaPlayer mMediaPlayer;
    private ArrayList<ExplainAudioBean> playList = new ArrayList<>();
    private ExplainAudioBean current;
    /**
     * True only between onPrepared and the next reset; the 15-second seek and the resume branch of
     * play rely on it.
     */
    private boolean prepared;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ticks PLAYING once a second and stops rescheduling itself as soon as the player is not
     * playing, so a pause ends the ticks without removeCallbacks.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                post(AudioEvent.PLAYING);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static AudioMediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // Handled before the action, so one intent can stop the current item and then act, e.g.
        // play another one.
        if ("stop".equals(intent.getStringExtra("continuous"))) {
            stop();
        }
        // The new list replaces the old one before the action runs, so a "next" in the same intent
        // already walks the new list.
        ArrayList<ExplainAudioBean> list = (ArrayList<ExplainAudioBean>) intent.getSerializableExtra("playList");
        if (list != null) {
            playList = list;
        }
        String action = intent.getStringExtra("action");
        if ("play".equals(action)) {
            play((ExplainAudioBean) intent.getSerializableExtra("explainAudioBean"));
        } else if ("stop".equals(action)) {
            stop();
        } else if (current != null && indexOf(current) >= 0 && ("pre".equals(action) || "next".equals(action))) {
            // Example: with current at index 2 of a 5-item list, "pre" plays index 1 and "next"
            // index 3; at index 4, "next" asks for 5, which playAt ignores.
            playAt(indexOf(current) + ("pre".equals(action) ? -1 : 1));
        } else if (prepared && ("pre15s".equals(action) || "next15s".equals(action))) {
            // Example: at 10000 ms, "pre15s" gives -5000, clamped to 0; near the end, "next15s" is
            // clamped to the duration.
            int to = mMediaPlayer.getCurrentPosition() + ("pre15s".equals(action) ? -15000 : 15000);
            mMediaPlayer.seekTo(Math.max(0, Math.min(to, mMediaPlayer.getDuration())));
        }
        return START_NOT_STICKY;
    }

    /**
     * Matches on broadcastId and type together, so an item of another type with the same id counts
     * as a different item; returns -1 when absent.
     */
    private int indexOf(ExplainAudioBean bean) {
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).broadcastId == bean.broadcastId && playList.get(i).type == bean.type) {
                return i;
            }
        }
        return -1;
    }

    private void playAt(int index) {
        if (index >= 0 && index < playList.size()) {
            play(playList.get(index));
        }
    }

    /**
     * Plays the play list's item of that id (or the bean itself when the list has none); the item
     * already loaded goes on where it was.
     */
    private void play(ExplainAudioBean bean) {
        // Using the list's own instance keeps position and preAudioBroadcastId on the object the
        // list holds.
        int index = indexOf(bean);
        if (index >= 0) {
            bean = playList.get(index);
        }
        // The same item is already prepared: resume it if paused instead of reloading, so playback
        // continues where it stopped.
        if (prepared && current.broadcastId == bean.broadcastId && current.type == bean.type) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                progress.run();
            }
            return;
        }
        // The listeners are attached once, when the player is created, and serve every later item.
        if (mMediaPlayer == null) {
            mMediaPlayer = new AudioMediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                    progress.run();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(progress);
                    post(AudioEvent.PLAY_END);
                    // Advances only while the finished item is in the list; a bean played outside
                    // the list stops after one play.
                    if (current != null && indexOf(current) >= 0) {
                        playAt(indexOf(current) + 1);
                    }
                }
            });
        }
        // Example: playing list item 7 and then list item 8 gives 8 the value 7; a bean outside
        // the list, or the first item played, keeps its own id.
        bean.preAudioBroadcastId = current != null && index >= 0 && indexOf(current) >= 0 ? current.broadcastId : bean.broadcastId;
        bean.position = 0;
        current = bean;
        handler.removeCallbacks(progress);
        // Cleared before reset, so the seek and resume branches ignore the player until onPrepared
        // fires for the new source.
        prepared = false;
        // Returns the player to idle, so setDataSource is accepted whatever state the previous
        // item left it in.
        mMediaPlayer.reset();
        mMediaPlayer.broadcastId = bean.broadcastId;
        try {
            mMediaPlayer.setDataSource(bean.url);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            XLog.i("ycc", "audio source: " + e);
        }
    }

    private void stop() {
        handler.removeCallbacks(progress);
        if (mMediaPlayer == null) {
            return;
        }
        // An unprepared player is still loading, so stop cancels that with reset; a prepared,
        // playing player is paused and keeps its position for a later resume through play.
        if (!prepared) {
            mMediaPlayer.reset();
        } else if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            post(AudioEvent.PLAY_END);
        }
    }

    /**
     * Reads from the player and from current, so it is only reached after play has set current.
     */
    private void post(int code) {
        current.position = mMediaPlayer.getCurrentPosition();
        current.duration = mMediaPlayer.getDuration();
        SharedPreference.setLastPlayedVoice(current);
        EventBus.getDefault().post(new AudioEvent(code, current));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progress);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
