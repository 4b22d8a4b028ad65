// Stands in for Umeng share (not rebuilt): a shared web link.
package com.umeng.socialize.media;

public class UMWeb extends UMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
