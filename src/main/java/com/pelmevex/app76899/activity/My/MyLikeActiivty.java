/*
 * Builds a three-tab screen: a TabLayout over a PaiViewPager whose pages come from
 * LikePagerAdapter, with tab captions taken from the titles array. initData inflates the layout,
 * binds ButterKnife and then finds each view by id. It wires the adapter to the pager, links the
 * tabs to the pager, records the selected page and lets the close button finish the activity. The
 * Unbinder from initData is released in onDestroy.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.adapter.LikePagerAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.wedgit.PaiViewPager;

/**
 * 我的 喜欢 Activity
 * <p> 下面有三个选项卡：喜欢我的、我喜欢的、相互喜欢
 */
public class MyLikeActiivty extends BaseActivity {
    private TabLayout tabLayout;
    private PaiViewPager viewPager;
    private Toolbar toolbar;
    private ImageView closeButton;

    private Unbinder unbinder;
    /**
     * Order here fixes the order of the tabs; the array goes straight into LikePagerAdapter.
     */
    private final String[] titles = {"喜欢我的", "我喜欢的", "相互喜欢"};
    private LikePagerAdapter pagerAdapter;
    /**
     * Index of the selected page, starting at the first tab (0) and kept current by
     * onPageSelected.
     */
    private int currentPosition = 0;
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like);
        // The returned Unbinder is kept so onDestroy can release the bindings; the views below are
        // still looked up with findViewById.
        unbinder = ButterKnife.bind(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (PaiViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        closeButton = (ImageView) findViewById(R.id.iv_finish);

        // Zero insets remove the toolbar's default start and end padding, so custom content can
        // span the full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();

        // A limit of 3 is larger than the tab count, so all three pages stay alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new LikePagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter: the tabs are built from the pager's current adapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the ButterKnife bindings are cleared.
        unbinder.unbind();
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
