/*
 * One row of the download table, used both as the object DownloadTask reads its url and target
 * from and writes progress into, and as the json that ScenicZipDao stores whole. Gson writes every
 * field into the json column. When a row is read back, id, downloadStatus and errorMsg are
 * replaced by the values in their own columns, so those columns are the values that count.
 */
package com.bratetra.basecomponet.download.bean;

import java.io.Serializable;

/**
 * One download row: an fm audio (fileType "fm", fileId = audio id, parentId = album id) or a scenic
 * package (fileType "scenic", keyed by scenicId).
 */
public class ScenicZipInfo implements Serializable {

    /**
     * The database row id; ScenicZipDao.query overwrites it from the id column, whatever the
     * stored json held.
     */
    private int id;
    private String fileType;
    private int fileId;
    private int parentId;
    /**
     * Position of an fm audio within its album; queryFileAlbum sorts done rows by it.
     */
    private int idx;
    private int scenicId;
    private int cityId;
    private int countryId;
    private String scenicName;
    private int versionId;
    private String url;
    /**
     * DownloadTask writes to folder/fileName; for a scenic package, unzip expands the archive into
     * folder and then deletes the zip.
     */
    private String folder;
    private String fileName;
    /**
     * Total size in bytes, and 0 or less means unknown, in which case DownloadTask always
     * connects. The task sets it to the resume offset plus the response's content length.
     */
    private long originalFileLength;
    private long loadedFileLength;
    /**
     * Percent done, computed as loaded*100/total; for example, 3,000,000 of 12,000,000 bytes gives
     * 25.0. Set to 100 when the download completes.
     */
    private float progress;
    /**
     * Always refilled from the downloadStatus column on read; the copy inside the json can be
     * stale.
     */
    private int downloadStatus;
    private String json;
    /**
     * DownloadTask sets it to the IOException's message, and it is read back from the errorMsg
     * column.
     */
    private String errorMsg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getOriginalFileLength() {
        return originalFileLength;
    }

    public void setOriginalFileLength(long originalFileLength) {
        this.originalFileLength = originalFileLength;
    }

    public long getLoadedFileLength() {
        return loadedFileLength;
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

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
