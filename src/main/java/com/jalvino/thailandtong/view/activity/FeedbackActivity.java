/*
 * One form: a text field and a submit button that post the trimmed text together with the vote id
 * read from the intent. Text that is empty after trimming is refused with a toast and nothing is
 * sent. Success shows a toast and closes the screen; failure shows a toast and keeps the text so
 * it can be sent again.
 */
package com.jalvino.thailandtong.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.jalvino.thailandtong.R;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

/**
 * Sends the user's answer to the fm vote (int extra "param1" = vote id).
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.feedback_title);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives 0, which is still sent as vote_id "0".
        final int voteId = getIntent().getIntExtra("param1", 0);
        final EditText content = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming comes first, so text made only of spaces counts as empty.
                String text = content.getText().toString().trim();
                if (text.isEmpty()) {
                    ToastUtil.showLongToast(FeedbackActivity.this, R.string.feedback_empty);
                    return;
                }
                // Each click starts a new request, so tapping twice before an answer arrives sends
                // the text twice.
                LiteHttpUtils.getInstance().executeAsync(new StringRequest(APIURL.FEEDBACK())
                        .addParam("vote_id", String.valueOf(voteId))
                        .addParam("content", text)
                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String data, Response<String> response) {
                                ToastUtil.showLongToast(FeedbackActivity.this, R.string.feedback_sent);
                                // finish runs in the success callback, after the toast has been
                                // queued.
                                finish();
                            }

                            @Override
                            public void onFailure(HttpException e, Response<String> response) {
                                ToastUtil.showLongToast(FeedbackActivity.this, R.string.feedback_failed);
                            }
                        }));
            }
        });
    }
}
