package com.pelmevex.app76899.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumSearchActivity;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.entity.column.ColumnEditEntity;
import com.pelmevex.app76899.fragment.adapter.ColumnFragmentPagerAdapter;
import com.pelmevex.app76899.util.FragmentFactory;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.NoHScrollFixedViewPager;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: a title bar (the user's avatar opens the side page, the magnifier the search) and
 * the home columns under tabs, each built by FragmentFactory. The columns are fixed: the info
 * flow, the post timeline and the hot list; there is no column editing.
 */
public class HomeFragment extends BaseFragment {

    DoubleTapTextView tv_hometitle;
    DoubleTapSimpleDraweeView imv_title;
    SimpleDraweeView sdv_icon;
    SimpleDraweeView imv_search;
    NoHScrollFixedViewPager viewPager;
    TabLayout tabLayout;
    Toolbar tool_bar;
    RelativeLayout rlTab;
    CrossAnimationButton crossButton;
    RelativeLayout rl_channel;
    Button btn_edit;
    FrameLayout rlTabRight;
    TextView tv_recommend;
    TextView tv_msg;
    SimpleDraweeView imv_weather;

    private ColumnFragmentPagerAdapter pagerAdapter;
    private int currentPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        loadingView.dismissLoadingView();
        String tabName = getArguments() == null ? null : getArguments().getString("top_tab_name");
        tv_hometitle.setText(StringUtils.isEmpty(tabName) ? getString(R.string.app_name) : tabName);
        imv_title.setVisibility(View.GONE);
        imv_weather.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        tv_recommend.setVisibility(View.GONE);
        rl_channel.setVisibility(View.GONE);
        rlTabRight.setVisibility(View.GONE);
        showAvatar();
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ForumSearchActivity.class));
            }
        });

        List<ColumnEditEntity> columns = new ArrayList<>();
        columns.add(new ColumnEditEntity(null, 1, "推荐", 1, FragmentFactory.TYPE_INFO_FLOW));
        columns.add(new ColumnEditEntity(null, 2, "动态", 0, FragmentFactory.TYPE_DYNAMIC));
        columns.add(new ColumnEditEntity(null, 3, "热门", 0, FragmentFactory.TYPE_HOT));
        pagerAdapter = new ColumnFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setData(null, columns);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerAdapter.pauseFragmentAt(currentPage);
                pagerAdapter.resumeFragmentAt(position);
                currentPage = position;
            }
        });
    }

    private void showAvatar() {
        if (UserSession.getInstance().isLogin()) {
            ImageLoader2.loadImage(sdv_icon, "" + UserSession.getInstance().getFaceUrl());
        } else {
            sdv_icon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.user_default));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sdv_icon != null) {
            showAvatar();
        }
    }

    /**
     * Back is never taken by the home tab; MainTabActivity handles it.
     */
    public boolean shouldInterceptBack() {
        return false;
    }
}
