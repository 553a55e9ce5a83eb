/*
 * initData builds a three-page pager with tabs and registers on the app bus, so onEvent can switch
 * pages; onDestroy unregisters. All three pages stay built because the offscreen limit is 2. Each
 * time the selection changes, the page being left is released through the adapter, and currentPage
 * tracks which page that is. The back button shows only when the arguments carry isFromActivity
 * true.
 */
package com.pelmevex.app76899.fragment.pai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.adapter.PaiFriendPagerAdapter;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.holder.IdHolder;

/**
 * Make friends: recommended, goddess and man pages under tabs. An IdHolder on the bus switches to
 * the page with its id. Started by PaiFriendActivity ("isFromActivity"), its back button closes
 * that screen.
 */
public class PaiFriendFragment extends BaseFragment {

    /**
     * Tab titles, one per page; their count is the pager's page count, so valid page indexes are 0
     * to 2.
     */
    private static final String[] TITLES = {"推荐", "女神", "男神"};

    private RelativeLayout rl_finish;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PaiFriendPagerAdapter pagerAdapter;
    /**
     * Index of the page last selected; it starts at 0 to match the pager's first page, so the
     * first switch releases page 0.
     */
    private int currentPage = 0;

    public static PaiFriendFragment newInstance(Bundle args) {
        PaiFriendFragment fragment = new PaiFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend;
    }

    @Override
    protected void initData() {
        MyApplication.getBus().register(this);
        rl_finish = (RelativeLayout) contentView.findViewById(R.id.rl_finish);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        loadingView.dismissLoadingView();

        boolean fromActivity = getArguments() != null && getArguments().getBoolean("isFromActivity", false);
        rl_finish.setVisibility(fromActivity ? View.VISIBLE : View.GONE);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        pagerAdapter = new PaiFriendPagerAdapter(getChildFragmentManager(), TITLES);
        // A limit of 2 with three pages keeps every page alive while any one of them is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Releases before updating, so the call gets the page being left and not the new
                // one.
                pagerAdapter.releaseFragment(currentPage);
                currentPage = position;
            }
        });
    }

    public void onEvent(IdHolder holder) {
        // Guards against events that arrive before the pager exists; an id at or past the page
        // count is ignored.
        if (viewPager != null && holder.getId() < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(holder.getId());
        }
    }

    @Override
    public void onDestroy() {
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }
}
