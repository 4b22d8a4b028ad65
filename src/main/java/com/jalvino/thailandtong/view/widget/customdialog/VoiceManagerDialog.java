/*
 * Bottom menu dialog shown from ScenicDetailActivity with actions for one scenic spot: download
 * the voice package, switch voice, comment, toggle continuous playback, search the surrounding
 * map, and an auto-guide checkbox. A download tap is checked in order against an existing package
 * file, network, login and then a PayManager pay check. Only a paid or free result shows the
 * prepared DownloadDialog, calls the IDownload set through setiDownload, and dismisses this menu;
 * otherwise payment is started. The continuous-play flag is stored per scenic id through SPUtil
 * and read again in onCreate, show and onClick, so the icon follows the stored value.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.data.SPUtil;
import com.jalvino.thailandtong.model.bean.response.AudioBean;
import com.jalvino.thailandtong.model.bean.response.CheckIsPayResponse;
import com.jalvino.thailandtong.model.bean.response.ScenicDetailBean;
import com.jalvino.thailandtong.presenter.audio.AudioPlayManager;
import com.jalvino.thailandtong.presenter.scenic.AMapManager;
import com.jalvino.thailandtong.presenter.user.PayManager;
import com.jalvino.thailandtong.view.activity.discover.MapAcitvity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicCommentActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.ScenicDetailActivity;
import com.jalvino.thailandtong.view.activity.scenic.scenicdetails.VoiceSetActivity;
import com.jalvino.thailandtong.view.activity.user.LoginActivity;
import com.bratetra.basecomponet.audioPlayer.AudioService;
import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.common.utils.NetUtils;
import com.bratetra.basecomponet.common.utils.ScreenUtil;
import com.bratetra.basecomponet.common.utils.data.FileUtil;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.user.presenter.SmuserManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 语音管理弹出框
 */

