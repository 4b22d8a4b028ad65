// Stands in for Umeng share (not rebuilt): shared music and the link it opens.
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {

    public String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
