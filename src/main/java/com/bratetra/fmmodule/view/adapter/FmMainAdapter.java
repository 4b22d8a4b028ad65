/*
 * One-row adapter whose only row is the FmMainItem made in the constructor. getView always returns
 * it, refresh asks it to reload, and setiRefresh passes the listener on to it.
 */
package com.bratetra.fmmodule.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratetra.fmmodule.view.item.FmMainItem;

/** The main page as the one row of its list (so the list's pull-to-refresh covers it). */
public class FmMainAdapter extends BaseAdapter {

    private FmMainItem fmMainItem;

    public FmMainAdapter(Activity activity) {
        fmMainItem = new FmMainItem(activity);
    }

    public void setiRefresh(FmMainItem.IRefresh iRefresh) {
        fmMainItem.setiRefresh(iRefresh);
    }

    public void refresh() {
        fmMainItem.getData();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return fmMainItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; the same view instance is returned every time, so its loaded
        // content is kept.
        return fmMainItem;
    }
}
