/*
 * Shows a titled screen whose body is a PaiNearDynamicFragment. initData sets the layout and
 * writes the "address" extra into the title. It wires the back button to finish, then passes the
 * "side_id" extra to the fragment as its argument and loads the fragment into fl_container.
 */
package com.pelmevex.app76899.activity.Pai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.pai.PaiNearDynamicFragment;

/**
 * Pai posts near the place of one pai ("side_id" extra); the title is that place ("address").
 */
public class Pai_NearDynamicActivity extends BaseActivity {

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_tag);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("address"));
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PaiNearDynamicFragment fragment = new PaiNearDynamicFragment();
        Bundle args = new Bundle();
        // A missing "side_id" extra reaches the fragment as 0.
        args.putInt("side_id", getIntent().getIntExtra("side_id", 0));
        fragment.setArguments(args);
        loadRootFragment(R.id.fl_container, fragment);
    }
}
