/*
 * Lets the user write a comment and posts it to the scenic comment endpoint, with the comment's
 * type and parent id taken from the starting intent. The send handler trims the text and stops
 * with a toast if nothing is left; otherwise it sends one asynchronous request. The reply's code
 * decides whether the screen closes with a confirmation or stays open showing the server's
 * message.
 */
package com.jalvino.thailandtong.view.activity.scenic.scenicdetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.basecomponet.common.config.APIURL;
import com.bratetra.basecomponet.common.utils.LiteHttpUtils;
import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvino.thailandtong.R;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

public class ScenicCommentActivity extends BaseActivity {

    public static final String SCENIC = "scenic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_comment);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.comment);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the send listener below can read the text when it is clicked, not when the
        // screen is built.
        final EditText etComment = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etComment.getText().toString().trim();
                // Whitespace-only input trims to empty, so it is rejected here and no request is
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showLongToast(ScenicCommentActivity.this, R.string.comment_empty);
                    return;
                }
                // parent_id falls back to 0 when the intent has no parentId extra; the int is
                // turned into a string because every param is sent as text.
                LiteHttpUtils.getInstance().executeAsync(new StringRequest(APIURL.SCENIC_COMMENT())
                        .addParam("type", getIntent().getStringExtra("type"))
                        .addParam("parent_id", getIntent().getIntExtra("parentId", 0) + "")
                        .addParam("content", content)
                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String s, Response<String> response) {
                                JsonObject answer = JsonParser.parseString(s).getAsJsonObject();
                                // A code of 0 counts as success; any other code keeps the screen
                                // open with the typed text, so it can be edited and sent again,
                                // and the server's msg is shown as given.
                                if (answer.get("code").getAsInt() == 0) {
                                    ToastUtil.showLongToast(ScenicCommentActivity.this, R.string.comment_sent);
                                    finish();
                                } else {
                                    ToastUtil.showLongToast(ScenicCommentActivity.this, answer.get("msg").getAsString());
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, Response<String> response) {
                                // Transport failures show a generic network message, and the typed
                                // comment stays in the field.
                                ToastUtil.showLongToast(ScenicCommentActivity.this, R.string.network_unusable);
                            }
                        }));
            }
        });
    }
}
