/*
 * Turns DownloadService's requests into DownloadTasks and keeps the database rows in step with
 * each task's outcome. Task state lives in static fields shared by every instance: the single fm
 * task, and maps of scenic tasks keyed by the url's hash code. Each task gets a Listener that
 * stores progress and status through ScenicZipDao before passing the event on to EventMsg. On the
 * main thread, the Listener then chains to the next fm row at status 2. A scenic zip is unpacked
 * into its folder and only then marked done.
 */
package com.bratetra.basecomponet.download.core;

import android.os.Handler;
import android.os.Looper;

import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.download.EventMsg;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The engine DownloadService drives. fm audios go one at a time through downloadFileTask: when it
 * ends, the oldest fm row still at status 2 is next. Scenic packages download side by side, keyed
 * by the url's hash code; a done package (entries under "<scenicId>/") is unpacked in its folder.
 */
public class SmdownloadService {

    /**
     * The fm task that is running, or was last started; startFm replaces it and Listener.end
     * clears or replaces it.
     */
    public static DownloadTask downloadFileTask;
    /**
     * Synchronized because callers and task threads, such as a completing Listener, both change
     * it; LinkedHashMap keeps insertion order.
     */
    public static Map<String, DownloadTask> mDownloaderMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
    /**
     * Entries are dropped when a package restarts or is cancelled.
     */
    public static Map<String, DownloadTask> autoPauseDownloaderMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScenicZipDao dao = ScenicZipDao.getInstance();

    /**
     * fm: 2 starts the file unless one is running (it then waits its turn), 4 removes it; for 3
     * DownloadService has already paused the task.
     */
    public void setDownloadTask(int action, ScenicZipInfo info) {
        DownloadTask task = downloadFileTask;
        // While an fm task is running nothing starts here; the row waits at status 2 for
        // Listener.end to pick it up.
        if (action == 2 && (task == null || !task.isRunning())) {
            startFm(info);
        } else if (action == 4) {
            // Deleting the running file goes through its own task, so that task's thread removes
            // it; otherwise a fresh, never-started task removes the file and fires the delete
            // callback at once.
            boolean current = task != null && task.getInfo().getFileId() == info.getFileId();
            (current ? task : new DownloadTask(info, new Listener(info))).delete();
        }
    }

    private void startFm(ScenicZipInfo info) {
        downloadFileTask = new DownloadTask(info, new Listener(info));
        downloadFileTask.start();
    }

    public void downloadScenicZip(ScenicZipInfo info) {
        String key = String.valueOf(info.getUrl().hashCode());
        // A running task for the same url is left alone, so repeated calls never start a second
        // download of it.
        if (mDownloaderMap.containsKey(key) && mDownloaderMap.get(key).isRunning()) {
            return;
        }
        autoPauseDownloaderMap.remove(key);
        // Marks the row as downloading before the task begins.
        dao.updateStatusPrivate("scenic", info.getScenicId(), 2);
        DownloadTask task = new DownloadTask(info, new Listener(info));
        mDownloaderMap.put(key, task);
        task.start();
    }

    public void pause(int scenicId) {
        // Iterates over a copy because task threads also change the map.
        for (DownloadTask task : new ArrayList<>(mDownloaderMap.values())) {
            if (task.getInfo().getScenicId() == scenicId) {
                task.pause();
            }
        }
    }

    /**
     * Removes each package: task, row, zip and unpacked folder.
     */
    public void cancel(List<Integer> ids) {
        for (int id : ids) {
            // The row is read before it is deleted, so its url and folder are still known.
            ScenicZipInfo row = dao.queryByFileIdPrivate("scenic", id);
            dao.deletePrivate("scenic", id);
            if (row != null) {
                String key = String.valueOf(row.getUrl().hashCode());
                // Looks in the active map first, then in the auto-paused one.
                DownloadTask task = mDownloaderMap.containsKey(key) ? mDownloaderMap.remove(key) : autoPauseDownloaderMap.remove(key);
                (task != null ? task : new DownloadTask(row, new Listener(row))).cancel();
                // Also removes the unpacked tree, which unzip writes under folder/<scenicId>.
                FileUtil.delete(new File(row.getFolder(), String.valueOf(id)));
            }
        }
    }

