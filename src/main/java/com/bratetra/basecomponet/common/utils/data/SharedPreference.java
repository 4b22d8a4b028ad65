/*
 * Wraps the private "audio_player" preferences file; the last played item is stored as Gson JSON
 * and rebuilt into an ExplainAudioBean on read.
 */
package com.bratetra.basecomponet.common.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.google.gson.Gson;

/**
 * The player's settings: the type of the audio detail screen's play list and the last played item.
 */
public class SharedPreference {

    private static SharedPreferences prefs() {
        return BaseComponetContext.getApplication().getSharedPreferences("audio_player", Context.MODE_PRIVATE);
    }

    public static void setPlayListType(String type) {
        prefs().edit().putString("playListType", type).apply();
    }

    public static String getPlayListType() {
        // Empty string when never set.
        return prefs().getString("playListType", "");
    }

    public static void setLastPlayedVoice(ExplainAudioBean bean) {
        // apply writes asynchronously, so the once-a-second calls from AudioService don't wait on
        // disk.
        prefs().edit().putString("lastPlayedVoice", new Gson().toJson(bean)).apply();
    }

    public static ExplainAudioBean getLastPlayedVoice() {
        // Null when nothing has been played yet.
        String json = prefs().getString("lastPlayedVoice", null);
        return json == null ? null : new Gson().fromJson(json, ExplainAudioBean.class);
    }
}
