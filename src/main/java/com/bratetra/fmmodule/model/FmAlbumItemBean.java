/*
 * Serializable bean for one album entry: its id, title, brief, country, download count and size,
 * vote and share info, editor lists, audio list and image list. Every list field starts as an
 * empty ArrayList, so its getter returns a non-null list until a setter stores null. getId falls
 * back to album_id when id is below 1, so one bean can serve responses that fill either field.
 */
package com.bratetra.fmmodule.model;

import com.bratetra.basecomponet.audioPlayer.EditorItemBean;
import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.umeng.ShareInfoAll;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FmAlbumItemBean implements Serializable {

    private int id;

    private String title;

    private String brief;

    private int country_id;

    private String country_name;
    /**
     * album_id also backs getId whenever id is unset or below 1.
     */
    private int audio_id;
    private int album_id;
    private int downloaded_num;

    public VoteInfoBean getVote_info() {
        return vote_info;
    }

    public void setVote_info(VoteInfoBean vote_info) {
        this.vote_info = vote_info;
    }

    public int getDownloaded_num() {
        return downloaded_num;
    }

    public void setDownloaded_num(int downloaded_num) {
        this.downloaded_num = downloaded_num;
    }

    private float download_size;
    private VoteInfoBean vote_info;

    public float getDownload_size() {
        return download_size;
    }

    public void setDownload_size(float download_size) {
        this.download_size = download_size;
    }

    public ShareInfoAll getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfoAll share_info) {
        this.share_info = share_info;
    }

    /**
     * Public and also reachable through its accessors; it stays null until set.
     */
    public ShareInfoAll share_info;
    public List<EditorItemBean> getEditors() {
        return editors;
    }

    public void setEditors(List<EditorItemBean> editors) {
        this.editors = editors;
    }

    /**
     * Every element type kept in these lists must be Serializable for Java serialization of this
     * bean to succeed.
     */
    public List<EditorItemBean> editors = new ArrayList<>();

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(int audio_id) {
        this.audio_id = audio_id;
    }

    public void setImgs(List<ImgsItem> imgs) {
        this.imgs = imgs;
    }

    public List<EditorItemBean> getEditors_script() {
        return editors_script;
    }

    public void setEditors_script(List<EditorItemBean> editors_script) {
        this.editors_script = editors_script;
    }

    public List<EditorItemBean> getEditors_voice() {
        return editors_voice;
    }

    public void setEditors_voice(List<EditorItemBean> editors_voice) {
        this.editors_voice = editors_voice;
    }

    public List<EditorItemBean> editors_script = new ArrayList<>();
    public List<EditorItemBean> editors_voice = new ArrayList<>();

    public List<FmAudioItemBean> getAudios() {
        return audios;
    }

    public void setAudios(List<FmAudioItemBean> audios) {
        this.audios = audios;
    }

    public List<FmAudioItemBean> audios = new ArrayList<>();

    public List<ImgsItem> imgs = new ArrayList<>();
    public List<ImgsItem> getImgs() {
        return imgs;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing album; it
     * holds one image's id, title, URL and owning object id.
     */
    public static class ImgsItem implements Serializable {
        private int id;
        private String title;
        private String img_url;
        private int obj_id;
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getObj_id() {
            return obj_id;
        }

        public void setObj_id(int obj_id) {
            this.obj_id = obj_id;
        }
    }

    /**
     * Returns id when it is 1 or more, otherwise album_id; for example, id 0 with album_id 42
     * gives 42, while id 7 gives 7.
     */
    public int getId() {
        return id<1?album_id:id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }


}
