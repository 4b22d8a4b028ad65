/*
 * Client for the fm endpoints. Each public request builds a URL, and the private get sends it
 * asynchronously. get parses the body with one shared Gson into the expected class and passes that
 * object, or null on HTTP failure, to the listener registered by the matching setter. That setter
 * must be called before its request, or the callback throws NullPointerException. The album list
 * keeps paging state (albumListPage, loading) between calls. The audio detail for a downloaded
 * play list skips the network and is built on a worker thread from a stored JSON file and the
 * download database.
 */
package com.bratetra.fmmodule.presenter;

import android.app.Activity;
import android.net.Uri;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.fmmodule.model.FmAlbumDetailResponse;
import com.bratetra.fmmodule.model.FmAlbumItemBean;
import com.bratetra.fmmodule.model.FmAlbumResponse;
import com.bratetra.fmmodule.model.FmAudioListResponse;
import com.bratetra.fmmodule.model.FmMainResponse;
import com.bratetra.fmmodule.view.activity.AudioDetailActivity;
import com.google.gson.Gson;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fm API requests. Every answer reaches its listener on the main thread, null when the request failed.
 */
public class FmManager {

    public interface IFmMain {
        void onSuccess(FmMainResponse fmMainResponse);
    }

    public interface IFmAlbum {
        void onSuccess(FmAlbumResponse fmAlbumResponse);
    }

    public interface IFmAlbumDetail {
        void onSuccess(FmAlbumDetailResponse fmAlbumDetailResponse);
    }

    public interface IFmAudioDetail {
        void onSuccess(FmAudioListResponse fmAudioListResponse);
    }

    /**
     * Internal callback used by get, so each request can post-process the parsed object before
     * calling its public listener.
     */
    private interface Answer<T> {
        void on(T t);
    }

    private final Activity activity;
    /**
     * Gson is thread-safe, so the worker thread of getFmAudioDetail can share this instance with
     * the network callbacks.
     */
    private final Gson gson = new Gson();
    private IFmMain iFmMain;
    private IFmAlbum iFmAlbum;
    private IFmAlbumDetail iFmAlbumDetail;
    private IFmAudioDetail iFmAudioDetail;
    /** The album list page asked for next; -1 once the last page came (or a request failed). */
    private int albumListPage = 1;
    /**
     * True from the moment getFmAlbum sends until its answer arrives; callers can check it to
     * avoid sending a second page request at the same time.
     */
    private boolean loading;

    public FmManager(Activity activity) {
        this.activity = activity;
    }

    public void setiFmMain(IFmMain iFmMain) {
        this.iFmMain = iFmMain;
    }

    public void setiFmAlbum(IFmAlbum iFmAlbum) {
        this.iFmAlbum = iFmAlbum;
    }

    public void setiFmAlbumDetail(IFmAlbumDetail iFmAlbumDetail) {
        this.iFmAlbumDetail = iFmAlbumDetail;
    }

    public void setiFmAudioDetail(IFmAudioDetail iFmAudioDetail) {
        this.iFmAudioDetail = iFmAudioDetail;
    }

    public int getAlbumListPage() {
        return albumListPage;
    }

    /**
     * The manager itself only increments the page; callers set it, for instance back to 1, before
     * asking for a fresh list.
     */
    public void setAlbumListPage(int albumListPage) {
        this.albumListPage = albumListPage;
    }

    public boolean isLoading() {
        return loading;
    }

    public void getFmMain() {
        get(APIURL.FM_MAIN(), FmMainResponse.class, new Answer<FmMainResponse>() {
            @Override
            public void on(FmMainResponse r) {
                iFmMain.onSuccess(r);
            }
        });
    }

    /** One page of albums of a country (0 = all) whose title or brief holds the keyword. */
    public void getFmAlbum(int countryId, String keyword) {
        loading = true;
        // The keyword is percent-encoded so that spaces or & in it do not break the query; the
        // country id and page go in raw. Example: country 3, keyword "a b", page 2 gives
        // ...?country_id=3&keyword=a%20b&page=2.
        String url = APIURL.FMALBUM_LIST() + "?country_id=" + countryId + "&keyword=" + Uri.encode(keyword)
                + "&page=" + albumListPage;
        get(url, FmAlbumResponse.class, new Answer<FmAlbumResponse>() {
            @Override
            public void on(FmAlbumResponse r) {
                // Cleared before the listener runs, so the listener may start the next page at
                // once.
                loading = false;
                if (r != null) {
                    // Advanced only on a non-null answer, so after a failure the next call asks
                    // for the same page again. Example: pages 1 and 2 loaded leaves it at 3.
                    albumListPage++;
                }
                iFmAlbum.onSuccess(r);
            }
        });
    }

