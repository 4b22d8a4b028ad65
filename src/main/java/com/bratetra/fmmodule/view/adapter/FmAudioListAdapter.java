/*
 * List adapter that draws each bean of a replaceable list as an FmAudioListItem. Each row receives
 * the type string, its position, the whole list, sizeVisible and the delete and update listeners.
 * It also records in positionMap the first position at which each audio id was drawn. That map is
 * public, can be swapped through its setter, and is cleared when the list is replaced.
 */
package com.bratetra.fmmodule.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.fmmodule.view.item.FmAudioListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmAudioListAdapter extends BaseAdapter {

    private List<FmAudioItemBean> fmAudioItemBeens = new ArrayList<>();
    private Activity activity;
    private String type;
    /**
     * Maps an audio id to the position getView first drew it at. It fills only as rows are drawn,
     * so ids never shown are absent.
     */
    public Map<Integer, Integer> positionMap = new HashMap<>();
    private FmAudioListItem.DeleteListener deleteListener;
    private FmAudioListItem.UpdateListener updateListener;

    public FmAudioListItem.DeleteListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(FmAudioListItem.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public FmAudioListItem.UpdateListener getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(FmAudioListItem.UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public Map<Integer, Integer> getPositionMap() {
        return positionMap;
    }

    public void setPositionMap(Map<Integer, Integer> positionMap) {
        this.positionMap = positionMap;
    }

    /**
     * Passed to every row on each bind, so a change shows once rows are drawn again.
     */
    private int sizeVisible = 0;
    
    public FmAudioListAdapter(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    public int getSizeVisible() {
        return sizeVisible;
    }

    public void setSizeVisible(int sizeVisible) {
        this.sizeVisible = sizeVisible;
    }

    public List<FmAudioItemBean> getFmAudioItemBeens() {
        return fmAudioItemBeens;
    }

    public void setFmAudioItemBeens(List<FmAudioItemBean> fmAudioItemBeens) {
        this.fmAudioItemBeens = fmAudioItemBeens;
        // Positions belong to the old list, so they are dropped together with it.
        positionMap.clear();
    }
    
    @Override
    public int getCount() {
        // A null list gives zero rows.
        return fmAudioItemBeens == null ? 0 : fmAudioItemBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return fmAudioItemBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return fmAudioItemBeens.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new FmAudioListItem(activity);
        }

        // The containsKey test keeps the first position recorded. If id 7 is drawn at row 3 and
        // again at row 5, the map keeps 3.
        if (!positionMap.containsKey(fmAudioItemBeens.get(position).getId()))
            positionMap.put(fmAudioItemBeens.get(position).getId(), position);

        ((FmAudioListItem) convertView).setData(type, position, fmAudioItemBeens);
        ((FmAudioListItem) convertView).setDeleteListener(deleteListener);
        ((FmAudioListItem) convertView).setUpdateListener(updateListener);
        ((FmAudioListItem) convertView).setSizeVisible(sizeVisible);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
