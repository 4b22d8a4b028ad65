/*
 * Serializable data for one fm audio as parsed from the API. It nests lists of images, tags,
 * editors, related audios and album info, which start empty so a newly built bean holds empty
 * lists rather than null. AudioPlayManager turns a list of these into ExplainAudioBeans for the
 * player, using getId, getAlbum_id, the first image and audio_url.
 */
package com.bratetra.basecomponet.audioPlayer;

import com.bratetra.basecomponet.umeng.ShareInfoAll;
import com.bratetra.fmmodule.model.FmAlbumItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One fm audio as the API gives it. downloadStatus and downloadProcess are not sent: the batch
 * download screen sets them from the stored download rows.
 */
public class FmAudioItemBean implements Serializable {

    /**
     * id and audio_id are read through getters that fall back on each other; e.g. id 0 with
     * audio_id 42 makes both getters return 42.
     */
    private int id;
    private int audio_id;
    private int album_id;
    private int idx;
    private String title;
    private String brief;
    private String audio_url;
    /**
     * A byte count; DataUtil.bToMb can format it as megabytes.
     */
    private long audio_size;
    /**
     * Kept as the string that was parsed, not as a number of milliseconds.
     */
    private String duration;
    private int country_id;
    private String country_name;
    private List<FmAlbumItemBean.ImgsItem> imgs = new ArrayList<>();
    private List<AudioTag> tags = new ArrayList<>();
    private List<EditorItemBean> editors_script = new ArrayList<>();
    private List<EditorItemBean> editors_voice = new ArrayList<>();
    /**
     * Nested beans of this same type, serialized together with this one.
     */
    private List<FmAudioItemBean> relative_list = new ArrayList<>();
    private List<FmAlbumItemBean> album_info = new ArrayList<>();
    private ShareInfoAll share_info;
    /**
     * 0 until setDownloadStatus is called; not part of the parsed data.
     */
    private int downloadStatus;
    private float downloadProcess;

    /**
     * A single tag string, Serializable like its parent so the whole bean can go into an intent.
     */
    public static class AudioTag implements Serializable {
        private String tag;

        public String getTag() {
            return tag;
        }
    }

    /**
     * Falls back to audio_id when id is below 1, so getId and getAudio_id name the same audio.
     */
    public int getId() {
        return id < 1 ? audio_id : id;
    }

    /**
     * Mirror of getId: when audio_id is below 1, id is used; when both are below 1, each getter
     * returns the other's raw value.
     */
    public int getAudio_id() {
        return audio_id < 1 ? id : audio_id;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getIdx() {
        return idx;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public long getAudio_size() {
        return audio_size;
    }

    public String getDuration() {
        return duration;
    }

    public int getCountry_id() {
        return country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public List<FmAlbumItemBean.ImgsItem> getImgs() {
        return imgs;
    }

    public List<AudioTag> getTags() {
        return tags;
    }

    public List<EditorItemBean> getEditors_script() {
        return editors_script;
    }

    public List<EditorItemBean> getEditors_voice() {
        return editors_voice;
    }

    public List<FmAudioItemBean> getRelative_list() {
        return relative_list;
    }

    public List<FmAlbumItemBean> getAlbum_info() {
        return album_info;
    }

    public void setAlbum_info(List<FmAlbumItemBean> album_info) {
        this.album_info = album_info;
    }

    public ShareInfoAll getShareInfo() {
        return share_info;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public float getDownloadProcess() {
        return downloadProcess;
    }

    public void setDownloadProcess(float downloadProcess) {
        this.downloadProcess = downloadProcess;
    }
}
