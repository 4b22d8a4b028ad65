/*
 * Value object that FmAlbumDao.query builds for each album with downloads. It sets the album id
 * first, then the count and formatted size of the album's done episodes, and then, if the stored
 * album detail parses, its title and first image.
 */
package com.bratetra.basecomponet.download.bean;

/**
 * A downloaded album: id and albumId are both the album id; title and image come from the stored
 * album detail, downloadedNum and downloadedMb from its done rows.
 */
public class FmAlbumDBean {
    private int id;
    private int albumId;
    private String title;
    private String image;
    private int downloadedNum;
    private String downloadedMb;

    public int getId() {
        return id;
    }

    public int getAlbumId() {
        return albumId;
    }

    /**
     * Sets id and albumId together, so the two always hold the same album id; id has no setter of
     * its own.
     */
    public void setAlbumId(int albumId) {
        this.id = albumId;
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDownloadedNum() {
        return downloadedNum;
    }

    public void setDownloadedNum(int downloadedNum) {
        this.downloadedNum = downloadedNum;
    }

    public String getDownloadedMb() {
        return downloadedMb;
    }

    public void setDownloadedMb(String downloadedMb) {
        this.downloadedMb = downloadedMb;
    }
}
