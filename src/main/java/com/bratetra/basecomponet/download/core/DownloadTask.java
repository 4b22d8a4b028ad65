/*
 * Runs one HTTP download on its own thread and appends to any partial file, so that a paused or
 * failed transfer resumes from the bytes already on disk. pause, delete and cancel set flags that
 * the copy loop checks between reads. At its end, run reports exactly one outcome to the listener:
 * delete or cancel, paused, failed with a code, or completed. If delete or cancel is called during
 * a run, it only records the request, and the task's own thread removes the file after the loop
 * stops, so the file is never deleted while it is still being written.
 */
package com.bratetra.basecomponet.download.core;

import com.bratetra.basecomponet.download.bean.ScenicZipInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads info's url to folder/fileName on its own thread, resuming from the bytes already on
 * disk (Range). pause keeps them; delete and cancel remove them.
 */
public class DownloadTask implements Runnable {

    public interface OnDownloadListener {
        void onDownloadProgress(ScenicZipInfo info);

        void onDownloadCompleted(ScenicZipInfo info);

        void onDownloadPaused(ScenicZipInfo info);

        void onDownloadDelete(String fileType);

        void onDownloadCanceled(ScenicZipInfo info);

        void onDownloadFailed(int code, ScenicZipInfo info);
    }

    private final ScenicZipInfo info;
    private final OnDownloadListener listener;
    /**
     * Volatile because pause() writes it from another thread while the copy loop reads it; no lock
     * is taken for it.
     */
    private volatile boolean paused;
    /**
     * null means no removal was asked for, true means delete and false means cancel; it is read
     * and written under the task's lock together with running.
     */
    private Boolean remove;
    private boolean running;

    public DownloadTask(ScenicZipInfo info, OnDownloadListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public ScenicZipInfo getInfo() {
        return info;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Resets the flags before launching, so a paused or finished task can be started again; a
     * second start while running does nothing.
     */
    public synchronized void start() {
        if (!running) {
            paused = false;
            remove = null;
            running = true;
            new Thread(this).start();
        }
    }

    public void pause() {
        paused = true;
    }

    public void delete() {
        stop(true);
    }

    public void cancel() {
        stop(false);
    }

    /**
     * Under the lock, a running task only records the request and returns, and run handles it
     * after its loop ends; otherwise the file is removed here, on the caller's thread.
     */
    private void stop(boolean delete) {
        synchronized (this) {
            paused = true;
            remove = delete;
            if (running) {
                return;
            }
        }
        removeFile(delete);
    }

    private void removeFile(boolean delete) {
        // The delete result is ignored, so a file that is already gone still leads to the
        // callback.
        new File(info.getFolder(), info.getFileName()).delete();
        if (delete) {
            listener.onDownloadDelete(info.getFileType());
        } else {
            listener.onDownloadCanceled(info);
        }
    }

    @Override
    public void run() {
        int code = 0;
        File file = new File(info.getFolder(), info.getFileName());
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            // The bytes already on disk become the resume offset, which is 0 for a new file.
            long done = file.length();
            // Skips the network when the file is known to be complete, for example a total of 5000
            // with 5000 bytes on disk; an unknown total (0 or less) always connects.
            if (info.getOriginalFileLength() <= 0 || done < info.getOriginalFileLength()) {
                connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                connection.setRequestProperty("Range", "bytes=" + done + "-");
                code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code);
                }
                // Only a 206 answer honours the Range header. Any other success, such as 200,
                // sends the whole file, so the offset drops to 0 and the file is overwritten
                // rather than appended.
                done = code == HttpURLConnection.HTTP_PARTIAL ? done : 0;
                // The total is the offset plus the remaining length; for example, 4000 bytes on
                // disk and a 206 with content length 6000 give 10000.
                info.setOriginalFileLength(done + connection.getContentLengthLong());
                long last = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                    byte[] buf = new byte[8192];
                    // paused is checked before each read, so a pause takes effect after at most
                    // one more 8 KB block.
                    for (int n; !paused && (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        info.setLoadedFileLength(done);
                        info.setProgress(done * 100f / info.getOriginalFileLength());
                        // Listener calls are throttled to one every 200 ms. The last blocks may go
                        // unreported here, and the final state reaches the listener through the
                        // outcome callback.
                        if (System.currentTimeMillis() - last > 200) {
                            last = System.currentTimeMillis();
                            listener.onDownloadProgress(info);
                        }
                    }
                }
            }
            // Reflects what is actually on disk, including when no connection was made.
            info.setLoadedFileLength(file.length());
            // Clears a success code such as 206, so that a non-zero code afterwards always means
            // failure.
            code = 0;
        } catch (IOException e) {
            // A failure before any response becomes -1; otherwise the last response code is kept,
            // for example 404.
            code = code == 0 ? -1 : code;
            info.setErrorMsg(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        Boolean removing;
        // running is cleared and remove is read together under the lock. A stop arriving at this
        // point is either seen here, or finds running false and removes the file itself.
        synchronized (this) {
            running = false;
            removing = remove;
        }
        // Removal takes precedence over pause, and pause takes precedence over failure.
        if (removing != null) {
            removeFile(removing);
        } else if (paused) {
            listener.onDownloadPaused(info);
        } else if (code != 0) {
            listener.onDownloadFailed(code, info);
        } else {
            listener.onDownloadCompleted(info);
        }
    }
}
