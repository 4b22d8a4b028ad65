/*
 * Builds one page of four sections from a single FmManager request: a horizontal country
 * RecyclerView, an album list, an audio grid and a recent-audio list. The constructor sets up the
 * adapters, installs the IFmMain callback and starts the first request. getData repeats that
 * request, and each non-null response is drawn by show and then reported to iRefresh. The album
 * and recent adapters last for the whole page and receive new items, while the country and grid
 * adapters are created again for each response.
 */
package com.bratetra.fmmodule.view.item;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bratetra.basecomponet.common.view.widget.NoScrollGridView;
import com.bratetra.basecomponet.common.view.widget.NoScrollListview;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmMainResponse;
import com.bratetra.fmmodule.presenter.FmManager;
import com.bratetra.fmmodule.view.adapter.AlbumCountryNameAdapter;
import com.bratetra.fmmodule.view.adapter.FmAlbumAdapter;
import com.bratetra.fmmodule.view.adapter.FmAudioGridAdapter;
import com.bratetra.fmmodule.view.adapter.FmAudioListAdapter;

/**
 * The 收听 main page: country menu, promoted albums, promoted audios and recent audios.
 */
public class FmMainItem extends LinearLayout {

    public interface IRefresh {
        void onSuccess();
    }

    private Activity activity;
    private IRefresh iRefresh;
    private FmManager fmManager;
    private RecyclerView rv_country;
    private NoScrollListview lv_album;
    private NoScrollGridView gv_audio;
    private NoScrollListview lv_recent;
    private FmAlbumAdapter fmAlbumAdapter;
    private FmAudioListAdapter recentAdapter;

    public FmMainItem(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.item_fm_main, this, true);
        rv_country = (RecyclerView) findViewById(R.id.rv_country);
        // Horizontal layout, not reversed, so country entries scroll sideways.
        rv_country.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        lv_album = (NoScrollListview) findViewById(R.id.lv_album);
        fmAlbumAdapter = new FmAlbumAdapter(activity, false);
        lv_album.setAdapter(fmAlbumAdapter);
        gv_audio = (NoScrollGridView) findViewById(R.id.gv_audio);
        lv_recent = (NoScrollListview) findViewById(R.id.lv_recent);
        recentAdapter = new FmAudioListAdapter(activity, "online");
        lv_recent.setAdapter(recentAdapter);
        fmManager = new FmManager(activity);
        // iRefresh hears only about non-null responses; a null response changes nothing on screen.
        fmManager.setiFmMain(new FmManager.IFmMain() {
            @Override
            public void onSuccess(FmMainResponse r) {
                if (r != null) {
                    show(r.getResult());
                    if (iRefresh != null) {
                        iRefresh.onSuccess();
                    }
                }
            }
        });
        // The first request starts here, before a caller can call setiRefresh; iRefresh is read
        // only when the answer arrives.
        getData();
    }

    public void setiRefresh(IRefresh iRefresh) {
        this.iRefresh = iRefresh;
    }

    public void getData() {
        fmManager.getFmMain();
    }

    private void show(FmMainResponse.Result result) {
        // A new country adapter is made for every response, unlike the album and recent adapters,
        // which keep their instance and take new items.
        AlbumCountryNameAdapter countryAdapter = new AlbumCountryNameAdapter(activity, 0, result.getMenu_list());
        countryAdapter.setSelectedColor(false);
        rv_country.setAdapter(countryAdapter);
        // Each section updates only when both its list object and its data are present; otherwise
        // it keeps what it showed before.
        if (result.getPromote_album_list() != null && result.getPromote_album_list().getData() != null) {
            fmAlbumAdapter.setFmAlbumItemBeen(result.getPromote_album_list().getData().getItems());
            fmAlbumAdapter.notifyDataSetChanged();
        }
        if (result.getPromote_audio_list() != null && result.getPromote_audio_list().getData() != null) {
            // The grid gets a new FmAudioGridAdapter for every response, using TYPE_NORMAL rows.
            gv_audio.setAdapter(new FmAudioGridAdapter(activity, result.getPromote_audio_list().getData().getItems(),
                    FmAudioGridItem.TYPE_NORMAL));
        }
        if (result.getRecently_audio_list() != null && result.getRecently_audio_list().getData() != null) {
            recentAdapter.setFmAudioItemBeens(result.getRecently_audio_list().getData().getItems());
            recentAdapter.notifyDataSetChanged();
        }
    }
}
