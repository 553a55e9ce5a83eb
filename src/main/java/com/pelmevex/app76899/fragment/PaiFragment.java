/*
 * A community feed screen whose header stacks a cycling ad banner, a row of shortcut blocks, a
 * horizontal topic list and a horizontal hot list above a two-tab pager, all inside a
 * ScrollableLayout wrapped by a SwipeRefreshLayout. initData wires listeners and views, then
 * loadRecommend fetches page 1 from CommunityApi. A successful first page is posted on the app bus
 * and fills the header sections, and the header height is then recomputed from whichever sections
 * are visible. A pull-to-refresh, bus events and visibility changes all run the same stored
 * refresh listener. On resume and on upload events, a badge count is rebuilt from the local
 * publish table, which also rewrites unfinished rows when the upload service is not running.
 */
package com.pelmevex.app76899.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.activity.Chat.RadarActivity;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendActivity;
import com.pelmevex.app76899.activity.Pai.PaiFriendMeetActivity;
import com.pelmevex.app76899.activity.Pai.PaiNearActivity;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.Pai.PaiSubscribeActivity;
import com.pelmevex.app76899.activity.Pai.PaiTopicActivity;
import com.pelmevex.app76899.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.pelmevex.app76899.activity.Pai.UploadVideoActivity;
import com.pelmevex.app76899.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.event2.UploadPaiSuccessEvent;
import com.pelmevex.app76899.event.upload.UploadPaiStateEvent;
import com.pelmevex.app76899.model.PaiRecommendHolder;
import com.pelmevex.app76899.model.EmptyHolderNineteen;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;
import com.pelmevex.app76899.fragment.adapter.PaiRecommendAdAdapter;
import com.pelmevex.app76899.fragment.adapter.PaiRecommendBarAdapter;
import com.pelmevex.app76899.fragment.adapter.PaiRecommendTopicAdapter;
import com.pelmevex.app76899.fragment.pai.adapter.PaiTabPagerAdapter;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.CyclePaiViewPager;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.PagerSlidingTabStrip;
import com.pelmevex.app76899.wedgit.PaiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.greendao.Pai_PublishEntityDao;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Bus registration happens in bindListeners during initData and is undone in onDestroy, so the
 * onEvent and onEventMainThread methods below only receive events between those two points.
 */
public class PaiFragment extends AdFragment {

