/*
 * Shows a paged list of FM albums for one country id, together with a horizontal row of country
 * menu items. FmManager runs each load and reports it through the IFmAlbum callback. The callback
 * appends the page to albumList, rebuilds the country row and decides whether more pages exist.
 * FmManager's page value is shared state: refresh and a new intent reset it to 1, and the callback
 * sets it to -1 when the last page is reached. Load-more and the scroll listener both refuse to
 * load while a load is running or while the page value is -1.
 */
package com.bratetra.fmmodule.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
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

public class AlbumListActivity extends BaseActivity implements XListView.IXListViewListener {

    private TextView mTitle;
    private ImageView mBackIv;
    private XListView pListView;
    private Activity activity;


    /*Fmalbum*/
    private FmAlbumAdapter fmAlbumAdapter;
    /**
     * Accumulates albums across pages and is handed to the adapter after each page; refresh and
     * onNewIntent clear it.
     */
    private List<FmAlbumItemBean> albumList = new ArrayList<>();
    /**
     * Read from the "country_id" extra, or 0 when it is absent; onNewIntent replaces it when the
     * activity is reused.
     */
    private int country_id;
    private FmManager fmManager;
    private RecyclerView rv_album_country;
    private AlbumCountryNameAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;

        country_id=getIntent().getIntExtra("country_id",0);
        fmManager=new FmManager(this);

        // The callback is registered before setContentView and initView, but the first load only
        // starts after both have run, so pListView and fmAlbumAdapter exist by the time it fires.
        fmManager.setiFmAlbum(new FmManager.IFmAlbum() {
            @Override
            public void onSuccess(FmAlbumResponse fmAlbumResponse) {
                int y=0;
                if (fmAlbumResponse != null) {
                    // The list's scroll offset is saved before the new page is appended and
                    // restored afterwards.
                    y=      pListView.getScrollY();
                    albumList.addAll(fmAlbumResponse.getResult().getItems());
                    fmAlbumAdapter.setFmAlbumItemBeen(albumList);
                    fmAlbumAdapter.notifyDataSetChanged();

                    // pos becomes the index of the menu item whose id matches country_id, or the
                    // list size if none matches. The row then scrolls so that up to two items come
                    // before it: pos 5 scrolls to 3, and pos 2 or less scrolls to 0.
                    int pos=0;
                    for(FmMainResponse.Menuitem menuitem: fmAlbumResponse.getResult().getMenu_list()){
                        if(menuitem.getId()==country_id){
                            break;
                        }
                        pos++;
                    }
                    adapter=new AlbumCountryNameAdapter(activity,country_id,fmAlbumResponse.getResult().getMenu_list());
                    rv_album_country.setAdapter(adapter);
                    if(pos>2){
                        pos=pos-2;
                    }else {
                        pos=0;
                    }
                    rv_album_country.scrollToPosition(pos);
                    pListView.scrollTo(0,y);
                }
                pListView.noMoreData(false, true);
                // The end is reached when the response is null or the manager's page value is at
                // least total_pages + 1; with 3 total pages, for example, a page value of 4 ends
                // paging. If page - 1 is 1, only one page was loaded and the other footer variant
                // is shown. Setting the page to -1 then blocks onLoadMore and onScroll until a
                // refresh sets it back to 1.
                if (fmAlbumResponse == null ||fmManager.getAlbumListPage()>= fmAlbumResponse.getResult().getPagination().getTotal_pages()+1) {
                    if(fmManager.getAlbumListPage()-1==1){
                        pListView.noMoreData(true, false);
                    }else {
                        pListView.noMoreData(true, true);
                    }
                    XLog.i("ycc","Gjoaoglwaaa==111");
                    fmManager.setAlbumListPage(-1);
                }

                // Ends the pull-to-refresh state if this load came from a pull.
                if (pListView.ismPullRefreshing()) {
                    pListView.stopRefresh();
                }
            }
        });

        setContentView(R.layout.activity_album_list);
        initView();
        fmManager.getFmAlbum(country_id,"");
    }





    @Override
    public void onRefresh() {
        // Resets paging and clears the collected albums before reloading, so the first page
        // replaces the old content instead of being appended to it.
        fmManager.setAlbumListPage(1);
        albumList.clear();
        pListView.noMoreData(false,false);
            fmManager.getFmAlbum(country_id,"");

    }

    @Override
    public void onLoadMore() {
        // No new request is sent while one is running or after paging has ended.
        if(!fmManager.isLoading()&&fmManager.getAlbumListPage()!=-1){
            fmManager.getFmAlbum(country_id,"");
        }
    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras. The old list is cleared and
        // the page is reset before the refresh, so albums from the previous country are not mixed
        // with the new ones.
        setIntent(intent);
        country_id=getIntent().getIntExtra("country_id",0);
        XLog.i("ycc","goalin55inente=="+country_id);
        albumList.clear();
        fmManager.setAlbumListPage(1);
        fmAlbumAdapter.setFmAlbumItemBeen(null);
        fmAlbumAdapter.notifyDataSetChanged();

        pListView.autoRefresh();
    }

    /**
     * Starts this screen for a country, which onCreate reads back from the "country_id" extra.
     */
    public static void open(final  Activity activity,int country_id) {
        Intent intent = new Intent(activity, AlbumListActivity.class);
        intent.putExtra("country_id", country_id);
        activity.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initView() {

        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("专辑列表");

        pListView = (XListView) findViewById(R.id.xlistview);
        pListView.setPullRefreshEnable(true);
        pListView.setPullLoadEnable(true);
        pListView.setAutoLoadEnable(true);

        pListView.setAutoLoadEnable(true);

        pListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

        pListView.setDividerHeight(0);
        pListView.setXListViewListener(this);
        fmAlbumAdapter = new FmAlbumAdapter(activity,true);
        pListView.setAdapter(fmAlbumAdapter);


        rv_album_country= (RecyclerView) findViewById(R.id.rv_album_country);
        rv_album_country.setFocusable(false);
        rv_album_country.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false));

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
                // Loads the next page once the last visible row is within the final two rows. For
                // example, with firstVisibleItem 8, visibleItemCount 5 and totalItemCount 14, 13 >
                // 12 triggers a load, while with totalItemCount 16, 13 > 14 does not.
                if(!fmManager.isLoading()&&fmManager.getAlbumListPage()!=-1&&(firstVisibleItem + visibleItemCount) > (totalItemCount - 2)){
                    XLog.i("ycc","gaoslal==222=="+firstVisibleItem+"##"+visibleItemCount+"##"+totalItemCount);
                    fmManager.getFmAlbum(country_id,"");
                }
            }
        });

    }

}
