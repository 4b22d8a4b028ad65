/*
 * Adapter of the batch download screen. It holds the album's audios and one set of picked audio
 * ids that every row shares, so a tap on a row changes the same set that toggleCheck and the
 * screen read. setAudios clears the picks, and the caller redraws after changes.
 */
package com.bratetra.fmmodule.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.fmmodule.view.item.FmAudioDownloadItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The audios of the batch download screen and the audio ids picked among them.
 */
public class FmDownloadAdapter extends BaseAdapter {

    private final Activity activity;
    private List<FmAudioItemBean> audios = new ArrayList<>();
    /**
     * Holds audio ids, not positions, so a pick stays attached to its audio; the rows add and
     * remove ids in this set directly.
     */
    private final Set<Integer> checked = new HashSet<>();
    private FmAudioDownloadItem.CheckListener checkListener;

    public FmDownloadAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCheckListener(FmAudioDownloadItem.CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setAudios(List<FmAudioItemBean> audios) {
        this.audios = audios;
        // Picks from an earlier list are dropped; nothing is redrawn here.
        checked.clear();
    }

    /**
     * Picks every pickable audio, or none when all of them were picked.
     */
    public void toggleCheck() {
        Set<Integer> pickable = new HashSet<>();
        for (FmAudioItemBean bean : audios) {
            // Status 4 is the only pickable status, the same test the rows apply.
            if (bean.getDownloadStatus() == 4) {
                pickable.add(bean.getAudio_id());
            }
        }
        // Set equality decides: if exactly the pickable ids are picked, everything is unpicked.
        // Example: pickable {1,2,3} and checked {1,2} gives checked {1,2,3}; a second call empties
        // it.
        boolean all = checked.equals(pickable);
        checked.clear();
        if (!all) {
            checked.addAll(pickable);
        }
    }

    @Override
    public int getCount() {
        return audios.size();
    }

    @Override
    public Object getItem(int position) {
        return audios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused; setData rebinds the bean and reads the tick state again from the shared
        // set.
        FmAudioDownloadItem item = convertView == null ? new FmAudioDownloadItem(activity) : (FmAudioDownloadItem) convertView;
        item.setData(audios.get(position), checked, checkListener);
        return item;
    }
}
