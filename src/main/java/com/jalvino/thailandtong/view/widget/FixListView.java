/*
 * Adds only the attribute-set constructor, so it is meant to be inflated from layout XML rather
 * than built in code.
 */
package com.jalvino.thailandtong.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetra.basecomponet.common.view.widget.NoScrollListview;

/** The pay dialog's list: a NoScrollListview, as tall as all its rows. */
public class FixListView extends NoScrollListview {

    public FixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
