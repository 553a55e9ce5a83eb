/*
 * Hosts the tabbed gift pages. After the content view is bound, a user who is not logged in is
 * sent to LoginActivity and this screen finishes. Otherwise a GiftPagerAdapter feeds the ViewPager
 * and the tab strip is linked to it. The close button and the back key both just finish.
 */
package com.pelmevex.app76899.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.fragment.adapter.GiftPagerAdapter;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;

public class MyGiftActivity extends BaseActivity{

    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.vp_content)
    ViewPager vp_content;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private GiftPagerAdapter pagerAdapter;

    //=======================================abstract==================================

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_gift);
        ButterKnife.bind(this);

        setSlidrCanBack();

        //用户没有登录则返回
        if(!UserSession.getInstance().isLogin()){
            // The return after finish skips the pager setup and the close listener, so a screen
            // that is closing builds no pages.
            startActivity(new Intent(context, LoginActivity.class));
            this.finish();
            return;
        }

        clearCurrentActivity();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {

    }

    //==============================private============================================
    private void clearCurrentActivity(){
        // The adapter uses the support fragment manager to supply the pager's fragments.
        pagerAdapter = new GiftPagerAdapter(getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);
        // setViewPager comes after setAdapter, so the pager already has its adapter when the strip
        // is linked.
        tabLayout.setViewPager(vp_content);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
