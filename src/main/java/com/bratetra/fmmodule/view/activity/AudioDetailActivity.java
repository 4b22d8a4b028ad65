/*
 * Shows the detail screen for one FM audio item and acts as its playback remote. onCreate reads
 * the id, album id, action and list type from the intent, then asks FmManager for the details. The
 * response is posted to the handler, which runs updateData to fill the views, set the album play
 * list and, for the "play" action, start playback. Audio events from AudioPlayManager then move
 * the seek bar and play icon, and reload the details when the player moves to another track. A
 * static field holds the open instance so that opening a new one finishes the old one.
 */
package com.bratetra.fmmodule.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.EditorItemBean;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.audioPlayer.audio.AudioEvent;
import com.bratetra.basecomponet.audioPlayer.audio.AudioPlayManager;
import com.bratetra.basecomponet.common.base.DateUtil;
import com.bratetra.basecomponet.common.eventbean.ActivityEvent;
import com.bratetra.basecomponet.common.utils.data.SharedPreference;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.DisplayUtil;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.common.view.base.DisplayImageOption;
import com.bratetra.basecomponet.common.view.widget.NoScrollGridView;
import com.bratetra.basecomponet.download.DownloadService;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.database.ScenicZipDao;
import com.bratetra.basecomponet.showBigPhoto.PhotoDetailActivity;
import com.bratetra.basecomponet.showBigPhoto.PicBean;
import com.bratetra.basecomponet.umeng.ShareDialog;
import com.bratetra.fmmodule.R;
import com.bratetra.fmmodule.model.FmAudioListResponse;
import com.bratetra.fmmodule.presenter.FmManager;
import com.bratetra.fmmodule.view.adapter.FmAudioGridAdapter;
import com.bratetra.fmmodule.view.item.FmAudioGridItem;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AudioDetailActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener{
    /**
     * The currently open detail screen, replaced and finished when a new one opens, and cleared
     * when it is destroyed.
     */
    public static AudioDetailActivity audioDetailActivity;
    private TextView mTitle;
    private ImageView mBackIv,play_pre_audio,play_next_audio;
    private ImageView play_current_audio,icon_pre15s,icon_next15s;
    private LinearLayout webview_more;
    /**
     * Measured height of the intro WebView, read in the delayed collapse step to decide whether to
     * cut it to 200dp.
     */
    private int webviewheight=0;
    /**
     * The intent's "action" extra; updateData starts playback only when it equals "play".
     */
    private String playaction="";
    /**
     * True while nothing is played from this screen: the user stopped it, or the screen opened
     * without the "play" action.
     */
    private boolean clickstop=false;
    /**
     * PLAY_LIST_ONLINE and PLAY_LIST_DOWNLOADED are saved as the play-list type; PLAY_LIST_REMAIN
     * tells onCreate to keep the type already stored in SharedPreference.
     */
    public static String PLAY_LIST_ONLINE="play_list_online";
    public static String PLAY_LIST_DOWNLOADED="play_list_downloaded";
    public static String PLAY_LIST_REMAIN="play_list_remain";

    public static String ACTION_START="play";
    public static String ACTION_STOP="stop";
    /**
     * Detail of the item being shown; null until the first response with data arrives, so every
     * click handler that uses it checks for null.
     */
    private FmAudioItemBean fmAudioItemBean;
    private FmAudioListResponse  fmAudioListResponse;
    private FmManager fmManager;
    private LinearLayout ll_album;
    private ListView data_list;
    private ImageView album_img;
    private TextView fm_tell_us;
    private TextView album_title,audio_title;
    private ImageView audio_img;
    private TextView audio_author,audio_voice,audio_country,audio_tag;
    private NoScrollGridView audio_recommend;
    private WebView audio_intro;
    /**
     * Id of the shown audio; it is compared with event ids and passed to play and reload calls,
     * and it changes when the player moves on.
     */
    private int audioId;
    private int album_id;
    private TextView tv_start_time,tv_all_time;
    private SeekBar mSeekBar;
    private ScrollView scrollView;
    private LinearLayout ll_content,ll_other_info;
    private Activity activity;
    /**
     * Audios of the first album entry in the response; feeds setButton and
     * AudioPlayManager.setPlayList, and may be set to null by the handler.
     */
    private List<FmAudioItemBean> fmAudioItemBeens=new ArrayList<>();
    /**
     * Resolved list type passed to FmManager; it is read from SharedPreference after the intent
     * value has been stored.
     */
    private String playListType= PLAY_LIST_REMAIN;
    /**
     * imgUrl and audioUrl are cached by updateData so the play/stop button can restart the same
     * track without the bean.
     */
    private String imgUrl="";
    private String audioUrl="";
    /**
     * Becomes true at the first audio event for audioId; only after that can an event for another
     * id trigger a reload, so events arriving before this screen's track starts are ignored.
     */
    private boolean playSuccess=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity=this;
        XLog.i("ycc", "godldldlaa==111");
        // Only one detail screen stays open: a previous instance is finished before this one takes
        // the static slot.
        if(audioDetailActivity!=null){
            XLog.i("ycc", "godldldlaa==222");
            audioDetailActivity.finish();
            audioDetailActivity=null;
        }
        audioDetailActivity=this;
        audioId = getIntent().getIntExtra("id", 0);
        album_id = getIntent().getIntExtra("album_id", 0);
        playaction=getIntent().getStringExtra("action");
        // Ends up true for any action other than "play", so audio events are ignored and the play
        // button starts playback on its first tap.
        clickstop=!playaction.equals("play");
        String listType=getIntent().getStringExtra("playListType");
        // A REMAIN value leaves the stored type unchanged, so the type read back on the next line
        // is the one chosen by an earlier screen.
        if(!listType.equals(PLAY_LIST_REMAIN)){
            SharedPreference.setPlayListType(listType);
        }
        playListType=SharedPreference.getPlayListType();
        XLog.i("ycc", "gowgoalpl==" + audioId);
        fmManager = new FmManager(this);
        // The callback only posts the response as message 113; the views are filled in
        // handleMessage on the handler's looper. A null response is logged and dropped.
        fmManager.setiFmAudioDetail(new FmManager.IFmAudioDetail() {
            @Override
            public void onSuccess(FmAudioListResponse response) {
                if(response==null){
                    XLog.i("ycc", "gwoaogothislaaa");
                }
                else{
                    XLog.i("ycc", "gwoxxaodkadak==" + audioId);
                    Message message=new Message();
                    message.what=113;
                    message.obj=response;
                    handler.sendMessage(message);
                }
            }
        });
        // Views must be bound before the request is sent, because the response path writes to them
        // through updateData.
        setContentView(R.layout.activity_audio_detail);
        initView();
        // The last argument is true on the first load; the reload for a new track in
        // onEventMainThread passes false.
        fmManager.getFmAudioDetail(audioId, album_id,playListType, true);
    }
    /**
     * Sets the prev/next icons from the position of audioId in the album list. If audioId is not in
     * the list, index ends equal to the list size. For example, with 3 items and audioId at index 2,
     * prev is enabled and next shows the disabled icon. A single-item list disables both.
     */
    private void setButton(){
        if(fmAudioItemBeens!=null){
            int index = 0;
            int listsize=fmAudioItemBeens.size();
            for (FmAudioItemBean audioItemBean : fmAudioItemBeens) {
                if(audioItemBean.getId()==audioId){
                    break;
                }
                index++;
            }
            XLog.i("ycc", "gaiskdks=="+listsize+"##"+index+"##"+new Gson().toJson(fmAudioItemBeens));
            if(index!=0&&listsize!=1){
                play_pre_audio.setImageResource(R.mipmap.play_pre_audio);
            }
            else{
                play_pre_audio.setImageResource(R.mipmap.play_nopre_audio);
            }
            if(index!=(listsize-1)&&listsize!=1){
                play_next_audio.setImageResource(R.mipmap.play_next_audio);
            }
            else{
                play_next_audio.setImageResource(R.mipmap.play_nonext_audio);
            }
        }
    }
    /**
     * Created during construction with the no-argument constructor, so it is bound to the looper
     * of the thread that built the activity. Codes: 113 is a detail response, 111 is a
     * download-status result, and 9090 (and any other code) collapses the intro.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 113:
                    fmAudioListResponse=(FmAudioListResponse) msg.obj;
                    if(fmAudioListResponse!=null) {
                        if(fmAudioListResponse.getResult()!=null
                                &&fmAudioListResponse.getResult().getAudio_detail() != null
                                &&fmAudioListResponse.getResult().getAudio_detail().getData() != null) {
                            fmAudioItemBean = fmAudioListResponse.getResult().getAudio_detail().getData();
                            // The audio list is taken from the first album entry. updateData runs
                            // only when there is such an entry and its list is non-null.
                            fmAudioItemBeens= fmAudioItemBean.getAlbum_info()!=null&&fmAudioItemBean.getAlbum_info().size()>0
                                    ? fmAudioItemBean.getAlbum_info().get(0).getAudios() : null;
                            if(fmAudioItemBeens!=null){
                                updateData();
                            }
                        }
                    }
                    break;
                case 111:
                    // A status of 2 or 5 each shows a toast and stops here. Any other status, or
                    // no stored record (null), falls through and queues the download.
                    ScenicZipInfo scenicZipInfo = (ScenicZipInfo) msg.obj;
                    if (scenicZipInfo != null) {
                        if (scenicZipInfo.getDownloadStatus() == 2) {
                            ToastUtil.showLongToast(activity, "正在下载中");
                            return;
                        } else if (scenicZipInfo.getDownloadStatus() == 5) {
                            ToastUtil.showLongToast(activity, "节目已下载");
                            return;
                        }
                    }
                    if (fmAudioItemBean != null) {
                        // album_id from the intent is set on the bean before it is queued with the
                        // "fm" type.
                        fmAudioItemBean.setAlbum_id(album_id);
                        DownloadService.downloadFile(activity, "download", "fm", fmAudioItemBean, "节目已添加到下载队列", null);
                    }
                    break;
                case 9090:
                default:
                    // Collapse a tall intro to 200dp and show the "more" button
                    scrollView.scrollTo(0, 0);
                    webviewheight = audio_intro.getMeasuredHeight();
                    if (webviewheight > DisplayUtil.dip2px(activity, 200)) {
                        XLog.i("ycc", "ghaogewioa==111");
                        webview_more.setVisibility(View.VISIBLE);
                        WindowManager wm = activity.getWindowManager();
                        int width = wm.getDefaultDisplay().getWidth() - DisplayUtil.dip2px(activity, 10);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, DisplayUtil.dip2px(activity, 200));
                        layoutParams.setMargins(DisplayUtil.dip2px(activity, 5), 0, DisplayUtil.dip2px(activity, 5), 0);
                        audio_intro.setLayoutParams(layoutParams);
                    }
                    break;
            }
        }
    };
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is a percentage of the track. Example: duration 200000 ms and progress 25 seek
        // to 200000*25/100 = 50000 ms.
        int progress=seekBar.getProgress();
        XLog.i("ycc", "gaoaoglwpap==" + progress);
        if (progress > 100 || progress < 0){
            return;
        }
        // With no media player the thumb snaps back to 0 because there is nothing to seek.
        if (AudioService.getmMediaPlayer() == null){
            seekBar.setProgress(0);
        }else{
            AudioService.getmMediaPlayer().seekTo(AudioService.getmMediaPlayer().getDuration() * progress / 100);
        }
    }
    private void updateData(){
        ll_content.setVisibility(View.VISIBLE);
        ll_other_info.setVisibility(View.VISIBLE);
        // Fills every view from fmAudioItemBean and fmAudioListResponse, which the handler sets
        // just before calling here. It then points the player at the album list and may start
        // playback.
        tv_all_time.setText(fmAudioItemBean.getDuration());
        // audioId follows the loaded item, so later audio events and the play/stop button refer to
        // the track actually shown.
        audioId = fmAudioItemBean.getId();
        // The recommendation grid shows the item's related list.
        FmAudioGridAdapter fmAudioGridAdapter = new FmAudioGridAdapter(activity, fmAudioItemBean.getRelative_list(), FmAudioGridItem.TYPE_NORMAL);
        audio_recommend.setAdapter(fmAudioGridAdapter);
        if(fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info() != null &&
                fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info().size() > 0){
            album_title.setText(fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info().get(0).getTitle());
        }
        audio_title.setText(fmAudioItemBean.getTitle());
        XLog.i("ycc","gwaodkkkk==111");
        // Reset first so an item without images does not keep the previous item's URL; the loader
        // then shows the empty placeholder.
        imgUrl="";
        if(fmAudioItemBean.getImgs()!=null&&fmAudioItemBean.getImgs().size()>0){
            imgUrl=fmAudioItemBean.getImgs().get(0).getImg_url();
        }
        ImageLoader.getInstance().displayImage(imgUrl, audio_img, DisplayImageOption.getRectangleImageOptions(-1, R.mipmap.image_empty, R.mipmap.image_empty));
        if(fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info() != null &&
                fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info().size() > 0
                && fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info().get(0).getImgs() != null
                && fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info().get(0).getImgs().size() > 0){
            ImageLoader.getInstance().displayImage(fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info().get(0).getImgs().get(0).getImg_url(), album_img, DisplayImageOption.getRectangleImageOptions(-1, R.mipmap.image_empty, R.mipmap.image_empty));
        }
        try {
            // The brief is stored URL-encoded. If decoding or loading throws, the catch skips the
            // rest of this block, including the collapse message, while the fields below are still
            // filled.
            String output = URLDecoder.decode(fmAudioItemBean.getBrief(), "UTF-8");
            XLog.i("ycc","gaowlgwwal=="+output);
            // Clearing form data, history and cache before loading keeps the previous item's page
            // from showing when a new track is loaded into this screen.
            audio_intro.clearFormData();

            audio_intro.clearHistory();
            audio_intro.clearCache(true);

            audio_intro.loadData(output, "text/html; charset=UTF-8", null);
            audio_intro.reload();
            // Delayed message 9090 triggers the height check in the handler after the page has
            // been laid out.
            Message msg= Message.obtain();
            msg.what=9090;
            handler.sendMessageDelayed(msg,800);
        }catch (Exception e){

        }
        audio_country.setText(fmAudioItemBean.getCountry_name());
        audio_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album list filtered by the item's country id.
                AlbumListActivity.open(activity, fmAudioItemBean.getCountry_id());
            }
        });
        // Example: tags "a" and "b" give "#a  #b  ". With no tags the view keeps its earlier text.
        String tags="";
        if(fmAudioItemBean.getTags()!=null&&fmAudioItemBean.getTags().size()>0){
            for(FmAudioItemBean.AudioTag audioTag:fmAudioItemBean.getTags()){
                tags+=("#"+audioTag.getTag()+"  ");
            }
            audio_tag.setText(tags);
        }
        if(fmAudioItemBean.getEditors_script()!=null){
            String author="";
            // ii counts items so " / " goes between names and not after the last. Example: three
            // editors X, Y, Z give "X / Y / Z".
            int ii=0;
            for(EditorItemBean editorItem:fmAudioItemBean.getEditors_script()){
                author+=editorItem.getNick_name();
                if(ii<(fmAudioItemBean.getEditors_script().size()-1)){
                    author+=(" / ");
                }
                ii++;
            }
            audio_author.setText(author);
        }
        if(fmAudioItemBean.getEditors_voice()!=null){
            String voice="";
            int ii=0;
            for(EditorItemBean editorItem:fmAudioItemBean.getEditors_voice()){
                voice+=editorItem.getNick_name();
                if(ii<(fmAudioItemBean.getEditors_voice().size()-1)){
                    voice+=(" / ");
                }
                ii++;
            }
            audio_voice.setText(voice);
        }
        // setButton must run after fmAudioItemBeens and audioId are current, since it locates
        // audioId in that list.
        setButton();
        // The player's list is built from this album's audios, so prev/next and track changes stay
        // within the album.
        AudioPlayManager.setPlayList(activity, AudioPlayManager.getPlayingAudioList(fmAudioItemBeens));
        XLog.i("ycc","gaoaosokd=="+playaction+"###"+fmAudioItemBean.getAudio_url());
        // Playback starts only when the screen was opened with the "play" action and the item has
        // a non-empty audio URL. Otherwise only the details are shown, and the play button plays
        // this URL. playaction must be non-null here.
        audioUrl=fmAudioItemBean.getAudio_url();
        if(playaction.equals("play")){
            if(audioUrl!=null&&!audioUrl.equals("")){
                // The image and audio URL go with the play request, and the type marks it as FM
                // audio; onEventMainThread reacts only to events of this type.
                AudioPlayManager.play(activity, "play", 0, album_id, 0, album_id, audioId, "", "", "", imgUrl, audioUrl, AudioPlayManager.FMAUDIO_TYPE);
            }
        }
        // Vote info fills the feedback entry; its click handler checks for this same value.
        if(fmAudioListResponse.getResult().getVote_info()!=null){
            fm_tell_us.setText(fmAudioListResponse.getResult().getVote_info().getTitle());
        }
    }
    private void initWebview() {
        audio_intro.getSettings().setDefaultTextEncodingName("UTF-8");
    }
    /**
     * Starts the screen with the four extras onCreate reads. action and playListType are read with
     * equals there, so callers pass non-null values, "play" to start playback and PLAY_LIST_REMAIN
     * to keep the stored list type.
     */
    public static void open(Activity activity, int id, int album_id, String action, String playListType){
        Intent intent = new Intent(activity, AudioDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("album_id", album_id);
        intent.putExtra("action", action);
        intent.putExtra("playListType", playListType);
        activity.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 113, 111 and 9090 messages so none of them touch this screen's views after
        // it is destroyed.
        handler.removeCallbacksAndMessages(null);
        // A newer instance may already hold the static slot, since its onCreate finished this one;
        // only clear it if it still points here.
        if(audioDetailActivity==this){
            audioDetailActivity=null;
        }
    }
    /**
     * Handles player events on the main thread, following EventBus's onEventMainThread naming.
     * Events are skipped while clickstop is set or when they are not FM audio.
     */
    public void onEventMainThread(AudioEvent audioEvent){
        XLog.i("ycc","gowgjoeeah==111");
        int eventAudioId = audioEvent.getExplainAudioBean().getBroadcastId();
        int type=audioEvent.getExplainAudioBean().getType();
        XLog.i("ycc", "gowgjoeeah==" + audioEvent.getExplainAudioBean().getBroadcastId() + "###" + audioId);
        if(!clickstop){
            if(type==AudioPlayManager.FMAUDIO_TYPE) {
                if(playSuccess){
                    // After this screen's track has played, an event for another id means the
                    // player moved on. audioId is switched and details are reloaded without the
                    // first-load flag, and the check below then updates the progress right away.
                    if (audioId != eventAudioId) {
                        XLog.i("ycc", "gwogoddslrek==111==" + audioId);
                        audioId = eventAudioId;
                        fmManager.getFmAudioDetail(audioId, album_id,playListType, false);
                    }
                }
                if (audioId == eventAudioId) {
                    playSuccess=true;
                    // Progress is given as a percentage. Example: position 45000 ms of 180000 ms
                    // gives 45000*100/180000 = 25. A zero duration leaves the bar unchanged.
                    int currentPosition = AudioService.getmMediaPlayer().getCurrentPosition();
                    int duration = AudioService.getmMediaPlayer().getDuration();
                    if (duration != 0) {
                        mSeekBar.setProgress(currentPosition * 100 / duration);
                    }
                    tv_start_time.setText(DateUtil.getHHMMSS(currentPosition));
                    // While events arrive the icon shows the stop image; at PLAY_END it goes back
                    // to the play image.
                    play_current_audio.setBackgroundResource(R.mipmap.play_current_audio_stop);
                    if (audioEvent.getCode() == AudioEvent.PLAY_END) {
                        play_current_audio.setBackgroundResource(R.mipmap.play_current_audio);
                    }
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to UMShareAPI so share flows started from the share dialog get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    private void initView(){
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fmAudioItemBean != null) {
                    ShareDialog shareDialog = new ShareDialog(activity, ShareDialog.TYPE_AUDIO, "", "", "", "");
                    shareDialog.setShareInfoAll(fmAudioItemBean.getShareInfo());
                    shareDialog.show();
                }
            }
        });

        ImageView iv_download = (ImageView) findViewById(R.id.iv_download);
        iv_download.setVisibility(View.VISIBLE);
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fmAudioItemBean != null) {
                    // The query result is posted to the handler as code 111 so the status check
                    // and toast run on the handler's looper.
                    ScenicZipDao.getInstance().queryByFileId("fm", fmAudioItemBean.getId(), new ScenicZipDao.IGetScenicZipInfo() {
                        @Override
                        public void onSuccess(ScenicZipInfo scenicZipInfo) {
                            Message msg= Message.obtain();
                            msg.what=111;
                            msg.obj=scenicZipInfo;
                            handler.sendMessageDelayed(msg,0);
                        }
                    });
                }
            }
        });

        mTitle = (TextView) findViewById(R.id.tv_title);
        icon_next15s = (ImageView) findViewById(R.id.icon_next15s);
        icon_pre15s = (ImageView) findViewById(R.id.icon_pre15s);
        icon_next15s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 15-second skips go through AudioPlayManager.playAction and do not touch the
                // seek bar, which moves on the next audio event.
                AudioPlayManager.playAction(activity, "next15s");
            }
        });
        icon_pre15s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioPlayManager.playAction(activity, "pre15s");
            }
        });

        mBackIv = (ImageView) findViewById(R.id.iv_exit);
        webview_more=(LinearLayout)findViewById(R.id.ll_intro_more);
        // Expands the collapsed intro to its full height (WRAP_CONTENT, same width and margins)
        // and hides the button for good.
        webview_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager wm = activity.getWindowManager();
                int width = wm.getDefaultDisplay().getWidth() - DisplayUtil.dip2px(activity, 10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DisplayUtil.dip2px(activity, 5), 0, DisplayUtil.dip2px(activity, 5), 0);
                audio_intro.setLayoutParams(layoutParams);
                webview_more.setVisibility(View.GONE);
            }
        });
        play_pre_audio=(ImageView)findViewById(R.id.play_pre_audio);
        play_next_audio=(ImageView)findViewById(R.id.play_next_audio);
        // Prev/next go to the player; the icons set by setButton only change the image and do not
        // disable the clicks.
        play_pre_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayManager.playAction(activity, "pre");
            }
        });
        play_next_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayManager.playAction(activity, "next");
            }
        });
        play_current_audio=(ImageView)findViewById(R.id.play_current_audio);
        play_current_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles clickstop: stop sets it and shows the play image, play clears it and
                // shows the stop image. Either way the request uses the cached audioId, imgUrl and
                // audioUrl from the last updateData.
                String action="";
                if(!clickstop){
                    clickstop=true;
                    action="stop";
                    play_current_audio.setBackgroundResource(R.mipmap.play_current_audio);
                }
                else if(clickstop){
                    clickstop=false;
                    action="play";
                    play_current_audio.setBackgroundResource(R.mipmap.play_current_audio_stop);
                }
                AudioPlayManager.play(activity, action, 5, 5, 5, album_id, audioId, "", "", "", imgUrl, audioUrl, AudioPlayManager.FMAUDIO_TYPE);
            }
        });
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("节目详情");
        findViewById(R.id.ll_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a response has loaded; the album id comes from the first
                // album entry.
                if(fmAudioListResponse!=null&&fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info()!=null
                        &&fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info().size()>0){
                    AlbumDetailActivity.open(activity, fmAudioListResponse.getResult().getAudio_detail().getData().getAlbum_info().get(0).getAlbum_id());
                }
            }
        });

        album_title=(TextView)findViewById(R.id.album_title);
        album_img =(ImageView)findViewById(R.id.album_img);
        audio_title=(TextView)findViewById(R.id.audio_title);
        audio_img=(ImageView)findViewById(R.id.audio_img);
        audio_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-size viewer with only the first image of the item.
                if(fmAudioItemBean!=null&&fmAudioItemBean.getImgs()!=null&&fmAudioItemBean.getImgs().size()>0){
                    List<PicBean> pics = new ArrayList<PicBean>();
                    PicBean picBean = new PicBean();
                    picBean.setPic_url(fmAudioItemBean.getImgs().get(0).getImg_url());
                    pics.add(picBean);
                    PhotoDetailActivity.open(activity, pics, 0);
                }
            }
        });
        audio_intro= (WebView) findViewById(R.id.audio_intro);
        audio_author=(TextView)findViewById(R.id.audio_author);
        audio_voice=(TextView)findViewById(R.id.audio_voice);
        audio_country =(TextView)findViewById(R.id.audio_country);
        audio_tag=(TextView)findViewById(R.id.audio_tag);
        audio_recommend=(NoScrollGridView)findViewById(R.id.audio_recommend);
        mSeekBar=(SeekBar)findViewById(R.id.sb_seekbar);
        tv_all_time=(TextView)findViewById(R.id.tv_all_time);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        tv_start_time=(TextView)findViewById(R.id.tv_start_time);
        tv_all_time=(TextView)findViewById(R.id.tv_all_time);
        ll_other_info=(LinearLayout)findViewById(R.id.ll_other_info);
        ll_content=(LinearLayout)findViewById(R.id.ll_content);
        initWebview();
        mSeekBar.setOnSeekBarChangeListener(this);
        // Before the details load, the seek bar and start time show the last saved position from
        // SharedPreference, with the same percentage formula as the event handler.
        ExplainAudioBean explainAudioBean = SharedPreference.getLastPlayedVoice();
        if (explainAudioBean != null) {
            int currentPosition = explainAudioBean.getPosition();
            int duration = explainAudioBean.getDuration();
            if ( duration!= 0) {
                mSeekBar.setProgress(currentPosition * 100 / duration);
            }
            tv_start_time.setText(DateUtil.getHHMMSS(currentPosition));
        }
        fm_tell_us=(TextView)findViewById(R.id.fm_tell_us);
        fm_tell_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to answer until a response with vote info has loaded.
                if(fmAudioListResponse==null||fmAudioListResponse.getResult().getVote_info()==null){
                    return;
                }
                ActivityEvent activityEvent=new ActivityEvent("open","FeedbackActivity");
                activityEvent.setParam1(fmAudioListResponse.getResult().getVote_info().getId());
                EventBus.getDefault().post(activityEvent);
            }
        });
    }
}