    @BindView(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    @BindView(R.id.tv_pai)
    DoubleTapTextView tvPai;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.cycleViewPager)
    CyclePaiViewPager cycleViewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.imv_red_point)
    ImageView imvRedPoint;

    @BindView(R.id.rl_block_friend)
    RelativeLayout rlBlockFriend;

    @BindView(R.id.rl_block_topic)
    RelativeLayout rlBlockTopic;

    @BindView(R.id.rl_block_nearby)
    RelativeLayout rlBlockNearby;

    @BindView(R.id.rl_block_talent)
    RelativeLayout rlBlockTalent;
    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;

    @BindView(R.id.llHeader)
    LinearLayout llHeader;
    @BindView(R.id.llHeaderContainer)
    LinearLayout llHeaderContainer   ;

    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;

    @BindView(R.id.ll_recommend_topic)
    LinearLayout llRecommendTopic;
    @BindView(R.id.ll_recommend_hot)
    LinearLayout llRecommendHot;
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;

    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.rl_recommend_topic_top)
    RelativeLayout rlRecommendTopicTop;
    @BindView(R.id.rl_day_hot_top)
    RelativeLayout rlDayHotTop;
    @BindView(R.id.llBlock)
    LinearLayout llBlock;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;

    @BindView(R.id.dividerBlock)
    View dividerBlock;
    @BindView(R.id.dividerRecommend)
    View dividerRecommend;
    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.view_pager)
    PaiViewPager viewPager;
    @BindView(R.id.dividerTab)
    View dividerTab;

    @BindView(R.id.rl_block_meet)
    RelativeLayout rl_block_meet;

    @BindView(R.id.tabHold)
    View tabHold;

    /**
     * Created lazily on the first non-empty ad list and then reused, so later refreshes only swap
     * its data.
     */
    PaiRecommendAdAdapter topAdAdapter;
    private PaiRecommendTopicAdapter topicAdapter;
    private PaiRecommendBarAdapter hotAdapter;
    /**
     * Assigned in initData before the first loadRecommend call; any load before initData would
     * dereference null.
     */
    private CommunityApi<PaiRecommendEntity> recommendRequest;
    /**
     * Starts at 1 and is reset to 1 by every refresh; only a page-1 response fills the header
     * sections.
     */
    private int page = 1;
    /**
     * Sent to the server with page; 0 by default and reset to 0 on refresh.
     */
    private int lastId;
    /**
     * Kept as a field so bus events, onVisible and onInvisible can run the same refresh as the
     * pull gesture; null until setupRefresh runs.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private PaiTabPagerAdapter pagerAdapter;
    /**
     * Its order fixes the pager indexes 0 and 1 that onVisible and onInvisible pass to refreshPage
     * and releasePage.
     */
    private List<String> tabTitles;

    /**
     * The order of calls matters: the scroll delegate from setupScrollLayout reads pagerAdapter,
     * which is only assigned later by setupPager in this same call, and loadRecommend needs
     * recommendRequest to exist.
     */
    @Override
    protected void initData() {
        ButterKnife.bind(getActivity());
        bindListeners();
        refreshPublishIcon();
        recommendRequest = new CommunityApi<>();
        if (loadingView != null) {
            // The loading view stays up until page 1 succeeds, where onRecommendLoaded dismisses
            // it, or is replaced by the failure view with a retry.
            loadingView.setPaddingTop(ResourceUtil.dp2px(context, 50.0F));
            loadingView.showLoading(false);
        }
        // This first height pass uses the visibilities from the layout file; it is redone after
        // page 1 arrives and sections are shown or hidden.
        setupScrollLayout();
        setupRefresh();
        setupAdSize();
        setupBlocks();
        setupRecommendTopic();
        setupHot();

        fillTabTitles();
        setupPager();
        loadRecommend(page, lastId);
    }

    private void bindListeners() {
        MyApplication.getBus().register(this);
        // Zero insets let the toolbar content start flush at both edges.
        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.launch(PaiFragment.this.getActivity());
            }
        });
        tvPai.setText(R.string.pai_name);
        tvPai.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                // A double tap on the title runs the same code as the fragment being hidden:
                // scroll back to the top unless fully collapsed, then a delayed refresh.
                onInvisible();
            }
        });
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A logged-in user goes to the publish page in text mode; anyone else is sent to
                // login.
                if (UserSession.getInstance().isLogin()) {
                    // Returning false leaves the long press unconsumed, so Android still delivers
                    // the tap on release and the camera launcher from the click listener opens
                    // instead.
                    if(!ResourceUtil.hasEnoughStorage(context,2)){//用来判断内部存储空间是否充足
                        return false;
                    }

                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.d("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    //未登录时点击跳转到登陆界面
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

                // Consuming the long press here stops the plain click from also firing on release.
                return true;
            }
        });
        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Logged-out users get nothing, but the press is still consumed so no tap follows.
                if (UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });

        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row is only shown when refreshUploadState counts pending uploads.
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });
    }

    /**
     * Runs from initData and again from onResume, so a login or logout made elsewhere shows up
     * when the user returns.
     */
    private void refreshPublishIcon() {

        if (UserSession.getInstance().isLogin()) {
            if (sdv_icon_pai == null) {
                LogUtil.d("PaiFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.d("PaiFragment_setIcon", "setIcon not null");
                try {
                    // Concatenating with an empty string turns a null face URL into the text
                    // "null" instead of throwing; any exception from loading is caught and
                    // printed.
                    ImageLoader.loadImage(sdv_icon_pai, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
                    // Clearing the filter removes the tint that the logged-out branch applies, so
                    // the photo shows in its own colours.
                    sdv_icon_pai.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon_pai != null) {
                ImageLoader.loadImage(sdv_icon_pai, Uri.parse("res:///2131558792"));
                // The bundled image is tinted, unlike the user photo above.
                sdv_icon_pai.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }
    }

    private void setupScrollLayout() {
        updateHeaderHeight();
        // The layout asks this delegate whether the inner content can still scroll; the answer is
        // whether the pager page at the current tab index reports ready.
        slRoot.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.isPageReady(viewPager.getCurrentItem());
            }
        });
    }

    private void setupRefresh() {
        if (swipeRefreshLayout == null) {
            if (loadingView != null) {
                loadingView.showLoading(false);
            }
        }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A refresh restarts paging from page 1 with lastId 0, reloads the header data and posts a
        // PaiRecommendHolder of type 2 with no entity; type 1 with the page-1 entity is posted
        // from onRecommendLoaded.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                lastId = 0;
                loadRecommend(page, lastId);
                PaiRecommendHolder holder = new PaiRecommendHolder();
                holder.setType(2);
                MyApplication.getBus().post(holder);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    private void setupAdSize() {
        ViewGroup.LayoutParams layoutParams = rlAd.getLayoutParams();
        // The banner keeps a fixed width-to-height ratio: on a 1080-pixel-wide screen 1080 /
        // 3.3023 ≈ 327.04, truncated to 327 pixels.
        layoutParams.height = (int) (ScreenConfig.screenWidth / 3.3023);
        ViewGroup.LayoutParams cycleLayoutParams = cycleViewPager.getLayoutParams();
        // The pager gets the same height as its container so it fills it exactly.
        cycleLayoutParams.height=(int)(ScreenConfig.screenWidth / 3.3023);
        // Touch binding stops a horizontal swipe on the banner from starting a pull-to-refresh.
        bindScrollTouch(cycleViewPager);
    }

    private void setupBlocks() {
        // A config value of exactly 1 hides the whole block row; any other value shows it.
        if (AppConfig.getInstance().getHidePaiBlocks() == 1) llBlock.setVisibility(View.GONE);
            else llBlock.setVisibility(View.VISIBLE);

        // The flag is read once when setup runs, and the red dot stays until the friend block is
        // first tapped, which stores the flag.
        final boolean isRead = PreferenceHelper.getInstance().isPaiFriendBlockRead();
        if (!isRead) {
            imvRedPoint.setVisibility(View.VISIBLE);
        } else {
            imvRedPoint.setVisibility(View.GONE);
        }

        // Mode 0 shows both the friend and meet blocks with native pages; any other mode hides
        // both when no URL is configured, or opens the URL from the friend block while hiding the
        // meet block.
        if (AppConfig.getInstance().getFriendBlockMode() == 0) {
            rlBlockFriend.setVisibility(View.VISIBLE);
            rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRead) {
                        PreferenceHelper.getInstance().setPaiFriendBlockRead(true);
                        imvRedPoint.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(context, PaiFriendActivity.class);
                    intent.putExtra("IsFromPaiFragment", true);
                    startActivity(intent);
                }
            });
            rl_block_meet.setVisibility(View.VISIBLE);
            rl_block_meet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiFriendMeetActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            // In the URL branch rlBlockFriend's visibility is not set here, so it keeps whatever
            // the layout gave it.
            if (StringUtils.isEmpty(AppConfig.getInstance().getFriendBlockUrl())) {
                rlBlockFriend.setVisibility(View.GONE);
                rl_block_meet.setVisibility(View.GONE);
            } else {
                rl_block_meet.setVisibility(View.GONE);
                rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isRead) {
                            PreferenceHelper.getInstance().setPaiFriendBlockRead(true);
                            imvRedPoint.setVisibility(View.GONE);
                        }
                        CameraLauncher.openUrl(context, AppConfig.getInstance().getFriendBlockUrl(), null);
                    }
                });
                rl_block_meet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiFriendMeetActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
        rlBlockTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });
        rlBlockNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nearby block needs login; with radar enabled it opens RadarActivity,
                // otherwise PaiNearActivity.
                if (UserSession.getInstance().isLogin()) {
                    if(AppConfig.getInstance().isRadarEnabled()){
                        Intent intent = new Intent(context, RadarActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, PaiNearActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        rlBlockTalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiSubscribeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupRecommendTopic() {
        rlRecommendTopicTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });
        // Same touch binding as the banner, so horizontal drags on the topic list do not pull to
        // refresh.
        bindScrollTouch(rvTopic);
    }

    private void setupHot() {
        rlDayHotTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Pai_WeekorMonthHotWithChooseActivity.class);
                startActivity(intent);
            }
        });
        // Same touch binding for the horizontal hot list.
        bindScrollTouch(rvHot);
    }

    /**
     * Two titles give the pager exactly two pages, index 0 first.
     */
    private void fillTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }

    /**
     * Using the child fragment manager nests the tab pages inside this fragment; the tab strip is
     * bound only after the adapter is set because it reads its pages from the pager.
     */
    private void setupPager() {
        pagerAdapter = new PaiTabPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Replaces the container's params with FrameLayout params, which assumes its parent is a
     * FrameLayout; the height is the sum from computeHeaderHeight.
     */
    private void updateHeaderHeight() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                computeHeaderHeight());
        llHeaderContainer.setLayoutParams(layoutParams);
    }

    /**
     * The parameters shadow the fields; the retry handlers below read the fields, so a retry uses
     * the page and lastId current at click time.
     */
    private void loadRecommend(final int page, final int lastId) {
        recommendRequest.loadPageById(page, lastId, new HttpCallback<PaiRecommendEntity>() {
            @Override
            public void onSuccess(PaiRecommendEntity object) {
                onRecommendLoaded((PaiRecommendEntity) object);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A network failure stops the spinner and shows the failure view, whose tap
                // repeats the request.
                swipeRefreshLayout.setRefreshing(false);
                loadingView.showFailed(errorCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRecommend(PaiFragment.this.page, PaiFragment.this.lastId);
                    }
                });
            }

            public void onRecommendLoaded(PaiRecommendEntity entity) {
                super.onSuccess(entity);
                swipeRefreshLayout.setRefreshing(false);
                // A ret of 0 means success; any other value is shown as the failure code with the
                // same retry.
                if (entity.getRet() == 0) {
                    // Responses for pages other than 1 only stop the spinner; nothing in this
                    // class moves page past 1.
                    if (page == 1) {  //第一页

                        PaiRecommendHolder holder = new PaiRecommendHolder();
                        holder.setType(1);
                        holder.setEntity(entity);
                        MyApplication.getBus().post(holder);

                        // A null list leaves that section as it was, while an empty list hides it
                        // inside the show methods.
                        List<PaiRecommendEntity.DataEntity.TopAdEntity> top_ad = entity.getData().getTop_ad();
                        if (top_ad != null) { //广告
                            showTopAds(top_ad);
                        }
                        List<PaiRecommendEntity.DataEntity.TopicsEntity> topics = entity.getData().getTopics();
                        if (topics != null) {//话题
                            showTopics(topics, entity.getData().isClose_topics_cover());
                        }
                        List<PaiRecommendEntity.DataEntity.BarEntity> bar = entity.getData().getBar();
                        if (bar != null) { //推荐榜
                            showHotBars(bar);
                        }
                        // Sections may have changed visibility above, so the header height is
                        // summed again before the loading view is dismissed.
                        updateHeaderHeight();
                        loadingView.dismissLoadingView();
                    }
                } else {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommend(PaiFragment.this.page, PaiFragment.this.lastId);
                        }
                    });
                }
            }
        });
    }
    /**
     * An empty list hides the banner; otherwise the reused adapter gets the ads and auto-scroll
     * starts. With more than one ad the pager uses type 1 and shows the indicator; with exactly
     * one it uses type 0 and hides the indicator.
     */
    private void showTopAds(List<PaiRecommendEntity.DataEntity.TopAdEntity> list) {
        if (list.size() == 0) {
            rlAd.setVisibility(View.GONE);
        } else {
            rlAd.setVisibility(View.VISIBLE);
            if (topAdAdapter == null) {
                topAdAdapter = new PaiRecommendAdAdapter(context);

            }
            topAdAdapter.setAds(list);
            cycleViewPager.setAdapter(topAdAdapter);
            cycleViewPager.setItemCount(list.size());
            // The indicator is always bound here; setViewPager1 is called as well only when there
            // is more than one ad.
            indicator.setViewPager(cycleViewPager);
            if(list.size()>1){
                cycleViewPager.setPagerType(1);
                indicator.setVisibility(View.VISIBLE);
                indicator.setViewPager1(cycleViewPager);
            }else {
                cycleViewPager.setPagerType(0);
                indicator.setVisibility(View.GONE);
            }
            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * An empty list hides the topic row and its divider; otherwise the horizontal layout manager
     * and adapter are set up once and then only fed new topics and the close_topics_cover flag.
     */
    private void showTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> list, boolean close_topics_cover) {
        if (list.size() == 0) {
            llRecommendTopic.setVisibility(View.GONE);
            dividerRecommend.setVisibility(View.GONE);
        } else {
            llRecommendTopic.setVisibility(View.VISIBLE);
            if (topicAdapter == null) {
                topicAdapter = new PaiRecommendTopicAdapter(context);
                rvTopic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvTopic.setAdapter(topicAdapter);
            }
            topicAdapter.setTopics(list);
            topicAdapter.setHideNum(close_topics_cover);
        }
    }

    /**
     * The hot row and the tabHold view are shown or hidden together, and unlike topics the adapter
     * is created and given the list even when it is empty.
     */
    private void showHotBars(List<PaiRecommendEntity.DataEntity.BarEntity> list) {
        if (list.size() == 0) {
            llRecommendHot.setVisibility(View.GONE);
            tabHold.setVisibility(View.GONE);
        } else {
            llRecommendHot.setVisibility(View.VISIBLE);
            tabHold.setVisibility(View.VISIBLE);
        }
        if (hotAdapter == null) {
            hotAdapter = new PaiRecommendBarAdapter(context);
            rvHot.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvHot.setAdapter(hotAdapter);
        }
        hotAdapter.setBars(list);
    }

    /**
     * While a finger moves on the view, pull-to-refresh is disabled; it is re-enabled on up or
     * cancel. Returning false lets the view still handle the touch itself.
     */
    private void bindScrollTouch(ViewGroup vg) {
        vg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }
    /**
     * Sums the height params of visible sections only. Example: banner 327 plus tab strip 120 with
     * everything else gone gives 447. INVISIBLE views are skipped like GONE ones, and each counted
     * section needs a fixed pixel height, since MATCH_PARENT (-1) or WRAP_CONTENT (-2) params
     * would subtract from the total.
     */
    private int computeHeaderHeight() {
        int h = 0;
        if (rlAd.getVisibility() == View.VISIBLE) {
            h += rlAd.getLayoutParams().height;
        }
        if (llBlock.getVisibility() == View.VISIBLE) {
            h += llBlock.getLayoutParams().height;
        }
        if (dividerBlock.getVisibility() == View.VISIBLE) {
            h += dividerBlock.getLayoutParams().height;
        }
        if (llRecommendTopic.getVisibility() == View.VISIBLE) {
            h += llRecommendTopic.getLayoutParams().height;
        }
        if (dividerRecommend.getVisibility() == View.VISIBLE) {
            h += dividerRecommend.getLayoutParams().height;
        }
        if (llRecommendHot.getVisibility() == View.VISIBLE) {
            h += llRecommendHot.getLayoutParams().height;
        }
        if (tabLayout.getVisibility() == View.VISIBLE) {
            h += tabLayout.getLayoutParams().height;
        }
        if (tabHold.getVisibility() == View.VISIBLE) {
            h += tabHold.getLayoutParams().height;
        }
        if (dividerTab.getVisibility() == View.VISIBLE) {
            h += dividerTab.getLayoutParams().height;
        }
        return h;
    }

    /**
     * Left empty: ads come from the recommend response handled in showTopAds.
     */
    @Override
    public void loadAds() {
    }

    /**
     * Left empty: data loading starts from initData through loadRecommend.
     */
    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai;
    }

    /**
     * On each resume the upload badge is rebuilt, the banner auto-scroll restarts and the avatar
     * is reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUploadState();
        startAdCycle();
        refreshPublishIcon();
    }

    /**
     * Both upload events only trigger a recount of the badge.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        refreshUploadState();
    }

    public void onEvent(UploadPaiStateEvent event) {
        refreshUploadState();
    }

    /**
     * With the upload service running, the badge counts the current user's rows that have a video,
     * state 1 or 2, and a file still on disk. Example: rows in states 1, 2 and 3, all with files
     * present, count 2. Without the service, the badge is hidden and every state 1 or 2 row is
     * saved as state 4.
     */
    private void refreshUploadState() {
        if (ResourceUtil.isServiceRunning(context, UpLoadService.class.getName())) {
            int number = 0;
            // Rows are filtered by the current uid, so each account sees only its own uploads.
            List<Pai_PublishEntity> list = DaoManager.getPaiPublishDao().queryBuilder( ).where(Pai_PublishEntityDao.Properties.Uid.eq(Integer.valueOf(UserSession.getInstance().getUid2()))).orderDesc(Pai_PublishEntityDao.Properties.Id).list();

            if (list != null) {
                for (Pai_PublishEntity pedObject : list) {
                    if (pedObject.getVideo() != null && (pedObject.getState() == 1 || pedObject.getState() == 2)) {//限定两种状态
                        if (FileUtils2.isFileExist(pedObject.getPublishVideoEntity().getUrl())) {
                            number++;
                        }
                    }

                }
            }
            // Views are null-checked because this can run from bus events as well as onResume.
            if (number <= 0) {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.GONE);
                }
            } else {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                if (tvUploadSize != null) {
                    tvUploadSize.setText("" + number);
                }
            }
        } else {
            if (rlUpload != null) {
                rlUpload.setVisibility(View.GONE);
            }
            // the upload service is not running, so mark unfinished publishes as deleted
            List<Pai_PublishEntity> list = DaoManager.getPaiPublishDao().queryBuilder( ).where(Pai_PublishEntityDao.Properties.Uid.eq(Integer.valueOf(UserSession.getInstance().getUid2()))).orderDesc(Pai_PublishEntityDao.Properties.Id).list();

            if (list != null) {
                for (Pai_PublishEntity ped : list) {
                    if (ped.getState() == 1 || ped.getState() == 2) {
                        ped.setState(4);
                        DaoManager.getPaiPublishDao().save(ped);
                    }
                }
            }
        }

    }

    /**
     * Resets the avatar to a bundled image addressed through the app package name, then runs a
     * full refresh.
     */
    public void onEventMainThread(EmptyHolderNineteen event) {
        String uriString = "res://" + getActivity().getPackageName() + "/2131558792";
        ImageLoader.loadImage(sdv_icon_pai, Uri.parse(uriString));
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * A RangeHolder event triggers the same refresh as pulling down.
     */
    public void onEventMainThread(RangeHolder range) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindListeners; without it the bus would keep delivering
        // events to a destroyed fragment.
        MyApplication.getBus().unregister(this);
    }

    /**
     * If the header is not fully collapsed it jumps back to the top, shows the spinner and
     * refreshes after 300 ms. Example: with maxScrollY 600 and scrollY 200 it resets to 0 and
     * refreshes; at 600 it only refreshes the current tab page.
     */
    @Override
    public void onVisible() {
        if (slRoot == null || swipeRefreshLayout == null) {
            return;
        }
        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.stopScroll();
            slRoot.setScrollY(0);
        }
        LogUtil.log("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            // The 300 ms delay lets the spinner appear before the refresh starts.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh();
                }
            }, 300L);

        } else {
            if (viewPager == null) {
                return;
            } else if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.refreshPage(0);
            } else {
                pagerAdapter.refreshPage(1);
            }
        }
    }

    /**
     * Mirrors onVisible, but a fully collapsed header releases the current tab page instead of
     * refreshing it; unlike onVisible it does not null-check slRoot.
     */
    @Override
    public void onInvisible() {

        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.stopScroll();
            slRoot.setScrollY(0);
        }
        LogUtil.log("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh();
                }
            }, 300L);
        } else {
            if (viewPager == null) {
                return;
            } else if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.releasePage(0);
            } else {
                pagerAdapter.releasePage(1);
            }
        }


    }

    /**
     * Only a visible banner is started, so a hidden banner from an empty ad list is never started.
     */
    private void startAdCycle() {
        if (cycleViewPager != null && cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * Same visibility guard as startAdCycle.
     */
    private void stopAdCycle() {
        if (cycleViewPager != null && cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-scroll while paused; onResume restarts it.
        stopAdCycle();
    }

    /**
     * Hiding the fragment in a tab switch does not pause it, so the banner is stopped and
     * restarted here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopAdCycle();
        } else {
            startAdCycle();
        }

    }

}
