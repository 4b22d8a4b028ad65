/*
 * Scenic area data read through getters; AudioPlayManager.getScenicAudioList uses country_id,
 * city_id, name and audio_beans. The coordinates and their min and max bounds are doubles.
 */
package com.jalvino.thailandtong.model.bean.response;

import java.util.List;

public class ScenicDetailBean {

    private int id;
    private String name;
    private int country_id;
    private int city_id;
    private double lat;
    private double lng;
    private int map_type;
    private int is_auto_nav;
    private String price;
    private double min_lat;
    private double max_lat;
    private double min_lng;
    private double max_lng;
    /**
     * getScenicAudioList loops over this list directly: a null list throws NullPointerException,
     * and an empty list gives an empty play list.
     */
    private List<AudioBean> audio_beans;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCountry_id() {
        return country_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getMap_type() {
        return map_type;
    }

    public int getIs_auto_nav() {
        return is_auto_nav;
    }

    public double getMin_lat() {
        return min_lat;
    }

    public double getMax_lat() {
        return max_lat;
    }

    public double getMin_lng() {
        return min_lng;
    }

    public double getMax_lng() {
        return max_lng;
    }

    public List<AudioBean> getAudio_beans() {
        return audio_beans;
    }
}