public class VoiceManagerDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code for VoiceSetActivity; the result comes back to the host activity's
     * onActivityResult with this value.
     */
    public static final int VOICE_SETTING_REQUEST_CODE = 1001;

    /**
     * Typed as ScenicDetailActivity because the code reads its iNavigatePicture field, not just
     * generic Activity methods.
     */
    private ScenicDetailActivity activity;
    private View download;
    private View comment;
    private View switchVoice;
    private View searchAround;
    private View continuousPlay;
    private CheckBox autoNaviBtn;
    private DownloadDialog downloadDialog;
    private int countryId;
    /**
     * parentId is used for the package file check, the pay check and the extras sent to other
     * screens; countryId only goes to DownloadDialog.
     */
    private int parentId;
    /**
     * Used only to build the scenic audio playlist when continuous play is switched on.
     */
    private int buildingId;
    /**
     * Sent to VoiceSetActivity through a cast to ArrayList, so the list passed in needs to be an
     * ArrayList at runtime.
     */
    private List<AudioBean> audioBeans;
    private ScenicDetailBean scenicDetailBean;
    private ImageView ivContinuousPlay;
    private IDownload iDownload;
    /**
     * Recreated on each download tap that reaches the pay check, and kept as a field so the
     * listener can call showWeixinPay on it.
     */
    private PayManager payManager;

    public VoiceManagerDialog(ScenicDetailActivity scenicActivity, int countryId, int parentId, int buildingId,
            ScenicDetailBean scenicDetailBean, List<AudioBean> audioBeans) {
        super(scenicActivity, R.style.customDialog);
        this.activity = scenicActivity;
        this.countryId = countryId;
        this.parentId = parentId;
        this.buildingId = buildingId;
        this.scenicDetailBean = scenicDetailBean;
        this.audioBeans = audioBeans;
        // Built up front with the same ids so it is ready to show as soon as the pay check allows
        // a download.
        this.downloadDialog = new DownloadDialog(scenicActivity, countryId, parentId, buildingId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_new_voice_manager);
        findViewById(R.id.ll_search_around).setOnClickListener(this);
        // Applies the window width, offset and transparent background before the views are looked
        // up.
        this.init(ScreenUtil.getDisplayMetrics(activity));
        this.autoNaviBtn = (CheckBox) findViewById(R.id.cb_navigation);
        this.download = findViewById(R.id.ll_download);
        this.comment = findViewById(R.id.ll_comment);
        this.switchVoice = findViewById(R.id.ll_switch_voice);
        searchAround = findViewById(R.id.ll_search_around);
        continuousPlay = findViewById(R.id.ll_continuous_play);
        ivContinuousPlay = (ImageView) findViewById(R.id.iv_continuous_play);

        // The icon shows the stored continuous-play flag for this scenic id.
        if (SPUtil.getContinuouslyPlay(getContext(), scenicDetailBean.getId())) {
            ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_normal);
        } else {
            ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_disablec);
        }

        this.setCanceledOnTouchOutside(true);
        this.searchAround.setOnClickListener(this);
        this.download.setOnClickListener(this);
        this.comment.setOnClickListener(this);
        this.switchVoice.setOnClickListener(this);
        this.continuousPlay.setOnClickListener(this);

        // The checkbox responds only when map_type or is_auto_nav is 1. Its initial state is
        // whether iNavigatePicture reports the user inside the scenic area. The listener is
        // attached after setChecked so this initial state does not reach onCheckedChanged or
        // change AMapManager.isAutoGuide.
        if ((scenicDetailBean.getMap_type() == 1 || scenicDetailBean.getIs_auto_nav() == 1)) {
            if (activity.iNavigatePicture != null && activity.iNavigatePicture.isInScenice()) {
                this.autoNaviBtn.setChecked(true);
            } else {
                this.autoNaviBtn.setChecked(false);
            }
            this.autoNaviBtn.setOnCheckedChangeListener(this);
        } else {
            // 不可点击
            this.autoNaviBtn.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 下载语音包
            case R.id.ll_download:
                // Checks run in order: an existing package file for parentId, then network, then
                // login. A user who is not logged in only gets LoginActivity, and no pay check
                // runs.
                if (FileUtil.checkFile(parentId)) {
                    ToastUtil.showLongToast(activity, R.string.downloaded);
                } else if (!NetUtils.isConnected()) {
                    ToastUtil.showLongToast(activity, R.string.network_unusable);
                } else if (!SmuserManager.isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    payManager = new PayManager(activity);
                    payManager.setCheckPayListener(new PayManager.CheckPayListener() {
                        @Override
                        public void onSuccess(CheckIsPayResponse checkIsPayResponse) {
                            CheckIsPayResponse.Result result = checkIsPayResponse.getResult();
                            // A response without a result is ignored, leaving the dialog open.
                            if (result == null) {
                                return;
                            }
                            // A price of exactly "0" counts as free, the same as pay_status 1.
                            if (result.getPay_status() == 1 || result.getPrice().equals("0")) {
                                downloadDialog.show();
                                // iDownload is called directly, so setiDownload has to be called
                                // before a download reaches this point.
                                iDownload.onDownload();
                                dismiss();
                            } else {
                                // Not paid and not free: PayManager starts payment with the scenic
                                // id and returned price.
                                payManager.showWeixinPay(parentId, result.getPrice());
                            }
                        }
                    });
                    // parentId goes out as a string, e.g. 12 becomes "12".
                    payManager.checkIsPay(parentId+"");
                }
                break;
            // 语音切换
            case R.id.ll_switch_voice:
                Intent intent = new Intent(activity, VoiceSetActivity.class);
                intent.putExtra("parentId", parentId);
                intent.putExtra("audio_beans", (ArrayList) audioBeans);
                // The host activity receives the voice choice under VOICE_SETTING_REQUEST_CODE.
                activity.startActivityForResult(intent, VOICE_SETTING_REQUEST_CODE);
                break;
            // 发表评论
            case R.id.ll_comment:
                Intent commentIntent = new Intent(activity, ScenicCommentActivity.class);
                commentIntent.putExtra("parentId", parentId);
                commentIntent.putExtra("type", ScenicCommentActivity.SCENIC);
                activity.startActivity(commentIntent);
                break;
            case R.id.ll_continuous_play:
                // Reads the current stored flag and writes the opposite, updating the icon to
                // match.
                if (SPUtil.getContinuouslyPlay(getContext(), scenicDetailBean.getId())) {
                    Toast.makeText(getContext(), "已关闭连续播放", Toast.LENGTH_SHORT).show();
                    SPUtil.saveContinuouslyPlay(getContext(), false, scenicDetailBean.getId());
                    ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_disablec);
                    // 停止所有正在播放的
                    Intent intentStop = new Intent(getContext(), AudioService.class);
                    // AudioService is told through the "continuous" extra with value "stop".
                    intentStop.putExtra("continuous", "stop");
                    getContext().startService(intentStop);
                } else {
                    Toast.makeText(getContext(), "已开启连续播放", Toast.LENGTH_SHORT).show();
                    SPUtil.saveContinuouslyPlay(getContext(), true, scenicDetailBean.getId());
                    ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_normal);
                    // 更新正在连续播放的状态
                    if (AudioService.mMediaPlayer != null && AudioService.mMediaPlayer.isPlaying()) {
                        ArrayList<ExplainAudioBean> audioList = AudioPlayManager.getScenicAudioList(scenicDetailBean,
                                parentId, buildingId);

                        Iterator<ExplainAudioBean> iter = audioList.iterator();
                        while (iter.hasNext()) {
                            ExplainAudioBean explainAudioBean = iter.next();
                            if (explainAudioBean.getBroadcastId() == AudioService.mMediaPlayer.getBroadcastId()) {
                                AudioPlayManager.playScenicAudioList(activity, audioList);
                                break;
                            } else
                                iter.remove();
                        }
                    }
                }
                break;
            case R.id.ll_search_around:
                Intent searchAroundIntent = new Intent(activity, MapAcitvity.class);
                // The map screen gets the scenic coordinates plus the "action_search" action.
                searchAroundIntent.putExtra("lat", scenicDetailBean.getLat());
                searchAroundIntent.putExtra("lng", scenicDetailBean.getLng());
                searchAroundIntent.setAction("action_search");
                activity.startActivity(searchAroundIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // super.show() has to run first: on the first show it calls onCreate, which creates
        // ivContinuousPlay. Reading the preference again on every show keeps the icon in step with
        // changes made while the dialog was hidden.
        if (SPUtil.getContinuouslyPlay(getContext(), scenicDetailBean.getId())) {
            ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_normal);
        } else {
            ivContinuousPlay.setBackgroundResource(R.mipmap.pop_icon_play_disablec);
        }

    }

    public interface InterfaceFunc {
        void onclick();
    }

    /**
     * buttonView：是CompoundButton的实例对象。 isChecked：是CompoundButton改变之后，当前选中的状态值。如果选中就是true，没有选中就是false。
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the toggle on while outside the scenic area is undone here, and isAutoGuide is
        // cleared: setChecked(false) does not call this listener again from inside it. If
        // iNavigatePicture is null, the on state is accepted.
        if (isChecked && activity.iNavigatePicture != null && !activity.iNavigatePicture.isInScenice()) {
            // The checkbox is reverted here so the on state is not kept while outside the scenic
            // area.
            autoNaviBtn.setChecked(false);
            AMapManager.isAutoGuide = false;
            ToastUtil.showLongToast(activity, R.string.auto_navigate_unuasable);
        } else {
            AMapManager.isAutoGuide = isChecked;
        }
    }

    private void init(DisplayMetrics metrics) {
        Window dialogWindow = this.getWindow();
        // Without the decor padding the window would be narrower than the screen width set below.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = metrics.widthPixels;
        // Half the screen height minus 170 dp. E.g. 1920 px tall at density 3 gives 960 - 510 =
        // 450 px.
        wl.y = (int) (metrics.heightPixels / 2 - 170 * metrics.density);
        XLog.i("devlog", "屏幕宽度：" + String.valueOf(metrics.widthPixels));
        dialogWindow.setAttributes(wl);
        // A transparent window background leaves only the layout's own drawing visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setiDownload(IDownload iDownload) {
        this.iDownload = iDownload;
    }

    /**
     * Callback to the host once a download is allowed, fired right after DownloadDialog is shown.
     */
    public interface IDownload {
        void onDownload();
    }

}
