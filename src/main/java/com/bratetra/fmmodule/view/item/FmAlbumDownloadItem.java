/*
 * Row view for one downloaded FM album, bound to a fixed index in a list of FmAlbumDBean records.
 * The index is set in the constructor and setData supplies the list, so every click handler reads
 * the record at that index from the list last passed. Tapping the delete icon asks for
 * confirmation. It then removes the album from both download DAOs and its folder on disk before
 * calling the UpdateListener. Tapping the rest of the row opens AlbumDownloadDetailActivity for
 * the album.
 */
package com.bratetra.fmmodule.view.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.basecomponet.common.view.dialog.DialogTwoButton;
import com.bratetra.basecomponet.download.bean.FmAlbumDBean;
import com.bratetra.basecomponet.download.database.FmAlbumDao;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.view.activity.AlbumDownloadDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FmAlbumDownloadItem extends LinearLayout {

    /**
     * Notified after an album is deleted; it must be set before a delete is confirmed, because
     * confirm calls it without a null check.
     */
    private UpdateListener updateListener;
    private Activity activity;
    /**
     * Starts empty, so setData must run before either click handler fires or get(position) has no
     * element to return.
     */
    private List<FmAlbumDBean> fmAlbumDBean=new ArrayList<>();
    /**
     * Index into fmAlbumDBean; it must be less than the size of every list passed to setData.
     */
    private int position;
    private TextView tv_title;
    private TextView tv_downloaded_num;
    private TextView tv_downloaded_size;
    private TextView tv_useful_size;
    private TextView tv_haduse_size;
    private ImageView iv_image;
    private ImageView iv_delte;
    private RelativeLayout rl_other;

    /**
     * Lets the owner react after this row's album has been deleted.
     */
    public interface UpdateListener{
        void onUpdate();
    }
    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public FmAlbumDownloadItem(Activity activity, int position) {
        super(activity);
        this.position = position;
        this.activity = activity;
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_fm_album_download, this, true);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_downloaded_num=(TextView)findViewById(R.id.tv_downloaded_num);
        tv_downloaded_size=(TextView)findViewById(R.id.tv_downloaded_size);
        iv_image=(ImageView)findViewById(R.id.iv_image);
        iv_delte=(ImageView)findViewById(R.id.iv_delte);
        iv_delte.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is built with the album title at tap time, so it reflects the list
                // set by the latest setData.
                final DialogTwoButton dialogTwoButton=new DialogTwoButton(activity,
                        "确认删除专辑《"+fmAlbumDBean.get(position).getTitle()+"》里已下载的所有节目吗？",
                        "确认",
                        "取消");
                dialogTwoButton.setDialogInterface(new DialogTwoButton.DialogInterface() {
                    @Override
                    public void confirm() {
                        // Database rows are removed by album id in both DAOs, while the folder
                        // path comes from the record's own id through getAlbumPath.
                        FmAlbumDao.getInstance().deleteAlbum(fmAlbumDBean.get(position).getAlbumId());
                        ScenicZipDao.getInstance().deleteAlbum(fmAlbumDBean.get(position).getAlbumId());
                        XLog.i("ycc","gwoaoshadeld=="+FileUtil.getAlbumPath(fmAlbumDBean.get(position).getId()));
                        // The dialog is dismissed and the listener notified only after both DAO
                        // deletions and the file deletion have returned.
                        FileUtil.delete(new File(FileUtil.getAlbumPath(fmAlbumDBean.get(position).getId())));
                        dialogTwoButton.dismiss();
                        updateListener.onUpdate();
                    }
                    @Override
                    public void cancel() {
                    }
                });
                dialogTwoButton.show();
            }
        });
        rl_other=(RelativeLayout)findViewById(R.id.ll_other);
        rl_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                XLog.i("ycc","gaogwoohoao=="+position);

                AlbumDownloadDetailActivity.open(activity,fmAlbumDBean.get(position).getAlbumId());

            }
        });
    }

    /**
     * Replaces the list reference, then fills the title, downloaded count, size in megabytes and
     * cover from the element at position.
     */
    public void setData(List<FmAlbumDBean> fmAlbumDBean) {
        this.fmAlbumDBean = fmAlbumDBean;
        tv_title.setText(this.fmAlbumDBean.get(position).getTitle());
        tv_downloaded_num.setText("已下载"+this.fmAlbumDBean.get(position).getDownloadedNum()+"个节目");
        tv_downloaded_size.setText(this.fmAlbumDBean.get(position).getDownloadedMb()+" M");
        // The cover is requested only when the record has an image URL.
        if(this.fmAlbumDBean.get(position).getImage()!=null){
            ImageLoader.getInstance().displayImage(this.fmAlbumDBean.get(position).getImage(),iv_image, DisplayImageOption.getRectangleImageOptions(0,0,0));
        }
    }
}
