/*
 * Dialog that takes an activation code for a scenic spot and posts it, with the spot's id, to the
 * activate endpoint. Callers set the id with setScenicId before the user confirms. The reply's msg
 * is shown as a toast whatever its outcome, and the dialog stays open.
 */
package com.jalvino.thailandtong.view.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.google.gson.JsonParser;
import com.jalvino.thailandtong.R;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

public class DialogInputActivecode extends Dialog {

    private Activity activity;
    /**
     * Stays 0 unless setScenicId is called; it is read only when confirm is tapped, so it may be
     * set any time before that.
     */
    private int scenicId;

    public DialogInputActivecode(Activity activity) {
        super(activity, R.style.CustomDialogStyle);
        this.activity = activity;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_activecode);
        // Final so the confirm listener can read the field at click time.
        final EditText etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // A blank or space-only code stops here with a toast and no request.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showLongToast(activity, R.string.activecode_empty);
                    return;
                }
                LiteHttpUtils.getInstance().executeAsync(new StringRequest(APIURL.ACTIVATE())
                        .addParam("scenic_id", scenicId + "")
                        .addParam("code", code)
                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String s, Response<String> response) {
                                ToastUtil.showLongToast(activity, JsonParser.parseString(s).getAsJsonObject().get("msg").getAsString());
                            }
                        }));
            }
        });
    }
}
