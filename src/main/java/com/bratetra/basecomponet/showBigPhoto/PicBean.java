/*
 * Serializable holder of one picture URL, so a list of them can be put into PhotoDetailActivity's
 * intent.
 */
package com.bratetra.basecomponet.showBigPhoto;

import java.io.Serializable;

public class PicBean implements Serializable {
    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
