/*
 * Shows one scenic spot by loading its details by id, then building three things from the loaded
 * data: the voice manager dialog, the in-area check and the offline package download. Until the
 * reply arrives, the voice button does nothing and iNavigatePicture is null, since both are set
 * only in onScenicLoaded. A picked voice comes back through onActivityResult. That method turns
 * the spot's audio list into a play list starting at that voice and hands it to AudioPlayManager.
 */
package com.jalvino.thailandtong.view.activity.scenic.scenicdetails;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.bratetra.basecomponet.audioPlayer.ExplainAudioBean;
import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.download.DownloadService;
import com.bratetra.basecomponet.download.bean.ScenicZip;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.data.SPUtil;
import com.jalvino.thailandtong.model.bean.response.AudioBean;
import com.jalvino.thailandtong.model.bean.response.ScenicDetailBean;
import com.jalvino.thailandtong.presenter.audio.AudioPlayManager;
import com.jalvino.thailandtong.view.widget.customdialog.VoiceManagerDialog;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;

public class ScenicDetailActivity extends BaseActivity {

    public static final String EXTRA_SCENIC_ID = "scenicId";

    /**
     * Null until the details load; other code must check it before asking whether the device is
     * inside the spot.
     */
    public INavigatePicture iNavigatePicture;
    /**
     * Kept for onActivityResult, which builds the play list from it.
     */
    private ScenicDetailBean scenicDetailBean;
    private VoiceManagerDialog voiceManagerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_detail);
        // Asked once, up front; isInScenice checks the grant again on every call, so a refusal
        // only makes it answer false.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_voice_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only after the details are loaded, so taps before then are
                // ignored.
                if (voiceManagerDialog != null) {
                    voiceManagerDialog.show();
                }
            }
        });
        // A missing scenicId extra becomes id 0 in the query.
        String url = APIURL.SCENIC_DETAIL() + "?id=" + getIntent().getIntExtra(EXTRA_SCENIC_ID, 0);
        LiteHttpUtils.getInstance().executeAsync(new StringRequest(url).setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                // Only the result member of the reply is mapped onto ScenicDetailBean.
                onScenicLoaded(new Gson().fromJson(JsonParser.parseString(s).getAsJsonObject().get("result"), ScenicDetailBean.class));
            }
        }));
    }

    private void onScenicLoaded(final ScenicDetailBean bean) {
        scenicDetailBean = bean;
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getName());
        iNavigatePicture = new INavigatePicture() {
            @Override
            public boolean isInScenice() {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                Location l = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Inclusive bounding-box test on the last GPS fix. With latitude bounds 13.7 to
                // 13.8 and longitude bounds 100.4 to 100.6, a fix at 13.75, 100.5 is inside; no
                // fix at all counts as outside.
                return l != null && l.getLatitude() >= bean.getMin_lat() && l.getLatitude() <= bean.getMax_lat()
                        && l.getLongitude() >= bean.getMin_lng() && l.getLongitude() <= bean.getMax_lng();
            }
        };
        voiceManagerDialog = new VoiceManagerDialog(this, bean.getCountry_id(), bean.getId(), 0, bean, bean.getAudio_beans());
        // The download first asks the server for this spot's package description, then hands the
        // parsed ScenicZip to DownloadService to fetch.
        voiceManagerDialog.setiDownload(new VoiceManagerDialog.IDownload() {
            @Override
            public void onDownload() {
                LiteHttpUtils.getInstance().executeAsync(new StringRequest(APIURL.SCENIC_ZIP() + "?id=" + bean.getId())
                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String s, Response<String> response) {
                                DownloadService.downloadScenicZip("download",
                                        new Gson().fromJson(JsonParser.parseString(s).getAsJsonObject().get("result"), ScenicZip.class));
                            }
                        }));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the voice setting request with RESULT_OK are handled; a cancelled pick
        // leaves playback as it is.
        if (requestCode == VoiceManagerDialog.VOICE_SETTING_REQUEST_CODE && resultCode == RESULT_OK) {
            AudioBean picked = (AudioBean) data.getSerializableExtra("audioBean");
            // The play list runs from the picked voice on, or is that voice alone without continuous play.
            ArrayList<ExplainAudioBean> list = AudioPlayManager.getScenicAudioList(scenicDetailBean, scenicDetailBean.getId(), 0);
            // Drops entries from the front until the picked voice heads the list. For example, ids
            // 5, 6, 7 with 6 picked leave 6, 7, and without continuous play only 6 remains.
            while (list.get(0).getBroadcastId() != picked.getId()) {
                list.remove(0);
            }
            if (!SPUtil.getContinuouslyPlay(this, scenicDetailBean.getId())) {
                list.subList(1, list.size()).clear();
            }
            AudioPlayManager.playScenicAudioList(this, list);
        }
    }

    /**
     * Lets other screens ask whether the device stands inside the loaded spot's area.
     */
    public interface INavigatePicture {
        boolean isInScenice();
    }
}
