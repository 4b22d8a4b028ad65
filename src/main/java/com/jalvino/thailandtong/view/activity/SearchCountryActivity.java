/*
 * Reads a keyword and shows the matches in a FmListFragment inside fl_result. Each search replaces
 * the previous result fragment with a new one whose arguments hold countryId 0 and the trimmed
 * keyword. An empty keyword is refused with a toast.
 */
package com.jalvino.thailandtong.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.basecomponet.common.utils.view.ToastUtil;
import com.bratetra.basecomponet.common.view.activity.BaseActivity;
import com.bratetra.fmmodule.view.fragment.FmListFragment;
import com.jalvino.thailandtong.R;

/** Finds albums by a typed keyword; the matches page in FmListFragment. */
public class SearchCountryActivity extends BaseActivity {

    private EditText et_keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_country);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.fm_search);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String keyword = et_keyword.getText().toString().trim();
        // Trimming comes first, so a keyword made only of spaces is refused too.
        if (keyword.equals("")) {
            ToastUtil.showLongToast(this, R.string.fm_search_empty);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("countryId", 0);
        bundle.putString("keyword", keyword);
        FmListFragment fragment = new FmListFragment();
        fragment.setArguments(bundle);
        // replace rather than add, so only the fragment from the latest search stays in fl_result.
        getFragmentManager().beginTransaction().replace(R.id.fl_result, fragment).commit();
    }
}
