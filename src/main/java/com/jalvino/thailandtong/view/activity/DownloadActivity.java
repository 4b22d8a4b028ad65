/*
 * Lists the stored fm albums from FmAlbumDao in a ListView. The query runs on the thread pool and
 * its result reaches the adapter on the main thread. The query runs again on every onResume and
 * whenever the adapter's UpdateListener fires, so both coming back to the screen and a change
 * reported by a row refresh the list.
 */
package com.jalvino.thailandtong.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.download.bean.FmAlbumDBean;
import com.bratetra.basecomponet.download.database.FmAlbumDao;
import com.bratetra.fmmodule.view.adapter.FmAlbumDownloadAdapter;
import com.bratetra.fmmodule.view.item.FmAlbumDownloadItem;
import com.jalvino.thailandtong.R;

import java.util.List;

/**
 * The downloaded fm albums (opened from the main page's download icon).
 */
public class DownloadActivity extends BaseActivity {

    private FmAlbumDownloadAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dl_title);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onUpdate reloads the whole list rather than patching one row.
        adapter = new FmAlbumDownloadAdapter(this, new FmAlbumDownloadItem.UpdateListener() {
            @Override
            public void onUpdate() {
                load();
            }
        });
        ((ListView) findViewById(R.id.lv_album_download)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also covers the first display, because onResume
        // always follows onCreate.
        load();
    }

    private void load() {
        // THREAD_POOL_EXECUTOR lets several loads run at once, so their results reach setAlbums in
        // the order they finish.
        new AsyncTask<Void, Void, List<FmAlbumDBean>>() {
            @Override
            protected List<FmAlbumDBean> doInBackground(Void... params) {
                return FmAlbumDao.getInstance().queryAll();
            }

            @Override
            protected void onPostExecute(List<FmAlbumDBean> albums) {
                adapter.setAlbums(albums);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
