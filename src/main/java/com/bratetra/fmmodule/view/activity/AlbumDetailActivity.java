/*
 * Album screen. onCreate reads the album id from the intent, wires the exit and batch-download
 * buttons, attaches an empty audio list adapter and then asks FmManager for the album detail. The
 * callback fills the title, the brief, the first image and the audio list. The listener is
 * registered before getFmAlbumDetail is called, as FmManager requires. A failed request leaves the
 * screen empty, because FmManager drops failures for this request.
 */
package com.bratetra.fmmodule.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.basecomponet.common.view.widget.NoScrollListview;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmAlbumDetailResponse;
import com.bratetra.fmmodule.model.FmAlbumItemBean;
import com.bratetra.fmmodule.presenter.FmManager;
import com.bratetra.fmmodule.view.adapter.FmAudioListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/** One album: its title, image, brief and audios, and the way to batch-download them. */
public class AlbumDetailActivity extends BaseActivity {

    /**
     * Album id from the intent, 0 when the extra is missing; it is used both for the request and
     * for the batch download screen.
     */
    private int id;
    private TextView album_title;
    private TextView album_brief;
    private ImageView album_img;
    private FmAudioListAdapter fmAudioListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        id = getIntent().getIntExtra("id", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.fm_album_detail);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_batch_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the same album id to the batch download screen.
                FmBatchDownloadActivity.open(AlbumDetailActivity.this, id);
            }
        });
        album_title = (TextView) findViewById(R.id.album_title);
        album_brief = (TextView) findViewById(R.id.album_brief);
        album_img = (ImageView) findViewById(R.id.album_img);
        // The adapter is attached empty now and filled when the answer arrives.
        fmAudioListAdapter = new FmAudioListAdapter(this, "online");
        ((NoScrollListview) findViewById(R.id.nl_fmalbumlist)).setAdapter(fmAudioListAdapter);
        // A local manager is enough: the pending request's callback keeps it reachable until the
        // answer comes.
        FmManager fmManager = new FmManager(this);
        fmManager.setiFmAlbumDetail(new FmManager.IFmAlbumDetail() {
            @Override
            public void onSuccess(FmAlbumDetailResponse r) {
                // r is non-null here because FmManager only calls this listener on success.
                FmAlbumItemBean album = r.getResult();
                album_title.setText(album.getTitle());
                album_brief.setText(album.getBrief());
                // Only the first image is shown; with no images the view keeps whatever the layout
                // gives it.
                if (album.getImgs() != null && album.getImgs().size() > 0) {
                    ImageLoader.getInstance().displayImage(album.getImgs().get(0).getImg_url(), album_img,
                            DisplayImageOption.getSquareImageOptions());
                }
                // The adapter receives the album's list itself, and notifyDataSetChanged redraws
                // the rows.
                fmAudioListAdapter.setFmAudioItemBeens(album.getAudios());
                fmAudioListAdapter.notifyDataSetChanged();
            }
        });
        fmManager.getFmAlbumDetail(id);
    }

    /**
     * The id extra is the only input that onCreate reads.
     */
    public static void open(Activity activity, int id) {
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
}
