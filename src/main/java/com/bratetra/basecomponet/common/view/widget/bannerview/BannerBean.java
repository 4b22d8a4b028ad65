/*
 * Four private fields named after the response keys, with no accessors.
 */
package com.bratetra.basecomponet.common.view.widget.bannerview;

/** One entry of the main page's ad_info. */
public class BannerBean {
    private int id;
    private String title;
    private String img_url;
    private String link;
}
