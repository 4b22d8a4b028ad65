// Stands in for Umeng share (not rebuilt): what a share carries.
package com.umeng.socialize.media;

public class UMediaObject {

    public final Object source;
    public String title;
    public String description;
    public UMImage thumb;

    UMediaObject(Object source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