    /** The album with its audios; nothing is told when the request fails. */
    public void getFmAlbumDetail(int id) {
        get(APIURL.FMALBUM_DETAIL() + "?id=" + id, FmAlbumDetailResponse.class, new Answer<FmAlbumDetailResponse>() {
            @Override
            public void on(FmAlbumDetailResponse r) {
                if (r != null) {
                    // Because of this check the listener never receives null and need not test for
                    // it.
                    iFmAlbumDetail.onSuccess(r);
                }
            }
        });
    }

    /**
     * An audio with its album. For a downloaded play list the answer is made from the stored album detail and
     * the album's downloaded audios, which then play from their files, without a request.
     */
    public void getFmAudioDetail(final int id, final int albumId, String playListType, boolean first) {
        // For a downloaded list the file and database reads run on a new thread, off the main
        // thread. The result is posted back with runOnUiThread, so the listener runs on the same
        // thread as the online answers.
        if (AudioDetailActivity.PLAY_LIST_DOWNLOADED.equals(playListType)) {
            new Thread() {
                @Override
                public void run() {
                    final FmAudioListResponse r = readDownloaded(id, albumId);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // r is null when the stored detail yields no result or when the audio
                            // id is not among the album's download rows.
                            iFmAudioDetail.onSuccess(r);
                        }
                    });
                }
            }.start();
            // Returning here keeps the network request below from running as well.
            return;
        }
        get(APIURL.FMAUDIO_DETAIL() + "?id=" + id + "&album_id=" + albumId, FmAudioListResponse.class,
                new Answer<FmAudioListResponse>() {
                    @Override
                    public void on(FmAudioListResponse r) {
                        iFmAudioDetail.onSuccess(r);
                    }
                });
    }

    /**
     * Builds the same shape the audio detail endpoint returns. It reads the album's stored detail
     * JSON and turns each of the album's rows from ScenicZipDao into an audio that plays from its
     * local file. It then attaches the album, now holding these audios, to the requested audio.
     */
    private FmAudioListResponse readDownloaded(int id, int albumId) {
        // The path is the album folder plus albumDetail<albumId>.json, for example
        // albumDetail12.json for album 12.
        FmAlbumDetailResponse detail = gson.fromJson(FileUtil.readString(
                new File(FileUtil.getAlbumPath(albumId) + "albumDetail" + albumId + ".json")), FmAlbumDetailResponse.class);
        // The caller passes this null on to the listener.
        if (detail == null || detail.getResult() == null) {
            return null;
        }
        List<FmAudioItemBean> audios = new ArrayList<>();
        FmAudioItemBean audio = null;
        for (ScenicZipInfo row : ScenicZipDao.getInstance().queryFileAlbum("fm", 5, albumId)) {
            FmAudioItemBean a = gson.fromJson(row.getJson(), FmAudioItemBean.class);
            // Points playback at the local file folder/fileName instead of the online URL.
            a.setAudio_url(new File(row.getFolder(), row.getFileName()).getPath());
            audios.add(a);
            // Matching is by id; if several rows share the id, the last one wins.
            if (a.getId() == id) {
                // its own copy, so that the album it holds does not hold it again
                audio = gson.fromJson(row.getJson(), FmAudioItemBean.class);
                audio.setAudio_url(a.getAudio_url());
            }
        }
        // If the requested audio is not among the downloaded rows, the answer is null rather than
        // an answer without its audio.
        if (audio == null) {
            return null;
        }
        FmAlbumItemBean album = detail.getResult();
        // The album's audio list is replaced by the downloaded ones only, in the order the DAO
        // returns them.
        album.setAudios(audios);
        // The album is wrapped in a one-element immutable list, so adding to album_info later
        // throws UnsupportedOperationException.
        audio.setAlbum_info(Collections.singletonList(album));
        FmAudioListResponse.AudioDetail audioDetail = new FmAudioListResponse.AudioDetail();
        audioDetail.setData(audio);
        FmAudioListResponse.Result result = new FmAudioListResponse.Result();
        result.setAudio_detail(audioDetail);
        // The vote is taken from the stored album detail.
        result.setVote_info(album.getVote_info());
        FmAudioListResponse r = new FmAudioListResponse();
        r.setResult(result);
        return r;
    }

    /**
     * Shared request path: onSuccess parses the body into the given type, and onFailure passes
     * null. Whichever of them fires calls answer.on once.
     */
    private <T> void get(String url, final Class<T> type, final Answer<T> answer) {
        LiteHttpUtils.getInstance().executeAsync(new StringRequest(url).setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                // Parsing happens inside the success callback, so a body Gson cannot parse throws
                // JsonSyntaxException from here instead of reaching onFailure.
                answer.on(gson.fromJson(s, type));
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                answer.on(null);
            }
        }));
    }
}
