/*
 * Builds Universal Image Loader display options with memory and disk caching always on; the square
 * variant uses image_empty as the loading, empty-uri and failure image.
 */
package com.bratetra.basecomponet.common.view.base;

import com.bratetra.basecomponet.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayImageOption {

    public static DisplayImageOptions getSquareImageOptions() {
        return getRectangleImageOptions(0, R.mipmap.image_empty, R.mipmap.image_empty);
    }

    /** rounding: corner radius in px (0 or less: square corners); a res of 0 shows no image. */
    public static DisplayImageOptions getRectangleImageOptions(int rounding, int loadingRes, int emptyRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(emptyRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // For 0 or less no displayer is set, leaving the builder's default.
        if (rounding > 0) {
            builder.displayer(new RoundedBitmapDisplayer(rounding));
        }
        return builder.build();
    }
}
