// Stands in for the map screen: the map SDK is not rebuilt, so it shows the place and action it was given.
package com.jalvino.thailandtong.view.activity.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.jalvino.thailandtong.R;

/**
 * Missing "lat" or "lng" extras read as 0, so an intent that carries only an action shows 0.0 and
 * 0.0 in the map_place text; a missing action is passed to the format as null.
 */
public class MapAcitvity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.search_around);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_map)).setText(getString(R.string.map_place, getIntent().getDoubleExtra("lat", 0),
                getIntent().getDoubleExtra("lng", 0), getIntent().getAction()));
    }
}
