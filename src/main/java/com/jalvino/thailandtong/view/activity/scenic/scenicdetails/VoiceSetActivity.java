/*
 * Lists the voices passed in the audio_beans extra by name, and returns the tapped one to the
 * caller as a result, closing at once.
 */
package com.jalvino.thailandtong.view.activity.scenic.scenicdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.model.bean.response.AudioBean;

import java.util.ArrayList;

public class VoiceSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_set);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.switch_voice);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The names list is built in the same order as this list, so one position indexes both the
        // shown name and its AudioBean.
        final ArrayList<AudioBean> audioBeans = (ArrayList<AudioBean>) getIntent().getSerializableExtra("audio_beans");
        ArrayList<String> names = new ArrayList<>();
        for (AudioBean audioBean : audioBeans) {
            names.add(audioBean.getName());
        }
        ListView listView = (ListView) findViewById(R.id.lv_voice);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sent under the audioBean key, which ScenicDetailActivity.onActivityResult reads.
                // Leaving without a tap sets no RESULT_OK, so that caller does nothing.
                setResult(RESULT_OK, new Intent().putExtra("audioBean", audioBeans.get(position)));
                finish();
            }
        });
    }
}
