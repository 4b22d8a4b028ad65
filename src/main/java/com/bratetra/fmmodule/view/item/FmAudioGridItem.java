/*
 * Audio tile. The constructor inflates the layout and sets one click listener that opens
 * AudioDetailActivity for the bound audio with "play" and the online play list. setData binds the
 * title and the first image and hides the mark; showMark shows the mark afterwards.
 */
package com.bratetra.fmmodule.view.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.view.activity.AudioDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One audio tile of a grid; a tap plays it in AudioDetailActivity. */
public class FmAudioGridItem extends LinearLayout {

    public static final int TYPE_NORMAL = 0;

    private Activity activity;
    private FmAudioItemBean fmAudioItemBean;
    private ImageView iv_image;
    private TextView tv_title;
    private View iv_mark;

    public FmAudioGridItem(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.item_fm_audio_grid, this, true);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_mark = findViewById(R.id.iv_mark);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when tapped, so a tile that was rebound opens its newest audio.
                AudioDetailActivity.open(activity, fmAudioItemBean.getId(), fmAudioItemBean.getAlbum_id(),
                        "play", AudioDetailActivity.PLAY_LIST_ONLINE);
            }
        });
    }

    public void setData(FmAudioItemBean bean, int type) {
        fmAudioItemBean = bean;
        tv_title.setText(bean.getTitle());
        // The mark is hidden on every bind so a reused tile does not keep it; showMark therefore
        // has to be called after setData.
        iv_mark.setVisibility(View.GONE);
        // Loads only the first image, and only when the list has at least one.
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            ImageLoader.getInstance().displayImage(bean.getImgs().get(0).getImg_url(), iv_image,
                    DisplayImageOption.getRectangleImageOptions(0, 0, 0));
        }
    }

    /** Marks the tile as one of the first three. */
    public void showMark() {
        // Must follow setData, which hides the mark again.
        iv_mark.setVisibility(View.VISIBLE);
    }
}
