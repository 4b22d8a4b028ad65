/*
 * Shows a paged list of FM albums filtered by a country id or a search keyword taken from the
 * fragment arguments. onActivityCreated resets the FmManager page counter to 1 and requests the
 * first page. Later pages are requested from the scroll listener, or from onLoadMore, as the list
 * nears its end. Each page arrives in the IFmAlbum callback registered in onCreate, which appends
 * it to albumList and rebinds the adapter. The page counter is state shared with FmManager: the
 * callback sets it to -1 once the last page is reached, and both loading paths skip requests while
 * it is -1 or while FmManager reports it is loading.
 */
package com.bratetra.fmmodule.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.view.widget.listView.XListView;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmAlbumItemBean;
import com.bratetra.fmmodule.model.FmAlbumResponse;
import com.bratetra.fmmodule.model.FmMainResponse;
import com.bratetra.fmmodule.presenter.FmManager;
import com.bratetra.fmmodule.view.adapter.AlbumCountryNameAdapter;
import com.bratetra.fmmodule.view.adapter.FmAlbumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fm专辑列表
 */

public class FmListFragment extends BaseFragment implements View.OnTouchListener,AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener, XListView.IXListViewListener{
    private XListView pListView;
    private LinearLayout ll_city_select;
    private TextView tv_select_city;
    private View mView;
    private RecyclerView recyclerView;
    private LinearLayout ll_nothing;
    private AlbumCountryNameAdapter adapter;
    private FmAlbumAdapter fmAlbumAdapter;
    private FmManager fmManager;
    /**
     * Country filter sent with every album request; it is 0 when the arguments carry none, and is
     * forced to 0 when a keyword is present.
     */
    private int countryId = 0;
    private String keyword = "";
    private boolean isLoading = false;
    /**
     * Collects the items of every page loaded since the last reset in onActivityCreated or
     * onRefresh.
     */
    private List<FmAlbumItemBean> albumList=new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before FmManager is set up, because countryId and keyword are passed
        // to every getFmAlbum call.
        getPassedArguments();
        fmManager = new FmManager(getActivity());
        fmManager.setiFmAlbum(new FmManager.IFmAlbum() {
            @Override
            public void onSuccess(FmAlbumResponse fmAlbumResponse) {
                if(fmAlbumResponse!=null) {
                    // The scroll offset is read before the adapter is rebound and is reapplied
                    // with scrollTo afterwards.
                    int y = pListView.getScrollY();
                    albumList.addAll(fmAlbumResponse.getResult().getItems());
                    fmAlbumAdapter.setFmAlbumItemBeen(albumList);
                    fmAlbumAdapter.notifyDataSetChanged();
                    int pos = 0;
                    for (FmMainResponse.Menuitem menuitem : fmAlbumResponse.getResult().getMenu_list()){
                        if(menuitem.getId() == countryId){
                            break;
                        }
                        pos++;
                    }
                    pListView.scrollTo(0, y);
                }
                // Clears the no-more-data state on each response before deciding below whether the
                // end has been reached.
                pListView.noMoreData(false, true);
                // End of data is a null response, or a page counter past total_pages; e.g. with
                // total_pages 3 this branch runs once the counter is 4 or more. The null check
                // comes first, so getResult is never called on a null response.
                if(fmAlbumResponse==null || fmManager.getAlbumListPage()>=fmAlbumResponse.getResult().getPagination().getTotal_pages()+1){
                    // The second noMoreData argument is false only when the counter minus one
                    // equals 1, and true otherwise.
                    if(fmManager.getAlbumListPage()-1==1)
                        pListView.noMoreData(true, false);
                    else
                        pListView.noMoreData(true, true);
                    XLog.i("ycc","Gjoaoglwaaa==111");
                    // -1 marks the list as finished: onScroll and onLoadMore check for it and stop
                    // requesting until onRefresh or onActivityCreated sets the counter back to 1.
                    fmManager.setAlbumListPage(-1);
                }
                // Ends the pull-refresh indicator only if one is currently showing.
                if (pListView.ismPullRefreshing())
                    pListView.stopRefresh();
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_list,null);
        pListView = (XListView) rootView.findViewById(R.id.xlistview);
        // Pull-to-refresh is off and load-more is on, with the XListView's own automatic loading
        // off; the scroll listener below also triggers page requests.
        pListView.setPullRefreshEnable(false);
        pListView.setPullLoadEnable(true);
        pListView.setAutoLoadEnable(false);
        pListView.setScrollBarStyle(XListView.SCROLLBARS_OUTSIDE_OVERLAY);
        pListView.setXListViewListener(this);
        pListView.setHeaderDividersEnabled(false);
        pListView.setOnItemClickListener(this);
        fmAlbumAdapter = new FmAlbumAdapter(getActivity(),true);
        pListView.setAdapter(fmAlbumAdapter);
        pListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                XLog.i("ycc","gaoslal=="+firstVisibleItem+"##"+visibleItemCount+"##"+totalItemCount);
                // Requests the next page when the last visible row is within two of the end; e.g.
                // first 5, visible 6 and total 12 give 11 > 10. No request is made while FmManager
                // reports it is loading or while the page counter is -1.
                if(!fmManager.isLoading()){
                    if(fmManager.getAlbumListPage()!=-1) {
                        if(firstVisibleItem+visibleItemCount > totalItemCount-2){
                            XLog.i("ycc","gaoslal==222=="+firstVisibleItem+"##"+visibleItemCount+"##"+totalItemCount);
                            fmManager.getFmAlbum(countryId,keyword);
                        }
                    }
                }
            }
        });
        XLog.i("ycc","gwkaaoa==11=="+keyword);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // albumList is a fragment field that outlives the view, so it is cleared here before the
        // first page is requested again.
        fmManager.setAlbumListPage(1);
        albumList.clear();
        fmManager.getFmAlbum(countryId,keyword);
        XLog.i("ycc","gwkaaoa==22=="+keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void getPassedArguments(){
        Bundle bundle = getArguments();
        if(bundle != null){
            this.countryId = bundle.getInt("countryId");
            // A missing keyword defaults to the empty string, and getInt gives 0 for a missing
            // countryId.
            this.keyword = bundle.getString("keyword", "");
            // A non-empty keyword clears the country filter, so searches are sent with countryId
            // 0.
            if(keyword!=null && !keyword.equals(""))
                this.countryId = 0;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        event.getAction();
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh() {

         // The same reset as onActivityCreated, plus clearing the list view's no-more-data state
         // before page 1 is requested again.
         fmManager.setAlbumListPage(1);
         albumList.clear();
         pListView.noMoreData(false, false);
         fmManager.getFmAlbum(countryId,keyword);

    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void onLoadMore() {

        // Load-more from the list footer uses the same two guards as the scroll listener.
        if(!fmManager.isLoading()){
            if(fmManager.getAlbumListPage()!=-1)
                fmManager.getFmAlbum(countryId,keyword);

        }

    }

    @Override
    public void onNoMore() {

    }

}
