/*
 * Shows a login screen with two tabs, password and SMS, each a fragment in a pager linked to a
 * TabLayout. initData sets the layout, binds views with Butter Knife, registers on the app bus and
 * sets up the toolbar and tabs. The activity closes from the rl_finish button, the back key, or a
 * LoginFinishEvent. A SwitchToSmsLoginEvent moves the pager to the SMS tab. EventBusUtil
 * registration happens in onResume, and both buses are unregistered in onDestroy.
 */
package com.pelmevex.app76899.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.TabFragmentAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.event.LoginFinishEvent;
import com.pelmevex.app76899.event.SwitchToSmsLoginEvent;
import com.pelmevex.app76899.util.EventBusUtil;
import com.pelmevex.app76899.util.StatusBarUtil;
import com.pelmevex.app76899.wedgit.PaiViewPager;

public class LoginActivity2 extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tl_tab)
    TabLayout tl_tab;
    @BindView(R.id.vp_content)

    PaiViewPager vp_content;

    /**
     * The order sets the pager index: 0 is password login and 1 is SMS quick login.
     * onEvent(SwitchToSmsLoginEvent) depends on index 1.
     */
    private String[] tabTitles = new String[] { "密码登录", "短信快捷登录"};//标签标题数组

    private TabFragmentAdapter tabAdapter;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind, or the bound views would not exist
        // yet.
        setContentView(R.layout.activity_login);
        EventBusUtil.getInstance().unregister(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar here is the toolbar and is not null.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        initTabs();
    }

    private void initTabs() {
        // With a limit of 2 both tab fragments stay in memory, so switching tabs does not rebuild
        // them.
        vp_content.setOffscreenPageLimit(2);
        //设置Tab
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(),tabTitles);
        vp_content.setAdapter(tabAdapter);
        tl_tab.setupWithViewPager(vp_content);
        tl_tab.setTabsFromPagerAdapter(tabAdapter);
        rl_finish.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.applyStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        EventBusUtil.getInstance().unregister(this);
    } 

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.getInstance().register(this);
    }

    @Override
    public void onBackPressed() {
        finish();

	}
    /**
     * Called by the event bus. Closes the screen once login completes elsewhere.
     */
    public void onEvent(LoginFinishEvent event) {
        finish();
    }
    /**
     * Selects page 1, the SMS login tab in tabTitles.
     */
    public void onEvent(SwitchToSmsLoginEvent event){
        vp_content.setCurrentItem(1);
    }
}
