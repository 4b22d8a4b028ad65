/*
 * Tests FmManager's album paging, its keyword search and its offline answer for downloaded
 * episodes. Answers arrive through the manager's callback interfaces, and the test collects them,
 * null included, in one list. Network failures are forced by pointing the API base at an
 * unreachable local port; an unreachable base in the offline test shows that the answer came from
 * disk.
 */
package com.bratetra.fmmodule.presenter;

import android.app.Activity;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.fmmodule.model.FmAlbumItemBean;
import com.bratetra.fmmodule.model.FmAlbumResponse;
import com.bratetra.fmmodule.model.FmAudioListResponse;
import com.bratetra.fmmodule.view.activity.AudioDetailActivity;
import com.jalvino.thailandtong.StubApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FmManagerTest {

    private FmManager fmManager;
    /**
     * Each callback value is appended in order, so a failure shows up as a null entry at its
     * position.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        fmManager = new FmManager(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void albumPagesMoveOnAfterEachSuccessAndFailureAnswersNull() {
        StubApi.server();
        fmManager.setiFmAlbum(answers::add);
        fmManager.getFmAlbum(0, "");
        // Loading is set before the request returns and cleared after the answer.
        assertTrue(fmManager.isLoading());
        StubApi.await("page 1", () -> answers.size() == 1);
        FmAlbumResponse r = (FmAlbumResponse) answers.get(0);
        assertEquals(2, r.getResult().getItems().size());
        assertEquals(3, r.getResult().getPagination().getTotal_pages());
        // After page 1 succeeds, the page counter moves to 2; page 2 moves it to 3.
        assertEquals(2, fmManager.getAlbumListPage());
        assertFalse(fmManager.isLoading());

        fmManager.getFmAlbum(0, "");
        StubApi.await("page 2", () -> answers.size() == 2);
        assertEquals(6, ((FmAlbumResponse) answers.get(1)).getResult().getItems().get(0).getId());
        assertEquals(3, fmManager.getAlbumListPage());

        // Port 1 on localhost refuses connections. The failed request must answer null and leave
        // both the page and the loading flag as they were before the call.
        APIURL.setBase("http://127.0.0.1:1/");
        fmManager.getFmAlbum(0, "");
        StubApi.await("failure", () -> answers.size() == 3);
        assertNull(answers.get(2));
        assertEquals(3, fmManager.getAlbumListPage());
        assertFalse(fmManager.isLoading());
    }

    @Test
    public void keywordMatchesTitleOrBriefAndIsSentEncoded() {
        StubApi.server();
        fmManager.setiFmAlbum(answers::add);
        fmManager.getFmAlbum(0, "寺");
        StubApi.await("search", () -> answers.size() == 1);
        // album 1 has it in its brief, album 3 in its title
        List<FmAlbumItemBean> items = ((FmAlbumResponse) answers.get(0)).getResult().getItems();
        assertEquals(2, items.size());
        assertEquals(1, items.get(0).getId());
        assertEquals(3, items.get(1).getId());
    }

    @Test
    public void downloadedPlayListIsAnsweredFromStoredAlbumWithoutRequest() {
        // Any network request would fail here, so a non-null answer has to be built from the
        // stored detail file and dao rows.
        APIURL.setBase("http://127.0.0.1:1/");
        FileUtil.writeFile(FileUtil.getAlbumPath(7), "albumDetail7.json",
                "{\"code\":0,\"result\":{\"id\":7,\"title\":\"专辑七\",\"vote_info\":{\"id\":9,\"title\":\"说说\"}}}");
        // Episodes 71 and 72 are stored as finished (5); 73 is still downloading (2).
        for (int id = 71; id <= 73; id++) {
            ScenicZipInfo row = new ScenicZipInfo();
            row.setFileType("fm");
            row.setFileId(id);
            row.setParentId(7);
            row.setFolder(FileUtil.getAudioFolder(7, id));
            row.setFileName(id + ".mp3");
            row.setIdx(id);
            row.setDownloadStatus(id == 73 ? 2 : 5);
            row.setJson("{\"id\":" + id + ",\"album_id\":7,\"title\":\"节目" + id + "\"}");
            ScenicZipDao.getInstance().add(row);
        }
        fmManager.setiFmAudioDetail(answers::add);
        // Episode 72's answer is read from disk. Its audio_url is the local file path. The album
        // title and vote info come from albumDetail7.json. The album's audio list holds only the
        // two finished episodes.
        fmManager.getFmAudioDetail(72, 7, AudioDetailActivity.PLAY_LIST_DOWNLOADED, true);
        StubApi.await("answer", () -> answers.size() == 1);
        FmAudioListResponse.Result r = ((FmAudioListResponse) answers.get(0)).getResult();
        assertEquals("节目72", r.getAudio_detail().getData().getTitle());
        assertEquals(new File(FileUtil.getAudioFolder(7, 72), "72.mp3").getPath(), r.getAudio_detail().getData().getAudio_url());
        assertEquals("专辑七", r.getAudio_detail().getData().getAlbum_info().get(0).getTitle());
        assertEquals(2, r.getAudio_detail().getData().getAlbum_info().get(0).getAudios().size());
        assertEquals("说说", r.getVote_info().getTitle());

        // 73 is not finished, so the downloaded play list has no entry for it and the answer is
        // null.
        fmManager.getFmAudioDetail(73, 7, AudioDetailActivity.PLAY_LIST_DOWNLOADED, true);
        StubApi.await("not downloaded", () -> answers.size() == 2);
        assertNull(answers.get(1));
    }
}
