/*
 * Holds one download's identity (scenic name, row id, url, pid, cid, file id and type) together
 * with its byte count, progress, status and error details, as a plain value object filled through
 * setters. Only id, fileId, fileType, progress and status have getters, so scenicName, url, pid,
 * cid, loadedFileLength, errorCode and errorMsg are written here but never read back within this
 * class. The status and the error code use different types: status is an int and errorCode is
 * text.
 */
package com.bratetra.basecomponet.download;

/**
 * A download's state as EventMsg posts it; status codes as in DownloadService (2, 3, 4, 5, 14, 20,
 * or a failure's error code).
 */
public class DownloadEvent {
    private String scenicName;
    private int id;
    private String url;
    private int pid;
    private int cid;
    private int fileId;
    private String fileType;
    private long loadedFileLength;
    private float progress;
    private int status;
    private String errorCode;
    private String errorMsg;

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setLoadedFileLength(long loadedFileLength) {
        this.loadedFileLength = loadedFileLength;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
