/*
 * Serializable, so it can travel in intent extras between AudioPlayManager and AudioService and be
 * saved as JSON by SharedPreference. Its fields are package-private, so the service writes them
 * directly.
 */
package com.bratetra.basecomponet.audioPlayer;

import java.io.Serializable;

/**
 * One item AudioService plays. preAudioBroadcastId is the id played before it in the same play
 * list, or its own id; position and duration (ms) are set by the service as it plays.
 */
public class ExplainAudioBean implements Serializable {
    /**
     * Matched together with broadcastId when the service looks an item up in its play list; fm
     * audios use AudioPlayManager.FMAUDIO_TYPE.
     */
    int type;
    int countryId;
    int cityId;
    int parentId;
    int buildingId;
    int broadcastId;
    /**
     * The constructor sets it to broadcastId; AudioService overwrites it each time it starts this
     * item.
     */
    int preAudioBroadcastId;
    /**
     * Milliseconds; play() resets it to 0 and post() refreshes it from the player's position.
     */
    int position;
    int duration;
    String title;
    String parentName;
    String buildingName;
    String image;
    String url;

    public ExplainAudioBean(int countryId, int cityId, int parentId, int buildingId, int broadcastId,
                            String title, String parentName, String buildingName, String image, String url, int type) {
        this.countryId = countryId;
        this.cityId = cityId;
        this.parentId = parentId;
        this.buildingId = buildingId;
        this.broadcastId = broadcastId;
        this.preAudioBroadcastId = broadcastId;
        this.title = title;
        this.parentName = parentName;
        this.buildingName = buildingName;
        this.image = image;
        this.url = url;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public int getPreAudioBroadcastId() {
        return preAudioBroadcastId;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
