/*
 * One audio of a scenic area. AudioPlayManager copies its id, name, image and url into an
 * ExplainAudioBean; duration is not copied. It is Serializable, and its fields are ints and
 * Strings, which serialize as they are.
 */
package com.jalvino.thailandtong.model.bean.response;

import java.io.Serializable;

public class AudioBean implements Serializable {

    private int id;
    private String name;
    private String audio_url;
    private String image;
    private int duration;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }
}
