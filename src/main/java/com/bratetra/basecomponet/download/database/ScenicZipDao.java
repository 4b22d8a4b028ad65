/*
 * A single SQLite helper for the download database, which holds download_file and fm_album. Each
 * download row keeps a few queryable columns (type, key id, parent album, order, status, error
 * text) beside a Gson json copy of the whole ScenicZipInfo. Reads rebuild the bean from the json
 * and then overwrite id, status and errorMsg from their columns. Rows are addressed by fileType
 * plus fileId, where fileId holds the scenic id for scenic rows and the audio id for fm rows.
 * updateStatus writes only the status columns, and updateProgress writes only the json.
 */
package com.bratetra.basecomponet.download.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Download rows (fm rows keyed by fileId, scenic rows by scenicId; the whole bean kept as json)
 * and, for FmAlbumDao, the table fm_album.
 */
public class ScenicZipDao extends SQLiteOpenHelper {

    /**
     * getInstance is synchronized, so concurrent first calls create only one helper.
     */
    private static ScenicZipDao instance;
    private final BaseComponetContext app;
    private final Gson gson = new Gson();

    public interface IGetScenicZipInfo {
        void onSuccess(ScenicZipInfo scenicZipInfo);
    }

    private ScenicZipDao(BaseComponetContext app) {
        super(app, "download.db", null, 1);
        this.app = app;
    }

    /**
     * A new Application (a new process) gets a new helper.
     */
    public static synchronized ScenicZipDao getInstance() {
        // Compares by identity, so any other Application object causes a rebuild.
        if (instance == null || instance.app != BaseComponetContext.getApplication()) {
            instance = new ScenicZipDao(BaseComponetContext.getApplication());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // (fileType, fileId) has no unique constraint, so adding the same file twice gives two
        // rows; queryByFileIdPrivate then returns the first match, and updates change both rows.
        db.execSQL("CREATE TABLE download_file (id INTEGER PRIMARY KEY AUTOINCREMENT, fileType TEXT, fileId INTEGER, parentId INTEGER, idx INTEGER, downloadStatus INTEGER, errorMsg TEXT, json TEXT)");
        db.execSQL("CREATE TABLE fm_album (albumId INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds the two bind arguments; callers also pass a status or an album id as the second
     * value.
     */
    private static String[] key(String fileType, int fileId) {
        return new String[]{fileType, String.valueOf(fileId)};
    }

    /**
     * Chooses the key stored in the fileId column: scenicId for scenic rows, fileId otherwise.
     */
    private static int fileId(ScenicZipInfo info) {
        return "scenic".equals(info.getFileType()) ? info.getScenicId() : info.getFileId();
    }

    /**
     * Answers on the main thread (null when there is no row).
     */
    public void queryByFileId(final String fileType, final int fileId, final IGetScenicZipInfo listener) {
        // Runs the query on the shared thread pool and calls back on the main thread.
        new AsyncTask<Void, Void, ScenicZipInfo>() {
            @Override
            protected ScenicZipInfo doInBackground(Void... params) {
                return queryByFileIdPrivate(fileType, fileId);
            }

            @Override
            protected void onPostExecute(ScenicZipInfo info) {
                listener.onSuccess(info);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public ScenicZipInfo queryByFileIdPrivate(String fileType, int fileId) {
        List<ScenicZipInfo> list = query("fileType=? AND fileId=?", key(fileType, fileId));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * In the order they were added.
     */
    public List<ScenicZipInfo> queryByStatus(String fileType, int status) {
        // ORDER BY is appended to the where text, because query adds nothing after it.
        return query("fileType=? AND downloadStatus=? ORDER BY id", key(fileType, status));
    }

    public List<ScenicZipInfo> queryFileAlbum(String fileType, int status, int albumId) {
        // Sorted by idx, the episode order within the album.
        return query("fileType=? AND downloadStatus=? AND parentId=? ORDER BY idx", fileType, String.valueOf(status), String.valueOf(albumId));
    }

    private List<ScenicZipInfo> query(String where, String... args) {
        List<ScenicZipInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, downloadStatus, errorMsg, json FROM download_file WHERE " + where, args)) {
            while (c.moveToNext()) {
                // The json gives the bean, and then the column values overwrite id, status and
                // errorMsg, which the json may hold out of date.
                ScenicZipInfo info = gson.fromJson(c.getString(3), ScenicZipInfo.class);
                info.setId(c.getInt(0));
                info.setDownloadStatus(c.getInt(1));
                info.setErrorMsg(c.getString(2));
                list.add(info);
            }
        }
        return list;
    }

    public void add(ScenicZipInfo info) {
        ContentValues v = new ContentValues();
        v.put("fileType", info.getFileType());
        // Scenic rows store their scenicId here, so every lookup uses the same column.
        v.put("fileId", fileId(info));
        v.put("parentId", info.getParentId());
        v.put("idx", info.getIdx());
        // The errorMsg column is not written on insert, so it starts null.
        v.put("downloadStatus", info.getDownloadStatus());
        v.put("json", gson.toJson(info));
        getWritableDatabase().insert("download_file", null, v);
    }

    /**
     * fileId 0 stands for every row of that type at status 2.
     */
    public void updateStatus(String fileType, int fileId, int status, String errorMsg) {
        ContentValues v = new ContentValues();
        v.put("downloadStatus", status);
        v.put("errorMsg", errorMsg);
        // With fileId 0 the second argument becomes status 2; for example, updateStatus("fm", 0,
        // 3, null) moves every queued fm row to 3.
        getWritableDatabase().update("download_file", v, fileId == 0 ? "fileType=? AND downloadStatus=?" : "fileType=? AND fileId=?",
                key(fileType, fileId == 0 ? 2 : fileId));
    }

    public void updateStatusPrivate(String fileType, int fileId, int status) {
        updateStatus(fileType, fileId, status, null);
    }

    public void updateProgress(ScenicZipInfo info) {
        ContentValues v = new ContentValues();
        v.put("json", gson.toJson(info));
        // Stores the whole bean as json, including its progress and lengths; the status and
        // errorMsg columns are untouched.
        getWritableDatabase().update("download_file", v, "fileType=? AND fileId=?", key(info.getFileType(), fileId(info)));
    }

    public void deletePrivate(String fileType, int fileId) {
        getWritableDatabase().delete("download_file", "fileType=? AND fileId=?", key(fileType, fileId));
    }

    public void deleteAlbum(int albumId) {
        // Removes every fm episode row of the album, whatever its status; no files are touched
        // here.
        getWritableDatabase().delete("download_file", "fileType=? AND parentId=?", key("fm", albumId));
    }
}
