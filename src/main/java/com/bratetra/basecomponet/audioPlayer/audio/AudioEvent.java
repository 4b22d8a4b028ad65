/*
 * Carries a code and the bean whose position and duration AudioService has just updated, so
 * subscribers read progress from the bean.
 */
package com.bratetra.basecomponet.audioPlayer.audio;

import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;

/**
 * Posted by AudioService on the default EventBus: PLAYING with the progress while an item plays,
 * PLAY_END when it has finished or was stopped.
 */
public class AudioEvent {
    public static final int PLAYING = 1;
    public static final int PLAY_END = 2;
    private int code;
    /**
     * The same instance the service keeps updating, so a later event also changes the values an
     * earlier receiver holds.
     */
    private ExplainAudioBean explainAudioBean;

    public AudioEvent(int code, ExplainAudioBean explainAudioBean) {
        this.code = code;
        this.explainAudioBean = explainAudioBean;
    }

    public int getCode() {
        return code;
    }

    public ExplainAudioBean getExplainAudioBean() {
        return explainAudioBean;
    }
}
