/*
 * Builds the tab once in initData: it binds the views, sets the title from the arguments, links
 * the pager to the tab strip and opens the conversations page. Reloads follow the pager: selecting
 * a page or resuming the fragment reloads the page shown, and onVisible reloads the history.
 * canGoBack and goBack go together, and goBack is meant only after canGoBack returned true.
 */
package com.pelmevex.app76899.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.fragment.chat.ChatContactsFragment;
import com.pelmevex.app76899.fragment.chat.adapter.ChatPagerAdapter;

/**
 * The chat tab of MainTabActivity: a contacts page and a conversations page in a ViewPager. The
 * conversations page is shown first. Back closes the contacts search before it leaves the tab.
 */
public class ChatFragment extends BaseFragment {

    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ChatPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_tab;
    }

    @Override
    protected void initData() {
        titleText = (TextView) getContentView().findViewById(R.id.tv_title);
        tabLayout = (TabLayout) getContentView().findViewById(R.id.tabLayout);
        viewPager = (ViewPager) getContentView().findViewById(R.id.viewPager);
        if (getArguments() != null) {
            // Without arguments the layout's title stays; with arguments but no name the title is
            // set empty.
            titleText.setText(getArguments().getString("top_tab_name", ""));
        }
        // The pager adapter puts contacts at position 0 and conversations at position 1.
        pagerAdapter = new ChatPagerAdapter(getChildFragmentManager(), new String[]{"好友", "消息"});
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Done before the listener below is added, so this first switch does not reload through
        // onPageSelected; onResume reloads the page instead.
        viewPager.setCurrentItem(1);
        // The page the user turns to reloads.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerAdapter.refreshPage(position);
            }
        });
    }

    /**
     * The tab is shown (MainTabActivity.showTabFragment, or back from another screen): the page
     * shown reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Guards a resume before initData created the adapter.
        if (pagerAdapter != null) {
            pagerAdapter.refreshPage(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onVisible() {
        // Reloads the history, not just the page shown.
        if (pagerAdapter != null) {
            pagerAdapter.refreshHistory();
        }
    }

    /**
     * True while the contacts page shows its search layer.
     */
    public boolean canGoBack() {
        // Short-circuits on a missing adapter or on the conversations page, so the cast to
        // ChatContactsFragment is reached only with page 0 shown.
        return pagerAdapter != null && viewPager.getCurrentItem() == 0
                && ((ChatContactsFragment) pagerAdapter.getItem(0)).isSearchVisible();
    }

    /**
     * Uses pagerAdapter without a check, so initData must have run.
     */
    public void goBack() {
        ((ChatContactsFragment) pagerAdapter.getItem(0)).hideSearch();
    }
}
