/*
 * Adapter for a row of menu item names shown in MyHolder views. On bind, the item whose id equals
 * the country id given to the constructor gets colorPrimary while selectedColor is true. Its
 * position is also saved in current_position. Taps are handled by MyHolder.
 */
package com.bratetra.fmmodule.view.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmMainResponse;

import java.util.ArrayList;
import java.util.List;

public class AlbumCountryNameAdapter extends RecyclerView.Adapter<MyHolder> {

    private Activity activity;
    /**
     * Updated only while the matching row is being bound, so it stays 0 until then.
     */
    private int current_position = 0;
    private int current_countryid ;
    private List<FmMainResponse.Menuitem> menu_list = new ArrayList<>();

    /**
     * When false, no row is highlighted and current_position is no longer updated.
     */
    private boolean selectedColor = true;

    public AlbumCountryNameAdapter(Activity activity, int countryId, List<FmMainResponse.Menuitem> menu) {
        this.activity = activity;
        current_countryid = countryId;
        menu_list = menu;
    }

    public boolean isSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(boolean selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent leaves the layout's root params unapplied, so params are set by
        // hand below: as wide as the name, so that several countries show side by side.
        View mView = LayoutInflater.from(activity).inflate(R.layout.item_album_country_name, null);
        ViewGroup.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mView.setLayoutParams(lp);
        return new MyHolder(mView, activity);
    }

    public int getCurrent_position(){
        return current_position;
    }
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setMenuitem(menu_list.get(position));
        holder.tv_title.setText(menu_list.get(position).getName());
        // The default colour is set before the match test because holders are recycled. A reused
        // view that was highlighted would otherwise keep colorPrimary.
        holder.tv_title.setTextColor(activity.getResources().getColor(R.color.text_color_95));
        if (selectedColor && current_countryid == menu_list.get(position).getId() ) {
            current_position = position;
            holder.tv_title.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        } 

    }

    @Override
    public int getItemCount() {
        return menu_list.size();
    }

}
