/*
 * Builds start intents for AudioService: setPlayList sends only the list, play sends an action
 * with a new ExplainAudioBean, and playAction sends an action alone. Each call is a separate
 * startService, so a list must be sent before a "pre" or "next" that relies on it.
 */
package com.bratetra.basecomponet.audioPlayer.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the player's work to AudioService through intents.
 */
public class AudioPlayManager {
    /**
     * The type the service matches together with broadcastId, so fm items never match items of
     * another type that share an id.
     */
    public static final int FMAUDIO_TYPE = 1;

    public static void setPlayList(Context context, ArrayList<ExplainAudioBean> playList) {
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra("playList", playList);
        context.startService(intent);
    }

    public static ArrayList<ExplainAudioBean> getPlayingAudioList(List<FmAudioItemBean> audios) {
        ArrayList<ExplainAudioBean> list = new ArrayList<>();
        for (FmAudioItemBean audio : audios) {
            // The first image's URL, or "" when the audio has none.
            String image = audio.getImgs() != null && audio.getImgs().size() > 0 ? audio.getImgs().get(0).getImg_url() : "";
            // The album id fills both cityId and buildingId. The audio id, after getId's fallback,
            // becomes the broadcastId that play-list lookups use.
            list.add(new ExplainAudioBean(0, audio.getAlbum_id(), 0, audio.getAlbum_id(), audio.getId(),
                    audio.getTitle(), "", "", image, audio.getAudio_url(), FMAUDIO_TYPE));
        }
        return list;
    }

    /**
     * action "play" plays the item described by the other arguments, "stop" stops playing.
     */
    public static void play(Activity activity, String action, int countryId, int cityId, int parentId, int buildingId,
                            int broadcastId, String title, String parentName, String buildingName, String image, String url, int type) {
        Intent intent = new Intent(activity, AudioService.class);
        intent.putExtra("action", action);
        intent.putExtra("explainAudioBean", new ExplainAudioBean(countryId, cityId, parentId, buildingId, broadcastId,
                title, parentName, buildingName, image, url, type));
        activity.startService(intent);
    }

    /**
     * action: "pre", "next" (items of the play list), "pre15s", "next15s" (seek 15 s).
     */
    public static void playAction(Activity activity, String action) {
        Intent intent = new Intent(activity, AudioService.class);
        intent.putExtra("action", action);
        activity.startService(intent);
    }
}
