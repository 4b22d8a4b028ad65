/*
 * Row of the batch download screen. setData binds an audio, the shared checked set and the
 * listener, and draws the title, the size in MB, the checkbox and the status text. A tap on the
 * row toggles both the checkbox and the audio id in the set, then tells the listener. setData must
 * run before the first tap, since onClick reads the bound fields.
 */
package com.bratetra.fmmodule.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.basecomponet.audioPlayer.FmAudioItemBean;
import com.bratetra.basecomponet.common.utils.data.DataUtil;
import com.bratetra.fmmodule.R;

import java.util.Set;

/**
 * Row of the batch download screen: an audio without a download record (status 4) can be picked
 * (its audio id joins the checked set); the others show their stored status.
 */
public class FmAudioDownloadItem extends LinearLayout implements View.OnClickListener {

    public interface CheckListener {
        void onCheck(boolean isCheck, FmAudioItemBean fmAudioItemBean);
    }

    private final CheckBox cb_check;
    private FmAudioItemBean bean;
    private Set<Integer> checked;
    private CheckListener checkListener;

    public FmAudioDownloadItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_fm_audio_download, this, true);
        cb_check = (CheckBox) findViewById(R.id.cb_check);
        // The whole row is the click target.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (bean.getDownloadStatus() == 4) {
            cb_check.setChecked(!cb_check.isChecked());
            // remove returns false when the id was absent, so this one call toggles membership:
            // present means removed, absent means added.
            if (!checked.remove(bean.getAudio_id())) {
                checked.add(bean.getAudio_id());
            }
            // Reports the new checkbox state, which matches the set because setData synced the
            // two.
            checkListener.onCheck(cb_check.isChecked(), bean);
        }
    }

    public void setData(FmAudioItemBean bean, Set<Integer> checked, CheckListener checkListener) {
        this.bean = bean;
        this.checked = checked;
        this.checkListener = checkListener;
        int status = bean.getDownloadStatus();
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_size)).setText(DataUtil.bToMb(bean.getAudio_size(), " M"));
        // Only status 4 rows can be ticked; every other status shows a disabled box.
        cb_check.setEnabled(status == 4);
        // For a pickable row the tick mirrors the shared set, so a recycled row shows its own
        // audio's pick; status 5 shows ticked and any other status unticked.
        cb_check.setChecked(status == 4 ? checked.contains(bean.getAudio_id()) : status == 5);
        String text = status == 5 ? getContext().getString(R.string.dl_done) : "";
        // Statuses 2 and 3 put the progress into their string's placeholder; any status other than
        // 2, 3 or 5 leaves the text empty.
        if (status == 2 || status == 3) {
            text = getContext().getString(status == 2 ? R.string.dl_downloading : R.string.dl_paused, bean.getDownloadProcess());
        }
        ((TextView) findViewById(R.id.tv_status)).setText(text);
    }
}
