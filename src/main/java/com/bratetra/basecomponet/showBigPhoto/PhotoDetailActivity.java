/*
 * Full-screen viewer for one picture out of a list. open packs a copy of the list and an index
 * into the intent. onCreate reads them back, loads that picture's URL into the single image view,
 * and closes the screen when the image is tapped.
 */
package com.bratetra.basecomponet.showBigPhoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetra.basecomponet.R;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture at index of the list full screen; a tap closes it.
 */
public class PhotoDetailActivity extends BaseActivity {

    public static void open(Activity activity, List<PicBean> pics, int index) {
        Intent intent = new Intent(activity, PhotoDetailActivity.class);
        // The list is copied into an ArrayList because putExtra needs a Serializable value;
        // PicBean is Serializable as well, so the whole list can travel in the intent.
        intent.putExtra("pics", new ArrayList<>(pics));
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        List<PicBean> pics = (List<PicBean>) getIntent().getSerializableExtra("pics");
        ImageView photo = (ImageView) findViewById(R.id.iv_photo);
        // A missing index extra falls back to 0. An index past the end of the list throws
        // IndexOutOfBoundsException here.
        ImageLoader.getInstance().displayImage(pics.get(getIntent().getIntExtra("index", 0)).getPic_url(), photo,
                DisplayImageOption.getSquareImageOptions());
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
