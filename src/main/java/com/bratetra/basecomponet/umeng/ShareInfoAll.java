/*
 * Carries share content. It has no setters, so only deserialization fills it.
 * ShareDialog.setShareInfoAll copies all four getters into the dialog.
 */
package com.bratetra.basecomponet.umeng;

import java.io.Serializable;

/** What a share carries, as the API gives it in share_info. */
public class ShareInfoAll implements Serializable {

    private String title;
    private String url;
    private String description;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
