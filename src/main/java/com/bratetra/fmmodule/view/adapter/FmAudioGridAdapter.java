/*
 * Grid adapter that shows at most the first six audios of the given list. Each one is an
 * FmAudioGridItem filled with the bean and the type passed in, and the first three positions also
 * get a mark.
 */
package com.bratetra.fmmodule.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.fmmodule.view.item.FmAudioGridItem;

import java.util.ArrayList;
import java.util.List;

public class FmAudioGridAdapter extends BaseAdapter {

    private List<FmAudioItemBean> fmAudioItemBeen;
    private Activity activity;
    private int type;

    public FmAudioGridAdapter(Activity activity, List<FmAudioItemBean> fmAudioItemBeen, int type) {
        this.activity = activity;
        this.fmAudioItemBeen = new ArrayList<>();
        // The caller's list replaces the new ArrayList at once, so the grid reads the caller's
        // list directly.
        this.fmAudioItemBeen = fmAudioItemBeen;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Capped at six cells: 10 audios give 6 cells, 4 give 4.
        return fmAudioItemBeen.size() <= 6 ? fmAudioItemBeen.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return fmAudioItemBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the bean's hashCode.
        return fmAudioItemBeen.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new item is made only when there is no view to recycle. setData below runs on
            // every call, so a reused view takes the current bean.
            convertView = new FmAudioGridItem(activity);
        }
        ((FmAudioGridItem) convertView).setData(fmAudioItemBeen.get(position), type);

        // Only positions 0 to 2 get showMark.
        if (position < 3) {
            ((FmAudioGridItem) convertView).showMark(); // 前3个展示
        }
        
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
