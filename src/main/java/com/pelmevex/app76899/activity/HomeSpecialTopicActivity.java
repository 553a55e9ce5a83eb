/*
 * Shows one special topic: the topic id comes from the "sid" query parameter of a VIEW deep link
 * or from an int extra, and ForumPostApi fetches the topic header, share info, tags and a post
 * list for the current tag. The first successful response builds one HomeTopicFragment per tag
 * inside a non-swipeable ViewPager linked to a TabLayout. Each response's posts then go to the
 * fragment at currentIndex. The tab and page listeners keep currentIndex, currentTagId and the
 * ScrollableLayout's active scroll container in step, and pull-to-refresh works only while the
 * header is scrolled to the top. Back leaves for the main tab instead of just finishing when
 * goToMain is set.
 */
package com.pelmevex.app76899.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ForumPostApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.home.HomeSpecialTopicEntity;
import com.pelmevex.app76899.entity.home.HomeSubjectShareEntity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.fragment.home.HomeTopicFragment;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.wedgit.NoScrollViewPager;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;
import com.pelmevex.app76899.wedgit.scrollablelayoutlib.ScrollableHelper;
import com.pelmevex.app76899.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题页面
 */
public class HomeSpecialTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Indexes both fragments and tags; the tab listener and the page listener both write it, and
     * dataCallback reads it to pick which fragment receives results.
     */
    private int currentIndex;//当前位置
    /**
     * Created on first use in getData and reused for later requests.
     */
    private ForumPostApi<HomeSpecialTopicEntity> dataRequest;
    /**
     * Paging values sent with every request; onRefresh resets both to the first page.
     */
    private int page = 1;
    private int offset;
    private TabLayout tabLayout;
    private ScrollableLayout scrollableLayout;
    /**
     * Filled only by setupTabs; handleSuccess calls setupTabs before it reads this list, so
     * fragments.get(currentIndex) has a target.
     */
    private List<HomeTopicFragment> fragments;
    private TopicPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private SimpleDraweeView topicImage;
    private ExpandableImageView expandImageView;
    private TextView descText;
    private View lineView;
    /**
     * Stays 0 when the extra is absent or the URI parameter cannot be parsed.
     */
    private int specialTopicId;//专题id
    /**
     * Starts at 0, becomes the first tag's id in setupTabs, then follows the selected tab; it is
     * sent with each request.
     */
    private int currentTagId;//当前指向的标签id
    private SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar toolbar;
    private ShareDialog shareDialog;
    private RelativeLayout shareLayout;
    /**
     * Kept so the listeners can map a tab position to its tag id; null when the topic has no tags.
     */
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;
    /**
     * Set from the "isGoToMain" extra, but a VIEW deep link replaces that value in initData.
     */
    private boolean goToMain = false;

    @Override
    public void onBackPressed() {
        // With goToMain set there is nothing of this app behind the screen, so back goes to the
        // main tab instead of closing into nothing.
        if(goToMain){
            backToMainTab();
        }else {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_special_topic);
        if (getIntent() != null) {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // For a deep link only the task position counts: goToMain is true exactly when this
            // activity is the root of its task, so no other screen of the app is beneath it.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    goToMain = true;
                } else {
                    goToMain = false;
                }
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        // Integer.parseInt throws for a missing or non-numeric parameter; the
                        // exception is swallowed and specialTopicId keeps its default 0.
                        specialTopicId = Integer.parseInt(uri.getQueryParameter("sid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                specialTopicId = getIntent().getIntExtra("sid", 0);
            }
        }
        // Must run after goToMain and specialTopicId are final, because the setup below reads both
        // and starts the first request.
        clearCurrentActivity();
    }

    @Override
    protected void initLayout() {
    }

    /**
     * 界面初始化
     */
    private void clearCurrentActivity() {
        setSlidrCanBackIsGoMain(goToMain);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        topicImage = (SimpleDraweeView) findViewById(R.id.smv_topic);
        lineView = findViewById(R.id.view_line);
        expandImageView = (ExpandableImageView) findViewById(R.id.expand_text_view);
        descText = (TextView) findViewById(R.id.expandable_text);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        setupToolbarWithBack(toolbar, "专题", goToMain);
        // Kept invisible, with its space still reserved, until a response carries share info.
        shareLayout.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingView.showLoading();
        // Posted so the spinner is turned on once the view is laid out; onRefresh is called
        // directly because setRefreshing(true) does not notify the refresh listener.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is allowed only at the very top: currentY 0 enables it, and any
                // downward scroll such as currentY 5 disables it, so the swipe gesture does not
                // compete with scrolling the header.
                if (currentY > 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Shared by every getData call; each response, whether for the first load, a refresh or a
     * retry, passes through here.
     */
    private HttpCallback<HomeSpecialTopicEntity> dataCallback = new HttpCallback<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity resultModel) {
            handleSuccess(resultModel);
        }

        @Override
        public void onError(Request request, Exception e, int errorStatus) {
            // Stops the spinner and shows the failure page; its retry button repeats getData with
            // the current topic id, tag, page and offset.
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            loadingView.showFailed(errorStatus);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    getData();
                }
            });
        }

        public void handleSuccess(HomeSpecialTopicEntity resultModel) {
            // Calls the base onSuccess explicitly, because the onSuccess override above forwards
            // here instead of calling super itself.
            super.onSuccess(resultModel);
            loadingView.dismissLoadingView();
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // ret 0 renders the data, 1301 shows the server's text without a retry, and any other
            // code shows the failure page with a retry.
            switch (resultModel.getRet()) {
                case 0:
                    if (resultModel.getData() != null) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData topicData = resultModel.getData();

                        if (topicData.getInfo() != null) {
                            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo topicInfo = topicData.getInfo();
                            // The empty state appears only for the first page when there is
                            // neither a cover nor any post; the header is still filled below.
                            if (page == 1 && TextUtils.isEmpty(topicInfo.getCover()) && topicData.getList().size() == 0) {
                                loadingView.showEmpty();
                            }
                            String desc = "摘  要";
                            // With desc "摘  要" (4 characters) the first span colors characters 0
                            // to 4 and the second colors 4 to 8, the "   |" that follows; the
                            // topic description after it keeps the default color.
                            String title = desc + "   |   " + topicInfo.getDesc();
                            SpannableStringBuilder value = new SpannableStringBuilder(title);
                            value.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_4ca2ff)), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            value.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_DDDDDD)), desc.length(), desc.length() + "   |".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            expandImageView.setText(EmojiTextUtils.parseEmoji(HomeSpecialTopicActivity.this, descText, value));
                            // Width divided by height in float, so a 750 by 375 cover gives a
                            // ratio of 2.0 and the view's height follows its width.
                            float aspectRatio = topicInfo.getCover_w()  * 1.0f / topicInfo.getCover_h();
                            topicImage.setAspectRatio(aspectRatio);
                            ImageLoader2.loadResizedImage(topicImage, ""+topicInfo.getCover(), 600, 600);
                            // Without a name the toolbar keeps the "专题" title set during setup.
                            if (!TextUtils.isEmpty(topicInfo.getName())) {
                                setupToolbar(toolbar, topicInfo.getName());
                            }
                            if (topicData.getShare() != null) {
                                shareLayout.setVisibility(View.VISIBLE);
                                final HomeSubjectShareEntity shareInfo = topicData.getShare();
                                shareLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is built on the first click and reused; the
                                        // share entity is rebuilt on each click from the shareInfo
                                        // captured for this response.
                                        if (shareDialog == null) {
                                            ShareDialog.Builder shareBuilder = new ShareDialog.Builder(HomeSpecialTopicActivity.this.context, 5);
                                            shareDialog = shareBuilder.build();
                                        }
                                        // The topic id is passed as a string; the other values
                                        // come straight from the response's share block.
                                        ShareEntity shareEntity = new ShareEntity(specialTopicId+ "", shareInfo.getTitle(),shareInfo.getUrl() , shareInfo.getDesc(), shareInfo.getImg(), 5, 0, 0, 1,shareInfo.getDirect() );
                                        LocalShareEntity  localShareEntity = new LocalShareEntity(shareInfo.getUrl());
                                        shareDialog.showShare(shareEntity,localShareEntity,null);
                                    }
                                });
                            }
                        } else {
                            // With no info block, the empty state depends only on the first page
                            // having no posts.
                            if (page == 1 && topicData.getList().size() == 0) {
                                loadingView.showEmpty();
                            }
                        }
                        // Tabs and fragments are built only on the first success; later responses,
                        // including refreshes, reuse them even if the tag list they carry differs.
                        if (pagerAdapter == null) {
                            setupTabs(topicData.getTag());
                            if (topicData.getTag() != null && topicData.getTag().size() > 0) {
                                lineView.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                // Linked after setupTabs has set the adapter, so the tabs take
                                // their titles from TopicPagerAdapter.getPageTitle.
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.addOnTabSelectedListener(tabSelectedListener);
                                viewPager.addOnPageChangeListener(pageChangeListener);
                            } else {
                                // With no tags there is a single page, and the listeners are never
                                // attached.
                                lineView.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.GONE);
                            }
                        }
                        // The posts and last_time go to the page that was selected when the data
                        // was applied.
                        fragments.get(currentIndex).setTopicData(topicData.getLast_time(), topicData.getList());
                    } else {
                        // ret 0 without a data block is shown as the server's message.
                        loadingView.showMessage(false, resultModel.getText());
                    }
                    break;
                case 1301:
                    loadingView.showMessage(false, resultModel.getText());
                    break;
                default:
                    loadingView.showFailed(resultModel.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            getData();
                        }
                    });
            }
        }
    };

    /**
     * Sends the current topic id, tag id, page and offset; the result reaches dataCallback.
     */
    public void getData() {
        if (dataRequest == null) {
            dataRequest = new ForumPostApi<>();
        }
        dataRequest.fetchSidTagPosts(specialTopicId, currentTagId, page, offset, dataCallback);
    }

    /**
     * 初始化标签栏
     *
     * @param tags 标签
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags) {
        // Builds one page per tag. An unnamed tag is titled "专题" plus its index, so an unnamed
        // third tag becomes "专题2". Only the first fragment is created with false as its last
        // argument. With no tags, one "专题" page with tag id 0 is used. All pages are created here
        // and held in the list the adapter serves.
        List<String> titles = new ArrayList<>();
        this.tags = tags;
        fragments = new ArrayList<HomeTopicFragment>();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (TextUtils.isEmpty(tags.get(i).getTag_name())) {
                    titles.add("专题" + i);
                } else {
                    titles.add(tags.get(i).getTag_name());
                }
                if (i == 0) {
                    // The first request runs before the tags are known, so the tag id switches
                    // from 0 to the first tag here.
                    currentTagId = tags.get(i).getTag_id();
                    fragments.add(HomeTopicFragment.newInstance(0, specialTopicId, tags.get(i).getTag_id(),false));
                } else {
                    fragments.add(HomeTopicFragment.newInstance(0, specialTopicId, tags.get(i).getTag_id(),true));
                }
            }
        } else {
            titles.add("专题");
            fragments.add(HomeTopicFragment.newInstance(0, specialTopicId, 0,false));
        }
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only through the tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setNoScroll(true);
        // Set by hand because the listeners are attached only after this method returns, so
        // selecting item 0 here notifies no one.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
        viewPager.setCurrentItem(0);
    }

    /**
     * 标签切换事件处理
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The bounds check keeps the previous currentTagId when the position has no matching
            // tag.
            currentIndex = tab.getPosition();
            if (tags != null&& currentIndex < tags.size()) {
                currentTagId = tags.get(currentIndex).getTag_id();
            }
            // Hands ScrollableLayout the list of the new page, so its scrolling decisions follow
            // the visible list.
            scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(tab.getPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * viewPager滑动事件处理
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Repeats the tab listener's updates; when both fire for one change they write the
            // same values, so their order does not matter.
            currentIndex = position;
            if (tags != null&& currentIndex < tags.size()) {
                currentTagId = tags.get(currentIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onRefresh() {
        // Restarts from the first page for the current topic and tag; the posts go to the fragment
        // at currentIndex.
        page = 1;
        offset = 0;
        getData();
    }

    /**
     * Returns the fragment instances already built by setupTabs instead of creating new ones in
     * getItem; it holds the same list as the activity's fragments field.
     */
    private class TopicPagerAdapter extends FragmentStatePagerAdapter {

        private List<HomeTopicFragment> fragments;
        private List<String> titles;

        public TopicPagerAdapter(FragmentManager fm, List<HomeTopicFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupTabs adds one title for each fragment, so any position counted by getCount has
            // a title.
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        // The listeners are inner objects that hold this activity, so they are removed before
        // teardown.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        super.onDestroy();
    }
}
