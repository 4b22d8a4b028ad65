/*
 * Response for the main FM screen, whose result groups banner ads, a menu list, vote info and
 * three embedded lists for promoted audio, promoted albums and recent audio. Each embedded list
 * arrives as a wrapper holding data, code, msg and success, and its data holds the items. result
 * starts as an empty Result, so getResult is non-null until setResult stores null.
 */
package com.bratetra.fmmodule.model;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.common.view.widget.bannerview.BannerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FmMainResponse extends BaseResponse {

    private Result result = new Result();

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested, so FmAlbumResponse can reuse it without an FmMainResponse instance.
     */
    public static class  Menuitem  implements Serializable {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;

    }

    /**
     * From here on the classes are inner, non-static ones, so creating one in code needs an
     * enclosing FmMainResponse, as in response.new ResultList().
     */
    public class ResultAlbumList implements Serializable{
        private ResultAlbumListData data;

        public ResultAlbumListData getData() {
            return data;
        }

        public void setData(ResultAlbumListData data) {
            this.data = data;
        }

        private int code;
        private String msg;

        private boolean success;
    }

    public class ResultList implements Serializable{
        private ResultListData data;

        public ResultListData getData() {
            return data;
        }

        public void setData(ResultListData data) {
            this.data = data;
        }

        private int code;
        private String msg;

        private boolean success;
    }
    public class ResultListData implements Serializable{
        public List<FmAudioItemBean> getItems() {
            return items;
        }

        public void setItems(List<FmAudioItemBean> items) {
            this.items = items;
        }

        /**
         * Starts empty, so getItems is non-null unless setItems stores null.
         */
        private List<FmAudioItemBean> items = new ArrayList<FmAudioItemBean>();
    }

    public class ResultAlbumListData implements Serializable{
        public List<FmAlbumItemBean> getItems() {
            return items;
        }

        public void setItems(List<FmAlbumItemBean> items) {
            this.items = items;
        }
        private List<FmAlbumItemBean> items = new ArrayList<FmAlbumItemBean>();
    }


    /**
     * ad_info and menu_list start empty, while vote_info and the three list wrappers stay null
     * until set.
     */
    public  class Result implements Serializable {

        private List<BannerBean> ad_info =new ArrayList<>();
        private List<Menuitem> menu_list =new ArrayList<>();

        public VoteInfoBean getVote_info() {
            return vote_info;
        }

        public void setVote_info(VoteInfoBean vote_info) {
            this.vote_info = vote_info;
        }

        private VoteInfoBean vote_info;

        public List<Menuitem> getMenu_list() {
            return menu_list;
        }

        public void setMenu_list(List<Menuitem> menu_list) {
            this.menu_list = menu_list;
        }

        public List<BannerBean> getAd_info() {
            return ad_info;
        }

        public void setAd_info(List<BannerBean> ad_info) {
            this.ad_info = ad_info;
        }

        public ResultList getPromote_audio_list() {
            return promote_audio_list;
        }

        public void setPromote_audio_list(ResultList promote_audio_list) {
            this.promote_audio_list = promote_audio_list;
        }

        public ResultAlbumList getPromote_album_list() {
            return promote_album_list;
        }

        public void setPromote_album_list(ResultAlbumList promote_album_list) {
            this.promote_album_list = promote_album_list;
        }

        public ResultList getRecently_audio_list() {
            return recently_audio_list;
        }

        public void setRecently_audio_list(ResultList recently_audio_list) {
            this.recently_audio_list = recently_audio_list;
        }

        /**
         * Public as well as exposed through accessors; all three are null until set, so callers
         * check them before calling getData.
         */
        public ResultAlbumList promote_album_list;
        public ResultList promote_audio_list;
        public ResultList recently_audio_list;

    }
}
