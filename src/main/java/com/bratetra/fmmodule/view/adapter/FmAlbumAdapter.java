/*
 * List adapter for album rows. It holds the list given by setFmAlbumItemBeen and reuses
 * FmAlbumItem views, rebinding each one with its position, the whole list and the top-divider
 * flag. Callers must call notifyDataSetChanged after setting a list, since the setter does not.
 */
package com.bratetra.fmmodule.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratetra.fmmodule.model.FmAlbumItemBean;
import com.bratetra.fmmodule.view.item.FmAlbumItem;

import java.util.List;

public class FmAlbumAdapter extends BaseAdapter {

    private Activity activity;
    /** Whether the first row shows its top divider. */
    private boolean topDiv;
    private List<FmAlbumItemBean> fmAlbumItemBeen;

    public FmAlbumAdapter(Activity activity, boolean topDiv) {
        this.activity = activity;
        this.topDiv = topDiv;
    }

    public void setFmAlbumItemBeen(List<FmAlbumItemBean> fmAlbumItemBeen) {
        this.fmAlbumItemBeen = fmAlbumItemBeen;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the list view asks for no rows before data
        // arrives.
        return fmAlbumItemBeen == null ? 0 : fmAlbumItemBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return fmAlbumItemBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound below. They get the position and the whole list rather than
        // one bean, so FmAlbumItem decides per position, for example whether the first row shows
        // its divider.
        if (convertView == null) {
            convertView = new FmAlbumItem(activity);
        }
        ((FmAlbumItem) convertView).setData(position, fmAlbumItemBeen, topDiv);
        return convertView;
    }
}
