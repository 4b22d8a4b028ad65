/*
 * Audio detail answer, nested as result.audio_detail.data plus result.vote_info. Gson fills it
 * from the network, and FmManager.readDownloaded builds the same tree by hand with the setters.
 */
package com.bratetra.fmmodule.model;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;

import java.io.Serializable;

public class FmAudioListResponse extends BaseResponse {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The nested types are Serializable too; otherwise serializing the outer response would throw
     * NotSerializableException.
     */
    public static class Result implements Serializable {
        private AudioDetail audio_detail;
        private VoteInfoBean vote_info;

        public AudioDetail getAudio_detail() {
            return audio_detail;
        }

        public void setAudio_detail(AudioDetail audio_detail) {
            this.audio_detail = audio_detail;
        }

        public VoteInfoBean getVote_info() {
            return vote_info;
        }

        public void setVote_info(VoteInfoBean vote_info) {
            this.vote_info = vote_info;
        }
    }

    /**
     * Wraps the single audio. readDownloaded puts here the requested audio, whose album_info holds
     * its album.
     */
    public static class AudioDetail implements Serializable {
        private FmAudioItemBean data;

        public FmAudioItemBean getData() {
            return data;
        }

        public void setData(FmAudioItemBean data) {
            this.data = data;
        }
    }
}
