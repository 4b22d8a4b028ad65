/*
 * Hosts the main listening screen: a pull-to-refresh list backed by FmMainAdapter, plus a search
 * bar and a download icon. Taps on those two widgets post an ActivityEvent, carrying "open" and a
 * target activity name, on the default EventBus instead of starting activities here. A pull
 * refresh is handed to the adapter, and the adapter's IRefresh callback stops the list's refresh
 * indicator when it reports success.
 */
package com.bratetra.fmmodule.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratetra.basecomponet.common.eventbean.ActivityEvent;
import com.bratetra.basecomponet.common.view.widget.listView.XListView;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.view.adapter.FmMainAdapter;
import com.bratetra.fmmodule.view.item.FmMainItem;

import de.greenrobot.event.EventBus;

/**
 * 收听
 */

public class FmMainFragment extends BaseFragment implements XListView.IXListViewListener,View.OnClickListener {
    private XListView pListView;
    private FmMainAdapter fmMainAdapter;
    private RelativeLayout rl_search;
    private ImageView iv_go_download;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fm_main,container,false);
        iv_go_download=(ImageView)rootView.findViewById(R.id.iv_go_download);
        iv_go_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whichever subscriber to ActivityEvent on the default bus receives this decides
                // how the named screen is opened.
                ActivityEvent activityEvent = new ActivityEvent("open", "DownloadActivity");
                EventBus.getDefault().post(activityEvent);
            }
        });
        rl_search = (RelativeLayout)rootView.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityEvent activityEvent = new ActivityEvent("open", "SearchCountryActivity");
                EventBus.getDefault().post(activityEvent);
            }
        });
        pListView = (XListView)rootView.findViewById(R.id.xlistview);
        // Pull-to-refresh is on and load-more is off, so onRefresh is the list callback that does
        // work, while onLoadMore and onNoMore stay empty.
        pListView.setPullRefreshEnable(true);
        pListView.setPullLoadEnable(false);
        pListView.setAutoLoadEnable(true);
        pListView.setScrollBarStyle(XListView.SCROLLBARS_OUTSIDE_OVERLAY);
        pListView.setDividerHeight(0);
        pListView.setXListViewListener(this);
        fmMainAdapter = new FmMainAdapter(getActivity());
        // stopRefresh is called only from this callback, when the adapter reports a successful
        // refresh.
        fmMainAdapter.setiRefresh(new FmMainItem.IRefresh() {
            @Override
            public void onSuccess() {
                pListView.stopRefresh();
            }
        });
        pListView.setAdapter(fmMainAdapter);
        return rootView;
    }

    /**
     * Opens the given activity class with an explicit Intent built from the passed context.
     */
    public void startActivity(Context context,Class c){
        Intent intent = new Intent(context,c);
        startActivity(intent);
    }

    public void refresh(){

    }
    @Override
    public void onRefresh() {
        // Guarded because the adapter exists only after onCreateView has run.
        if(fmMainAdapter!=null)
            fmMainAdapter.refresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void notifyAdapter() {

        // Unlike onRefresh this has no null check, so it must be called only after onCreateView
        // has created the adapter.
        fmMainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

        }
    }

}
