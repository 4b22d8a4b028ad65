/*
 * Shares a web link, an image or a music item to one social platform through the share SDK's
 * ShareAction, and for album and audio shares also records analytics events. Each public share
 * method first calls setShareType, which stores the target platform and a matching label in static
 * fields. The method then builds the media object and hands it to ShareAction along with a
 * listener from getShareListener. Because the platform lives in shared static fields, a share
 * always uses whatever the latest setShareType call chose. Only a successful share gives visible
 * feedback, a long toast.
 */
package com.bratetra.basecomponet.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bratetra.basecomponet.R;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.util.HashMap;

public class ShareUtil {
	/**
	 * Channel codes accepted by setShareType; any other value leaves the current platform and
	 * label unchanged.
	 */
	public static final int WEIXIN_CIRCLE = 2;
	public static final int WEIXIN = 1;
	public static final int QQ = 3;
	public static final int QQZONE = 4;
	public static final int QQWEIBO = 5;
	public static final int SINA = 6;
	private static String shareTitle;
	/**
	 * Platform passed to every ShareAction; it starts as WeChat and afterwards keeps the last
	 * value chosen by setShareType.
	 */
	private static SHARE_MEDIA shareType=SHARE_MEDIA.WEIXIN;
	private static String shareSourceType;
	/**
	 * Channel label sent to ShareEventUtil.fmdata; it stays empty until setShareType picks a
	 * channel that has a label.
	 */
	private static String shareTypeStr="";
	

	/**
	 * Passes an empty source, so shareUrl records no album or audio analytics event for this
	 * share.
	 */
	public static void shareGiveBonuses(Activity activity,int shareToWhere,String title,String shareUrl,String shortIntro,String ImageUrl){
		new ShareManager(activity);
		ShareUtil.shareUrl(activity, "", shareToWhere, title, shareUrl, shortIntro, ImageUrl);
		
	}
	
	/**
	 * shareSource must not be null, since it is compared with equals; values other than "album"
	 * and "audio" skip analytics and go straight to building the web share.
	 */
	public static void shareUrl(Activity activity,String shareSource,int shareToWhere,String title,String shareUrl,String shortIntro,String imageUrl){
		//友盟分享

		setShareType(shareToWhere);

		shareSourceType=shareSource;

		// setShareType has already run at this point, so fmdata receives the label for this
		// share's channel rather than a previous one.
		if(shareSourceType.equals("album")){
			shareTitle=title;
			HashMap<String,String> mapAlbum=new HashMap<String,String>();
			//eventId和标签
			mapAlbum.put("sharetitle", title);
			MobclickAgent.onEvent(activity, "share_fm_album", mapAlbum);
			ShareEventUtil.fmdata(activity, "album", shareTypeStr, title, shareUrl);
		}else if(shareSourceType.equals("audio")){
			shareTitle=title;
			HashMap<String,String> mapAudio=new HashMap<String,String>();
			//eventId和标签
			mapAudio.put("sharetitle", title);
			MobclickAgent.onEvent(activity, "share_fm_audio", mapAudio);
			ShareEventUtil.fmdata(activity, "audio", shareTypeStr, title, shareUrl);
		}
		// The app launcher icon is the fallback thumbnail and a non-empty imageUrl replaces it;
		// for example, null or "" keeps the icon, while any URL string is used as given.
		UMImage image = new UMImage(activity, R.mipmap.ic_launcher);
		if(imageUrl!=null&&!imageUrl.equals("")){
			image =new UMImage(activity,imageUrl);
		}
		XLog.i("ycc","Gwoqlgq=="+title+"#"+imageUrl+"#"+shareUrl+"#"+shortIntro);
		UMWeb web = new UMWeb(shareUrl);
		web.setTitle(title);//标题
		web.setThumb(image);  //缩略图
		web.setDescription(shortIntro);//描述

		//推送出去的分享
		new ShareAction(activity).setPlatform(shareType)//传入平台
				.withMedia(web)
				.setCallback(getShareListener(activity))//回调监听器
				.share();
	}

