/*
 * ViewHolder for one menu item name. It holds the title TextView and the Menuitem the adapter sets
 * on bind. A tap anywhere on the row opens AlbumListActivity with that item's id.
 */
package com.bratetra.fmmodule.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmMainResponse;
import com.bratetra.fmmodule.view.activity.AlbumListActivity;

class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv_title;
    private Activity activity;
    private FmMainResponse.Menuitem menuitem;

    public MyHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        view.setOnClickListener(this);
    }

    public FmMainResponse.Menuitem getMenuitem() {
        return menuitem;
    }

    public void setMenuitem(FmMainResponse.Menuitem menuitem) {
        this.menuitem = menuitem;
    }

    @Override
    public void onClick(View v) {
        // menuitem is set in onBindViewHolder, so a row already on screen has one by the time it
        // is tapped.
        AlbumListActivity.open(activity, menuitem.getId());
    }
}
