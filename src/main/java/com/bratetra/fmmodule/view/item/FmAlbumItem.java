/*
 * Row view for one album in an album list. setData binds the title, first cover image, editor
 * nicknames and divider lines from the item at a given index. A tap on the row opens
 * AlbumDetailActivity with that item's id, read from the item stored by the latest setData call.
 */
package com.bratetra.fmmodule.view.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratetra.basecomponet.audioPlayer.EditorItemBean;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmAlbumItemBean;
import com.bratetra.fmmodule.view.activity.AlbumDetailActivity;

import java.util.List;

/**
 * 专辑Item
 */

public class FmAlbumItem extends LinearLayout{

    private Activity activity;
    /**
     * Holds the item bound by the most recent setData call; the row's click handler reads its id.
     */
    private FmAlbumItemBean fmAlbumItemBean;
    private LinearLayout ll_root;
    private ImageView iv_image;
    private TextView tv_title;
    private TextView tv_album_author;
    private View iv_topdiv;
    private View iv_divbottom;


    public FmAlbumItem(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_fm_album, this, true);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDetailActivity.open(activity,fmAlbumItemBean.getId());
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_album_author = (TextView) findViewById(R.id.tv_album_author);
        iv_topdiv = findViewById(R.id.iv_topdiv);
        iv_divbottom = findViewById(R.id.iv_divbottom);
    }


    public void setData(int position, List<FmAlbumItemBean> fm, boolean topDiv) {
        fmAlbumItemBean=fm.get(position);
        tv_title.setText(fmAlbumItemBean.getTitle());
        // Only the first image of the album is shown, and only when the image list is non-empty.
        if(fmAlbumItemBean.getImgs()!=null && fmAlbumItemBean.getImgs().size()>0){
            ImageLoader.getInstance().displayImage(fmAlbumItemBean.getImgs().get(0).getImg_url(),iv_image,DisplayImageOption.getRectangleImageOptions(0,0,0));
        }
        String authors="";
        if(fmAlbumItemBean.getEditors()!=null){
            for(EditorItemBean editorItem : fmAlbumItemBean.getEditors()){
                // Each nickname is followed by two spaces; e.g. editors A and B give "A  B  ".
                authors=authors+editorItem.getNick_name()+"  ";
            }
        }
        // A null editor list gives empty text, so a reused row drops the previous album's names.
        tv_album_author.setText(authors);
        // Divider visibility is reset before the checks so that a reused row does not keep its
        // previous state; the top divider shows only on row 0 when topDiv is true.
        iv_topdiv.setVisibility(View.GONE);
        if(position==0 && fm.size()>0&&topDiv){
            iv_topdiv.setVisibility(View.VISIBLE);
        }
        iv_divbottom.setVisibility(View.VISIBLE);
        // The bottom divider is hidden on the last row; e.g. position 4 of 5 items hides it, since
        // 4 >= 5 - 1.
        if(position >= fm.size()-1){
            iv_divbottom.setVisibility(View.GONE);
        }
    }
}
