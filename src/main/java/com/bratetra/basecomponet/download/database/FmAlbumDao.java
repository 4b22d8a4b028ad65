/*
 * Keeps the set of album ids in the fm_album table and builds album summaries from it. Each
 * summary joins three sources: the album id row, the done fm rows in download_file (their count
 * and summed size), and the album detail json file on disk for the title and cover image. It uses
 * ScenicZipDao's database helper, so both tables live in one database.
 */
package com.bratetra.basecomponet.download.database;

import android.database.Cursor;

import com.bratetra.basecomponet.common.utils.data.DataUtil;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.bean.FmAlbumDBean;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Albums with downloads (table fm_album of ScenicZipDao's database).
 */
public class FmAlbumDao {

    private static final FmAlbumDao instance = new FmAlbumDao();

    public static FmAlbumDao getInstance() {
        return instance;
    }

    public void add(FmAlbumDBean bean) {
        // albumId is the primary key, so INSERT OR IGNORE makes adding a known album do nothing.
        ScenicZipDao.getInstance().getWritableDatabase().execSQL("INSERT OR IGNORE INTO fm_album VALUES (?)", new Object[]{bean.getAlbumId()});
    }

    public void deleteAlbum(int albumId) {
        // Removes only the album id; the album's rows in download_file are removed by
        // ScenicZipDao.deleteAlbum.
        ScenicZipDao.getInstance().getWritableDatabase().delete("fm_album", "albumId=?", new String[]{String.valueOf(albumId)});
    }

    public FmAlbumDBean queryByAlbumId(int albumId) {
        List<FmAlbumDBean> list = query("albumId=?", String.valueOf(albumId));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The albums with at least one done episode.
     */
    public List<FmAlbumDBean> queryAll() {
        // Matches download_file rows that are fm, done (5) and linked to this album by parentId;
        // an album whose episodes are all unfinished is left out.
        return query("EXISTS (SELECT 1 FROM download_file WHERE fileType=? AND downloadStatus=? AND parentId=albumId)", "fm", "5");
    }

    private List<FmAlbumDBean> query(String where, String... args) {
        List<FmAlbumDBean> list = new ArrayList<>();
        // where is spliced into the SQL text, so only the fixed clauses above go there; values
        // travel as bind arguments.
        try (Cursor c = ScenicZipDao.getInstance().getReadableDatabase().rawQuery("SELECT albumId FROM fm_album WHERE " + where + " ORDER BY albumId", args)) {
            while (c.moveToNext()) {
                FmAlbumDBean bean = new FmAlbumDBean();
                bean.setAlbumId(c.getInt(0));
                long bytes = 0;
                // Each album costs one more query and one file read.
                List<ScenicZipInfo> done = ScenicZipDao.getInstance().queryFileAlbum("fm", 5, bean.getAlbumId());
                for (ScenicZipInfo info : done) {
                    // Sums originalFileLength over the done episodes; for example, three episodes
                    // of 2,000,000 bytes give 6,000,000 bytes for bToMb.
                    bytes += info.getOriginalFileLength();
                }
                bean.setDownloadedNum(done.size());
                bean.setDownloadedMb(DataUtil.bToMb(bytes, ""));
                String json = FileUtil.readString(new File(FileUtil.getAlbumPath(bean.getAlbumId()) + "albumDetail" + bean.getAlbumId() + ".json"));
                // When readString returns null, title and image stay unset.
                if (json != null) {
                    try {
                        JsonObject album = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("result");
                        bean.setTitle(album.get("title").getAsString());
                        // Only the first image is used; an empty array leaves image unset.
                        if (album.getAsJsonArray("imgs").size() > 0) {
                            bean.setImage(album.getAsJsonArray("imgs").get(0).getAsJsonObject().get("img_url").getAsString());
                        }
                    } catch (JsonSyntaxException e) {
                        // a damaged album detail leaves title and image unset
                    }
                }
                list.add(bean);
            }
        }
        return list;
    }
}
