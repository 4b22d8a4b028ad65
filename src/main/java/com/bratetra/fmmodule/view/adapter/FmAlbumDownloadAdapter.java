/*
 * Adapter of the downloaded albums. setAlbums replaces the list and redraws. Each getView builds a
 * fresh FmAlbumDownloadItem for its position, giving it the whole list and the shared update
 * listener.
 */
package com.bratetra.fmmodule.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratetra.basecomponet.download.bean.FmAlbumDBean;
import com.bratetra.fmmodule.view.item.FmAlbumDownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded albums; a row is made for its position, so rows are not reused.
 */
public class FmAlbumDownloadAdapter extends BaseAdapter {

    private final Activity activity;
    private final FmAlbumDownloadItem.UpdateListener updateListener;
    /**
     * Starts empty rather than null, so getCount works before setAlbums is called.
     */
    private List<FmAlbumDBean> albums = new ArrayList<>();

    public FmAlbumDownloadAdapter(Activity activity, FmAlbumDownloadItem.UpdateListener updateListener) {
        this.activity = activity;
        this.updateListener = updateListener;
    }

    /**
     * The list must not be null, since getCount reads its size; this setter notifies the list view
     * itself.
     */
    public void setAlbums(List<FmAlbumDBean> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored because the position is fixed in the item's constructor; a reused
        // view would still show its old position.
        FmAlbumDownloadItem item = new FmAlbumDownloadItem(activity, position);
        item.setData(albums);
        item.setUpdateListener(updateListener);
        return item;
    }
}
