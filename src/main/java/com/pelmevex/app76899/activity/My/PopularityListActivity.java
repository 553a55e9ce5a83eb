/*
 * A ViewPager with one PopularityListFragment per tab shows the ranking of the user passed as
 * "uid". The screen registers on the bus and keeps the bottom bar in step with what the lists
 * post. Changing tab posts a RequestCode that carries the tab's position. The bar is refreshed
 * from whichever FileInfo arrives last.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.my.PopularityListFragment;
import com.pelmevex.app76899.gift.FileInfo;
import com.pelmevex.app76899.gift.RequestCode;
import com.pelmevex.app76899.util.ImageLoader;

/**
 * 人气榜
 * The popularity ranking of user "uid" (the people who gave them gifts), as a total and a weekly
 * list (PopularityListFragment, list_type 0 and 1). The bottom bar shows the viewer's own place
 * (the FileInfo the list posts); "送TA礼物" returns RESULT_OK, on which PersonHomeActivity opens
 * the gift dialog.
 */
public class PopularityListActivity extends BaseActivity {

    /**
     * Tab order matters: the index of each title is the list_type passed to its fragment.
     */
    private static final String[] TITLES = {"总榜", "周榜"};

    private SimpleDraweeView avatarView;
    private TextView rankText;
    private TextView hotText;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_popularity_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), getString(R.string.popularity));
        // Registered before the pager is built, so FileInfo posts from the first fragment reach
        // the bottom bar.
        MyApplication.getBus().register(this);
        avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        rankText = (TextView) findViewById(R.id.tv_rank);
        hotText = (TextView) findViewById(R.id.tv_hot);
        // A missing "uid" extra gives 0, which is passed on to both fragments unchanged.
        final int uid = getIntent().getIntExtra("uid", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls getItem only for a page it has not created yet, so each list
        // is built once with its arguments.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PopularityListFragment fragment = new PopularityListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("list_type", position);
                bundle.putInt("uid", uid);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The list of this type posts its FileInfo again.
                RequestCode requestCode = new RequestCode();
                // The code is the tab position, the same number as the list_type of that tab.
                requestCode.setCode(position);
                MyApplication.getBus().post(requestCode);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        findViewById(R.id.btn_send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no data; RESULT_OK alone is the signal for the opening
                // screen.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Runs on the main thread because it writes views. A rank of 3 shows "第3名"; a rank of 0 or
     * less shows "未上榜".
     */
    public void onEventMainThread(FileInfo info) {
        ImageLoader.loadImage(context, avatarView, info.getAvatar() + "");
        rankText.setText(info.getRank() > 0 ? "第" + info.getRank() + "名" : "未上榜");
        hotText.setText("人气 " + info.getHot());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