	/**
	 * Shares an image loaded from imgUrl together with a text, encoded as PNG.
	 */
	public static void shareImage(Activity activity,int shareWhere,String title,String linkUrl,String imgUrl,String desc){
		UMImage image = new UMImage(activity, imgUrl);
		XLog.i("ycc","Gaiamgksh=="+imgUrl);
		image.compressStyle=UMImage.CompressStyle.SCALE;//缩放策略
		//设置质量压缩策略
		image.compressStyle = UMImage.CompressStyle.QUALITY;
		//设置压缩格式,默认为jpg，也可设置png
		image.compressFormat=Bitmap.CompressFormat.PNG;

		setShareType(shareWhere);

		//附带链接的
		String  shareText = title+"——"+desc+"，我在这里用上了手机智能导游，你呢？（分享来自@示例应用 ）"+linkUrl;
		if(linkUrl==null || linkUrl.equals("")){
			shareText=desc;
		}

		new ShareAction(activity).setPlatform(shareType)//传入平台
				.withText(shareText)//分享内容
				.withMedia(image)//图片地址
				.setCallback(getShareListener(activity))//回调监听器
				.share();
	}

	/**
	 * Only onResult acts, showing a long toast on success; the start, error and cancel callbacks
	 * do nothing.
	 */
	private static UMShareListener getShareListener(final Activity activity) {
		return new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.showLongToast(activity,"分享成功");
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
	}
	/**
	 * WEIXIN, WEIXIN_CIRCLE, QQ and SINA set both the platform and the label, QQZONE and QQWEIBO
	 * set only the platform, and unknown codes change nothing.
	 */
	public static void setShareType(int shareWhere) {
		switch (shareWhere) {
		case WEIXIN:
			shareTypeStr=ShareEventUtil.TYPE_WECHAT;
			shareType = SHARE_MEDIA.WEIXIN;
			break;
		case WEIXIN_CIRCLE:
			shareTypeStr=ShareEventUtil.TYPE_WECHAT_MOMENT;
			shareType = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case QQ:
			shareTypeStr=ShareEventUtil.TYPE_QQ;
			shareType = SHARE_MEDIA.QQ;
			break;
		case QQZONE:
			shareType =SHARE_MEDIA.QZONE;
			break;
		case QQWEIBO:
			shareType = SHARE_MEDIA.TENCENT;
			break;
		case SINA:
			shareTypeStr=ShareEventUtil.TYPE_WEIBO;
			shareType = SHARE_MEDIA.SINA;
			break;
		}

	}

	/**
	 * Shares a playable music item from path, with a thumbnail, a description and a target link,
	 * and logs it as an audio share under its title.
	 */
	public static void shareMusic(Activity activity ,int shareWhere,String path, String title,String imgPath,String desc,String shareTargetUrl){
		shareTitle=title;
		HashMap<String,String> map=new HashMap<String,String>();
		//eventId和标签
		map.put("title", title);
		MobclickAgent.onEvent(activity, "share_fm_audio", map);
		// Must run before fmdata so that the event carries this share's channel label.
		setShareType(shareWhere);
		
		ShareEventUtil.fmdata(activity, "audio", shareTypeStr, title, shareTargetUrl);
		UMImage image = new UMImage(activity, imgPath);
		UMusic music = new UMusic(path);
		music.setTitle(title);
		music.setThumb(image);
		music.setDescription(desc);
		music.setmTargetUrl(shareTargetUrl);

		new ShareAction(activity).setPlatform(shareType)//传入平台
				.withMedia(music)//推送音乐
				.setCallback(getShareListener(activity))//回调监听器
				.share();

	}
	/*
	 * 分享图片 shareWhere:分享的渠道 path:路径 content:内容
	 */
	public static void shareImage(Activity activity,int shareWhere,String content,String path) {
		// File variant: the image comes from a local file at path rather than from a URL.
		File file = new File(path);
		setShareType(shareWhere);
		UMImage image = new UMImage(activity, file);
		new ShareAction(activity).setPlatform(shareType)//传入平台
				.withText(content)//分享内容
				.withMedia(image)//图片地址
				.setCallback(getShareListener(activity))//回调监听器
				.share();
	}

	
	
}