    public void cancelAll() {
        List<Integer> ids = new ArrayList<>();
        // Collects packages at status 2 and 3; done packages (status 5) are kept.
        for (int status = 2; status <= 3; status++) {
            for (ScenicZipInfo row : dao.queryByStatus("scenic", status)) {
                ids.add(row.getScenicId());
            }
        }
        cancel(ids);
    }

    /**
     * Restarts every paused or failed package.
     */
    public void resumeAll() {
        for (ScenicZipInfo row : dao.queryByStatus("scenic", 3)) {
            downloadScenicZip(row);
        }
    }

    /**
     * DownloadService has dropped the fm task on mobile data; the queued rows are paused so none
     * starts.
     */
    public void onDownloadWifiFalse() {
        // fileId 0 makes updateStatus move every fm row at status 2 to 3.
        dao.updateStatus("fm", 0, 3, null);
    }

    /**
     * Writes each entry to folder/entryName, creating parent directories, and deletes the zip only
     * after every entry is written; if an IOException occurs, the zip stays on disk.
     */
    private static void unzip(ScenicZipInfo info) throws IOException {
        File zip = new File(info.getFolder(), info.getFileName());
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(info.getFolder(), entry.getName());
                out.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    try (OutputStream o = new FileOutputStream(out)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            o.write(buf, 0, n);
                        }
                    }
                }
            }
        }
        zip.delete();
    }

    /**
     * One per task and bound to that task's info. end compares this info by identity with
     * downloadFileTask's info to tell whether this task is still the current fm task.
     */
    private class Listener extends EventMsg {
        private final ScenicZipInfo info;

        Listener(ScenicZipInfo info) {
            this.info = info;
        }

        @Override
        public void onDownloadProgress(ScenicZipInfo info) {
            dao.updateProgress(info);
            super.onDownloadProgress(info);
        }

        @Override
        public void onDownloadCompleted(ScenicZipInfo info) {
            // For a scenic package, done means unpacked: an unzip failure is reported as a failure
            // with code -1, and the row goes to status 3.
            if ("scenic".equals(info.getFileType())) {
                try {
                    unzip(info);
                } catch (IOException e) {
                    info.setErrorMsg(e.getMessage());
                    onDownloadFailed(-1, info);
                    return;
                }
                // Removed only on success, so failed or paused packages keep their task in the
                // map.
                mDownloaderMap.remove(String.valueOf(info.getUrl().hashCode()));
            }
            info.setProgress(100);
            end(5);
            super.onDownloadCompleted(info);
        }

        @Override
        public void onDownloadPaused(ScenicZipInfo info) {
            // 0 stores the progress but leaves the status column unchanged.
            end(0);
            super.onDownloadPaused(info);
        }

        @Override
        public void onDownloadDelete(String fileType) {
            // -1 skips both database writes, because the row is being removed.
            end(-1);
            super.onDownloadDelete(fileType);
        }

        @Override
        public void onDownloadFailed(int code, ScenicZipInfo info) {
            // Status 3 is the one resumeAll restarts, so failed packages are retried along with
            // paused ones.
            end(3);
            super.onDownloadFailed(code, info);
        }

        /**
         * Stores the row (and the status, if any) and, once DownloadService is done on the main
         * thread, starts the next queued fm row (or, with none, clears downloadFileTask) unless it
         * dropped or replaced this task.
         */
        private void end(int status) {
            if (status >= 0) {
                dao.updateProgress(info);
            }
            if (status > 0) {
                dao.updateStatus(info.getFileType(), "scenic".equals(info.getFileType()) ? info.getScenicId() : info.getFileId(), status, info.getErrorMsg());
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    List<ScenicZipInfo> queue = dao.queryByStatus("fm", 2);
                    // Identity check: when this task is not the current fm task, for example when
                    // it is a scenic task or a newer startFm replaced it, nothing is chained.
                    if (downloadFileTask != null && downloadFileTask.getInfo() == info) {
                        if (queue.isEmpty()) {
                            downloadFileTask = null;
                        } else {
                            // The oldest queued row, since queryByStatus orders by id.
                            startFm(queue.get(0));
                        }
                    }
                }
            });
        }
    }
}
