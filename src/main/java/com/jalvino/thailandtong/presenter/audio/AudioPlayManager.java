/*
 * Converts a scenic area's audios into ExplainAudioBeans and hands that list to the base
 * component's AudioPlayManager. The base class has the same simple name as this one, so it is
 * written out in full. getScenicAudioList is a pure conversion; playScenicAudioList needs a
 * non-empty list.
 */
package com.jalvino.thailandtong.presenter.audio;

import android.app.Activity;

import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.jalvino.thailandtong.model.bean.response.AudioBean;
import com.jalvino.thailandtong.model.bean.response.ScenicDetailBean;

import java.util.ArrayList;

public class AudioPlayManager {

    /**
     * Type tag put on every bean built here and then passed on to play.
     */
    public static final int SCENIC_TYPE = 2;

    public static ArrayList<ExplainAudioBean> getScenicAudioList(ScenicDetailBean scenic, int parentId, int buildingId) {
        ArrayList<ExplainAudioBean> list = new ArrayList<>();
        for (AudioBean audio : scenic.getAudio_beans()) {
            // Country, city and scenic name come from the area, parentId and buildingId from the
            // caller, and an empty string fills the slot after the scenic name.
            list.add(new ExplainAudioBean(scenic.getCountry_id(), scenic.getCity_id(), parentId, buildingId, audio.getId(),
                    audio.getName(), scenic.getName(), "", audio.getImage(), audio.getAudio_url(), SCENIC_TYPE));
        }
        return list;
    }

    // Makes the list AudioService's play list and plays its first item.
    public static void playScenicAudioList(Activity activity, ArrayList<ExplainAudioBean> list) {
        com.bratetra.basecomponet.audioPlayer.audio.AudioPlayManager.setPlayList(activity, list);
        // get(0) throws IndexOutOfBoundsException on an empty list, so callers must pass at least
        // one item.
        ExplainAudioBean first = list.get(0);
        // Zeros and empty strings fill the leading ids and two text slots; id, title, image, url
        // and type come from the first item.
        com.bratetra.basecomponet.audioPlayer.audio.AudioPlayManager.play(activity, "play", 0, 0, 0, 0, first.getBroadcastId(),
                first.getTitle(), "", "", first.getImage(), first.getUrl(), first.getType());
    }
}
