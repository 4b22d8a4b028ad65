/*
 * Shows one downloaded FM album from local data only. The album id comes from the "id" extra, and
 * updateView queries the album record and its downloaded audio rows on a background thread. On the
 * main thread it then parses each row's stored JSON and reads the cached album detail file from
 * the album's folder. dealData fills the list, title, cover and download counts, and also sets the
 * play list. If no downloaded rows come back, the screen closes. Delete and update callbacks from
 * list items rerun the same load, and FM playback events are routed to the affected list rows.
 */
package com.bratetra.fmmodule.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.audioPlayer.audio.AudioPlayManager;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.basecomponet.common.view.widget.NoScrollListview;
import com.bratetra.basecomponet.download.bean.FmAlbumDBean;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.FmAlbumDao;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.basecomponet.showBigPhoto.PhotoDetailActivity;
import com.bratetra.basecomponet.showBigPhoto.PicBean;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmAlbumDetailResponse;
import com.bratetra.fmmodule.model.FmAlbumItemBean;
import com.bratetra.fmmodule.presenter.FmManager;
import com.bratetra.fmmodule.view.adapter.FmAudioListAdapter;
import com.bratetra.fmmodule.view.item.FmAudioListItem;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class AlbumDownloadDetailActivity extends BaseActivity {

    private TextView mTitle;
    private ImageView mBackIv;
    private Activity activity;

    /**
     * Parsed from the cached album detail file in onPostExecute. It stays null until a load
     * succeeds, or becomes null when parsing fails, so the cover click handler checks it before
     * use.
     */
    private FmAlbumDetailResponse fmAlbumDetailResponse;
    /**
     * Read from the "id" extra that open() sets; it is 0 when the extra is absent.
     */
    private int albumId;

    private TextView album_title;
    private ImageView album_img;
    private NoScrollListview nl_fmalbumlist;
    private TextView tv_downloaded_num;
    private TextView tv_downloaded_size;

    /**
     * Assigned on the background thread in updateView and read in dealData; when it is null, the
     * download count and size texts are left unchanged.
     */
    private FmAlbumDBean fmAlbumDBean;
    private FmManager fmManager;
    private FmAudioListAdapter fmAudioListAdapter;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to UMShareAPI as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is assigned before initView because the click listeners and the adapter capture
        // it, and initView must run before updateView because dealData writes into the views it
        // binds.
        activity=this;
        setContentView(R.layout.activity_album_download_detail);
        initView();

        albumId =getIntent().getIntExtra("id",0);

        fmManager=new FmManager(this);
        // A single adapter is kept for the screen's lifetime; each reload only replaces its item
        // list in dealData.
        fmAudioListAdapter=new FmAudioListAdapter(activity,"downloaded");
        // Deleting or updating a downloaded item rereads everything from the databases. After the
        // last item is deleted, the reload finds no rows and onPostExecute finishes the activity.
        fmAudioListAdapter.setDeleteListener(new FmAudioListItem.DeleteListener() {
            @Override
            public void onDelete() {
                updateView();
            }
        });

        fmAudioListAdapter.setUpdateListener(new FmAudioListItem.UpdateListener() {
            @Override
            public void onUpdate() {
                updateView();
            }
        });

        updateView();
    }

    /**
     * Receives playback events on the main thread and handles only FM audio. The previous and
     * current broadcast ids are each mapped to a list position through the adapter's position map,
     * and the child view at that position gets the event. For example, if the previous id maps to
     * 2 and the current id to 3, rows 2 and 3 both react to the change.
     */
    public void onEventMainThread(AudioEvent audioEvent) {
        int audioType = audioEvent.getExplainAudioBean().getType();
        if (audioType == AudioPlayManager.FMAUDIO_TYPE) {
            int preAudioPosition = fmAudioListAdapter.getPositionMap().get( audioEvent.getExplainAudioBean().getPreAudioBroadcastId());
            FmAudioListItem fmAudioListItem = (FmAudioListItem) nl_fmalbumlist.getChildAt(preAudioPosition);
            fmAudioListItem.dealAudioEvent(audioEvent);

            int audioPosition = fmAudioListAdapter.getPositionMap().get( audioEvent.getExplainAudioBean().getBroadcastId());
            fmAudioListItem = (FmAudioListItem) nl_fmalbumlist.getChildAt(audioPosition);
            fmAudioListItem.dealAudioEvent(audioEvent);
        }
    }


    /**
     * Database work runs in doInBackground and all view work runs in onPostExecute on the main
     * thread. Each call starts a new cached thread pool to run the task.
     */
    private void updateView() {
        XLog.i("ycc","gwoaodkskskks==111");
        new AsyncTask<Integer, Void, List<ScenicZipInfo>>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected List<ScenicZipInfo> doInBackground(Integer... params) {
                XLog.i("ycc","gwoaodkskskks==111222");
                // Assigned on the background thread and read later in dealData on the main thread.
                fmAlbumDBean = FmAlbumDao.getInstance().queryByAlbumId(albumId);
                // The rows returned here, filtered by "fm", 5 and the album id, are the downloaded
                // items that onPostExecute turns into the list.
                return ScenicZipDao.getInstance().queryFileAlbum("fm",5,albumId);
            }

            @Override
            protected void onPostExecute(List<ScenicZipInfo> scenicZipInfos) {
                // A null or empty result closes the screen instead of showing an empty album.
                if(scenicZipInfos == null||scenicZipInfos.size() < 1){
                    finish();
                } else {
                    List<FmAudioItemBean>fmAudioItemBeens=new ArrayList<>();
                    for(ScenicZipInfo scenicZipInfo:scenicZipInfos){
                        XLog.i("ycc","GaoXAHL==00=="+scenicZipInfo.getJson());
                        // Each row's stored JSON becomes one FmAudioItemBean, and the query's
                        // order is kept for the list.
                        FmAudioItemBean fmAudioItemBean=new Gson().fromJson(scenicZipInfo.getJson(), FmAudioItemBean.class);
                        fmAudioItemBeens.add(fmAudioItemBean);
                    }

                    //获取详情
                    String albumdetailString= FileUtil.readString(new File(FileUtil.getAlbumPath(albumId)+"albumDetail"+albumId+".json"));
                    try {
                        fmAlbumDetailResponse =new Gson().fromJson(albumdetailString, FmAlbumDetailResponse.class);
                    } catch (JsonSyntaxException e) {
                        fmAlbumDetailResponse = null;
                    }
                    // When the detail file cannot be parsed, dealData is skipped, so the list and
                    // header keep whatever they showed before.
                    if(fmAlbumDetailResponse!=null){
                        dealData(fmAudioItemBeens);
                    }
                }
            }

        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Requires fmAlbumDetailResponse to be non-null, which onPostExecute checks, and uses the
     * fmAlbumDBean loaded in the same run. Setting the adapter again on each call rebinds the list
     * to the new items.
     */
    private void dealData(List<FmAudioItemBean> fmAudioItemBeens) {
        fmAudioListAdapter.setFmAudioItemBeens(fmAudioItemBeens);
        nl_fmalbumlist.setAdapter(fmAudioListAdapter);

        album_title.setText(fmAlbumDetailResponse.getResult().getTitle());
        // Only the first image of the album detail is used as the cover.
        if(fmAlbumDetailResponse.getResult().getImgs()!=null&&fmAlbumDetailResponse.getResult().getImgs().size()>0){
            ImageLoader.getInstance().displayImage(fmAlbumDetailResponse.getResult().getImgs().get(0).getImg_url(),album_img, DisplayImageOption.getSquareImageOptions());
        }

        if(fmAlbumDBean!=null){
            tv_downloaded_num.setText("已下载"+fmAlbumDBean.getDownloadedNum()+"个节目");
            tv_downloaded_size.setText(fmAlbumDBean.getDownloadedMb()+" M");
        }

       // The play list is replaced with one built from exactly the downloaded items now shown.
       AudioPlayManager.setPlayList(activity, AudioPlayManager.getPlayingAudioList(fmAudioItemBeens));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts this screen for the given album id, which onCreate reads back from the "id" extra.
     */
    public static void open(final Activity activity, final int id) {
        Intent intent = new Intent(activity, AlbumDownloadDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        tv_downloaded_num = (TextView) findViewById(R.id.tv_downloaded_num);
        tv_downloaded_size = (TextView) findViewById(R.id.tv_downloaded_size);

        mTitle = (TextView) findViewById(R.id.tv_title);
        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        mBackIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("专辑下载详情");
        album_title= (TextView) findViewById(R.id.album_title);
        // Tapping the title opens AlbumDetailActivity for the same album id.
        album_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDetailActivity.open(activity,albumId);
            }
        });
        album_img= (ImageView) findViewById(R.id.album_img);

        album_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to show until the album detail with at least one image is loaded
                if(fmAlbumDetailResponse==null||fmAlbumDetailResponse.getResult().getImgs()==null||fmAlbumDetailResponse.getResult().getImgs().size()<1){
                    return;
                }
                // The viewer receives a one-item list holding the first cover image and opens it
                // at index 0.
                List<PicBean> urls = new ArrayList<PicBean>();
                PicBean picBean = new PicBean();
                picBean.setPic_url(fmAlbumDetailResponse.getResult().getImgs().get(0).getImg_url());
                urls.add(picBean);
                PhotoDetailActivity.open(activity, urls, 0);
            }
        });

        nl_fmalbumlist= (NoScrollListview) findViewById(R.id.nl_fmalbumlist);


    }


}
