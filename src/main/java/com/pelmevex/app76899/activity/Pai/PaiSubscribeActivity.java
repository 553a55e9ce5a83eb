/*
 * Shows two activity-ranking tabs in a ViewPager linked to a TabLayout, with pages supplied by
 * PaiActivePagerAdapter from the titles array. initData binds the views, records how the screen
 * was launched, then builds the pager. When an ACTION_VIEW intent starts it as the root of its
 * task, back calls backToMainTab instead of just finishing.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.adapter.PaiActivePagerAdapter;
import com.pelmevex.app76899.base.BaseActivity;

public class PaiSubscribeActivity extends BaseActivity {

    @Override
    protected void initLayout() {

    }

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.subscribe_tabLayout)
    TabLayout subscribe_tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    final String[] tabTitles = new String[]{"24h活跃度", "总活跃度"};
    private PaiActivePagerAdapter pagerAdapter;

    private int currentTab = 0;
    private Unbinder unbinder;
    /**
     * Stays false unless an ACTION_VIEW launch finds this activity at the root of its task; any
     * other launch keeps the plain finish on back.
     */
    private boolean openedAsTaskRoot = false;

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_pai_subscribe);
        unbinder = ButterKnife.bind(this);
        tool_bar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        if (getIntent() !=null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                openedAsTaskRoot = true;
            } else {
                openedAsTaskRoot = false;
            }
        }
        clearCurrentActivity();
    }


    private void clearCurrentActivity() {
        // A limit of 2 keeps up to two pages on each side alive, so with these two tabs both pages
        // stay loaded.
        viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new PaiActivePagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        subscribe_tabLayout.setupWithViewPager(viewpager);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the close icon through onBackPressed, so it follows the same task-root
                // rule as the system back key.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is assigned only in initData, so this release assumes initData has run.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        if (openedAsTaskRoot) {
            backToMainTab();
        }
        else {
            finish();
        }
    }

}
