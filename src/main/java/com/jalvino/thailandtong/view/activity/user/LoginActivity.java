// Stands in for the sign-in screen (the sign-in service is not rebuilt): a typed name signs in locally.
package com.jalvino.thailandtong.view.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.basecomponet.user.presenter.SmuserManager;
import com.jalvino.thailandtong.R;

/**
 * Signing in here only checks that a name was typed; the shown code keeps neither the name nor any
 * reply.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.login);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText etName = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name of only spaces is rejected with a toast, and the
                // screen stays open.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtil.showLongToast(LoginActivity.this, R.string.login_name_empty);
                } else {
                    // The flag is set before finish, so whatever reads SmuserManager after this
                    // screen closes finds the user signed in.
                    SmuserManager.setLogin(true);
                    finish();
                }
            }
        });
    }
}
