/*
 * Hosts the follow and fan lists as two tabs over a ViewPager and shows their totals in the tab
 * titles. initData sends users who are not logged in to LoginActivity and finishes. Otherwise it
 * reads which tab to open from a VIEW intent's type query parameter or a toFans extra, and
 * clearCurrentActivity then builds the pager and tabs. The two fragments post FriendCountEvent on
 * the bus, and onEvent turns each one into tab text.
 */
package com.pelmevex.app76899.activity.My.myFriends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.adapter.FriendsPagerAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.profile.FriendCountEvent;
import com.pelmevex.app76899.util.UserSession;

/**
 * 我的好友 关注 粉丝
 */

public class MyFriendActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Tab order: index 0 is the follow list and index 1 the fans list; type "1" and toFans both
     * pick index 1.
     */
    private static String[] titles = new String[]{"关注", "粉丝"};
    private FriendsPagerAdapter pagerAdapter;
    private String type;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle bundle) {
        setContentView(R.layout.activity_my_friend);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registered before the login check, so even an activity that finishes at once has a
        // registration for onDestroy to remove.
        MyApplication.getBus().register(this);
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        try {
            //通过其他地方跳转到此
            if (getIntent() != null) {
                // When opened from a link, type comes from the URI query. From an in-app start,
                // only the toFans extra sets type, and it sets it to "1".
                if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        type = uri.getQueryParameter("type");
                    }
                } else {
                    if (getIntent().getBooleanExtra("toFans", false)) {
                        type = "1";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        clearCurrentActivity();
    }

    /**
     * Builds the pager and tabs. It must run after type is read so the fans tab can be selected.
     */
    private void clearCurrentActivity() {
        tv_title.setText("我的好友");
        pagerAdapter = new FriendsPagerAdapter(getSupportFragmentManager(), titles);
        // The offscreen limit of 2 keeps both fragments created, so both load and report their
        // counts without being visited.
        viewpager.setAdapter(pagerAdapter);
        //预加载item的数量
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        //绑定viewPager
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // Type "1" selects the fans tab; any other or missing value keeps the follow tab.
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            //选中“粉丝”那个
            mTabLayout.getTabAt(1).select();
        }
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each event updates only the tabs whose count is non-empty, so the two fragments can post
     * separately. Example: a follow count of "12" becomes the tab text 关注（12）.
     */
    public void onEvent(FriendCountEvent event) {
        try {
            if (event != null) {
                if (mTabLayout != null) {
                    if (!TextUtils.isEmpty(event.getFollowCount())) {
                        mTabLayout.getTabAt(0).setText(String.format("关注（%s）", event.getFollowCount()));
                    }
                    if (!TextUtils.isEmpty(event.getFansCount())) {
                        mTabLayout.getTabAt(1).setText(String.format("粉丝（%s）", event.getFansCount()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
