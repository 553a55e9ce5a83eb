/*
 * Shows a disclaimer read from a bundled HTML asset. After the layout is set, ButterKnife binds
 * the toolbar, text view and back button. The text is parsed as HTML when it contains "html" and
 * is otherwise shown as plain text. Both the back button and a back press close the screen.
 */
package com.pelmevex.app76899.activity.Setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.ResourceUtil;

public class DisclaimerActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    @Override
    protected void initLayout() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_disclaimer);
        setSlidrCanBack();
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        String url = "mianzeshenming.html";
        String disclaimer = ResourceUtil.readHtmlAsset(this, url);
        // This is a plain substring test, so any occurrence of "html" anywhere in the text selects
        // HTML parsing.
        if (disclaimer.contains("html")) {//如果包含html转码方式
            // The overload that takes a mode flag exists only from API 24 (N), so older devices
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDisclaimer.setText(Html.fromHtml(disclaimer, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvDisclaimer.setText(Html.fromHtml(disclaimer));
            }
        } else {
            tvDisclaimer.setText(disclaimer);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisclaimerActivity.this.finish();
            }
        });
    }
}
