/*
 * Hosts PaiFriendFragment in fl_container, passing on the launch extras plus isFromActivity and
 * isFromAppContext. For VIEW links, isFromAppContext is true only when this activity is the task
 * root; otherwise it comes from the extra of that name. That flag picks both the slide-back
 * behavior and whether back returns to the main tab.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.pai.PaiFriendFragment;

public class PaiFriendActivity extends BaseActivity {

    private Unbinder unbinder;
    private boolean isFromAppContext = false;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_live);
        unbinder = ButterKnife.bind(this);
        try {
            Bundle bd = null;
            if (getIntent() != null) {
                bd = getIntent().getExtras();
                isFromAppContext = getIntent().getBooleanExtra("isFromAppContext", false);

                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    if (isTaskRoot()) {
                        isFromAppContext = true;
                    } else {
                        isFromAppContext = false;
                    }
                }
            }
            if (bd == null) {
                bd = new Bundle();
            }
            // When the intent has no extras a new bundle is used, so the fragment always gets both
            // flags.
            bd.putBoolean("isFromActivity", true);
            bd.putBoolean("isFromAppContext", isFromAppContext);
            loadRootFragment(R.id.fl_container, PaiFriendFragment.newInstance(bd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSlidrCanBackIsGoMain(isFromAppContext);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            // Bindings are released before the superclass tears the activity down.
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFromAppContext) {
            backToMainTab();
        } else {
            finish();
        }
    }
}
