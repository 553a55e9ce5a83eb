/*
 * Shows a paged leaderboard for one ranking type and topic id: the first three entries fill fixed
 * podium views and the rest go into a list that does not scroll by itself, placed inside a scroll
 * view. initData reads the type, topic id, header image and reward data from the intent and then
 * calls clearCurrentActivity for page 1. Pull-to-refresh resets page to 1, and reaching the bottom
 * of the scroll view increments it; both refetch through that same method. The shared page and
 * loadingMore fields decide whether a response replaces the podium and list or is appended to the
 * adapter. The reward button opens the reward screen, posts a bus event, or sends a logged-out
 * user to login, depending on rankType.
 */
package com.pelmevex.app76899.activity.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.activity.Forum.adapter.RankAdapter;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.Pai.RewardActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.model.EmptyHolderFour;
import com.pelmevex.app76899.detail.PaiDetailViewState;
import com.pelmevex.app76899.entity.forum.RankDetailEntity;
import com.pelmevex.app76899.entity.forum.RankInfoEntity;
import com.pelmevex.app76899.entity.reward.RewardDataEntity;
import com.pelmevex.app76899.util.StaticUtil;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.CustomRecyclerView;
import com.pelmevex.app76899.wedgit.CustomScrollView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RankListActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_rank_content)
    CustomRecyclerView rv_rank_content;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;
    @BindView(R.id.sdv_no1)
    SimpleDraweeView sdv_no1;
    @BindView(R.id.sdv_no2)
    SimpleDraweeView sdv_no2;
    @BindView(R.id.sdv_no3)
    SimpleDraweeView sdv_no3;
    @BindView(R.id.tv_no2_title)
    TextView tv_no2_title;
    @BindView(R.id.tv_no1_title)
    TextView tv_no1_title;
    @BindView(R.id.tv_no3_title)
    TextView tv_no3_title;
    @BindView(R.id.tv_no2_follow)
    TextView tv_no2_follow;
    @BindView(R.id.tv_no1_follow)
    TextView tv_no1_follow;
    @BindView(R.id.tv_no3_follow)
    TextView tv_no3_follow;
    @BindView(R.id.ll_no_reward)
    LinearLayout ll_no_reward;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdv_image;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.fl_user_head2)
    FrameLayout fl_user_head2;

    private ThreadApi<RankInfoEntity> rankModel;
    /**
     * rankList keeps the whole page-1 response so the podium click handler can index entries 0 to
     * 2; restRankList keeps only the entries from index 3 on, which are given to the adapter.
     */
    private List<RankDetailEntity> rankList, restRankList;
    private RankAdapter rankAdapter;
    /**
     * One-based page number sent with each request. A value of 1 makes a response replace the
     * podium and the list, and any higher value makes it append to the adapter.
     */
    private int page = 1;
    /**
     * Stops the scroll-to-bottom listener from issuing a second next-page request while one is
     * pending. It is reset only when a response carries a non-empty list.
     */
    private boolean loadingMore = false;
    /**
     * Read from the "type" extra, with 0 as the default. It is sent with every request and also
     * chooses what the reward button does: 2 opens RewardActivity, 1 posts EmptyHolderFour, and
     * any other value does nothing.
     */
    private int rankType;
    /**
     * Read from the "tid" extra, with 0 as the default, and sent to the API as a string.
     */
    private int topicId;
    //图片的url
    private String headerImageUrl;
    //打赏相关数据
    private RewardDataEntity rewardData;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Inflation and binding happen here instead of in initLayout, and they must come before
        // any bound field is used below.
        setContentView(R.layout.activity_rank_list);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0,0);

        srf_refresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        rankModel = new ThreadApi<>();
        rankList = new ArrayList<RankDetailEntity>();
        restRankList = new ArrayList<RankDetailEntity>();
        rankAdapter = new RankAdapter(context);
        // Because vertical scrolling is refused, the RecyclerView lays out all its rows and the
        // surrounding CustomScrollView does the scrolling. That is why paging is driven by the
        // scroll view's bottom listener and not by the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_rank_content.setLayoutManager(linearLayoutManager);
        rv_rank_content.setHasFixedSize(true);
        rv_rank_content.setAdapter(rankAdapter);

        // The loading overlay stays until a request's onAfter dismisses it.
        loadingView.showLoading();

        rewardData = (RewardDataEntity) getIntent().getSerializableExtra("data");
        rankType = getIntent().getIntExtra("type", 0);
        topicId = getIntent().getIntExtra("tid", 0);
        headerImageUrl = getIntent().getStringExtra("type_header");
        // The reward data's face URL is used only when the "type_header" extra is empty and reward
        // data was passed in.
        if(StringUtils.isEmpty(headerImageUrl) && rewardData !=null) {
            headerImageUrl = rewardData.getFaceUrl();
        }

        // First request, made with page still at 1.
        clearCurrentActivity();

        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting page makes the coming response rebuild the podium rather than append.
                page = 1;
                clearCurrentActivity();
            }
        });

        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollToBottom(boolean scrollToBottom) {
                // For example, with page 1 loaded, a bottom event sets loadingMore, moves page to
                // 2 and fetches. Further bottom events are ignored until a non-empty response
                // clears the flag.
                if (scrollToBottom) {
                    if (!loadingMore) {
                        loadingMore = true;
                        page++;
                        clearCurrentActivity();
                    }
                }
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked before rankType, so a logged-out user goes to login whatever
                // the type.
                if (UserSession.getInstance().isLogin()) {
                    if (rankType == 2) {
                        Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("data", rewardData);
                        context.startActivity(intent);
                    } else {
                        if (rankType == 1) {
                            MyApplication.getBus().post(new EmptyHolderFour());
                        }
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });
    }

    /**
     * Fetches one page for the current rankType, topicId and page. The callback passes the entity
     * to handleRankInfo on success, and onAfter hides the loading view.
     */
    private void clearCurrentActivity() {

        rankModel.fetchListByType(rankType, String.valueOf(topicId), page, new HttpCallback<RankInfoEntity>() {
            @Override
            public void onSuccess(RankInfoEntity data) {

                RankInfoEntity entity = (RankInfoEntity) data;

                handleRankInfo(entity);
            }

            @Override
            public void onBefore(Request request) {

                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingView.dismissLoadingView();

            }

            // Stops the refresh spinner first. It then acts only when getRet() is 0 and the list
            // is non-empty; otherwise the views keep their previous content.
            public void handleRankInfo(RankInfoEntity entity) {


                super.onSuccess(entity);
                if (srf_refresh!=null &&srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }

                if (entity.getRet() == 0) {

                    if (entity.getData() != null && entity.getData().getList() != null && entity.getData().getList().size() > 0) {

                        // Only page 1 fills the podium. Each slot is filled only if the list is
                        // long enough and that entry is not null.
                        if (page == 1) {
                            rankList.clear();
                            rankList.addAll(entity.getData().getList());

                            //设置前三名
                            if (entity.getData().getList().size() > 0) {
                                RankDetailEntity rankDetailEntity = entity.getData().getList().get(0);
                                if (rankDetailEntity != null) {
                                    setController(context, sdv_no1, rankDetailEntity.getAvatar());
                                    tv_no1_title.setText(rankDetailEntity.getUsername());
                                    tv_no1_follow.setText(rankDetailEntity.getAmount());
                                }
                            }
                            if (entity.getData().getList().size() > 1) {
                                RankDetailEntity rankDetailEntity = entity.getData().getList().get(1);
                                if (rankDetailEntity != null) {
                                    setController(context, sdv_no2, rankDetailEntity.getAvatar());
                                    tv_no2_title.setText(rankDetailEntity.getUsername());
                                    tv_no2_follow.setText(rankDetailEntity.getAmount());
                                }
                            }
                            if (entity.getData().getList().size() > 2) {
                                RankDetailEntity rankDetailEntity = entity.getData().getList().get(2);
                                if (rankDetailEntity != null) {
                                    setController(context, sdv_no3, rankDetailEntity.getAvatar());
                                    tv_no3_title.setText(rankDetailEntity.getUsername());
                                    tv_no3_follow.setText(rankDetailEntity.getAmount());
                                }
                            }

                            // For example, a page-1 list of 5 fills all three podium slots and
                            // gives entries 3 and 4 to the adapter. A list of 2 fills slots one
                            // and two, then shows the no-reward layout in place of the list.
                            if (entity.getData().getList().size() > 3) {
                                ll_no_reward.setVisibility(View.GONE);
                                rv_rank_content.setVisibility(View.VISIBLE);

                                restRankList.clear();
                                restRankList.addAll(entity.getData().getList().subList(3, entity.getData().getList().size()));
                                rankAdapter.setData(restRankList);

                            } else {
                                ll_no_reward.setVisibility(View.VISIBLE);
                                rv_rank_content.setVisibility(View.GONE);
                            }
                        } else {
                            // Later pages are appended whole, because the podium comes only from
                            // page 1.
                            rankAdapter.addData(entity.getData().getList());
                        }

                        loadingMore = false;

                        // The footer state follows the size of this response, not the total
                        // loaded.
                        setAdapterMode(entity.getData().getList().size());
                        loadingView.dismissLoadingView();

                        if (UserSession.getInstance().isLogin()) {
                            ImageLoader.loadImage(context, sdv_image, UserSession.getInstance().getFaceUrl());
                        } else {
                            ImageLoader.loadImage(context, sdv_image, "res://" + context.getPackageName() + "/2131559253");
                        }


                    }


                }

            }
        });

    }


    /**
     * The three podium containers are bound to this method. For the tapped slot it opens
     * PersonHomeActivity with that entry's uid when the uid is non-zero, and otherwise shows the
     * username in a toast. The size checks skip slots that page 1 did not fill.
     */
    @OnClick({R.id.fl_no1, R.id.ll_no2, R.id.ll_no3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_no1:
            case R.id.tv_no1_title:
            case R.id.tv_no1_follow:
                if (rankList.size() > 0) {
                    if (rankList.get(0).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(rankList.get(0).getUid()));
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context,rankList.get(0).getUsername(),Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no2:
                if (rankList.size() > 1) {
                    if (rankList.get(1).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(rankList.get(1).getUid()));
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context,rankList.get(1).getUsername(),Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no3:
                if (rankList.size() > 2) {
                    if (rankList.get(2).getUid() != 0) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(rankList.get(2).getUid()));
                        context.startActivity(intent);
                    }else {
                        Toast.makeText(context,rankList.get(2).getUsername(),Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Reloads from page 1 when the event's like count is exactly 1; any other count is ignored.
     */
    public void onEvent(PaiDetailViewState event) {
        if (event.getLikeCount() == 1) {
            page = 1;
            clearCurrentActivity();
        }
    }

    /**
     * A full page of 10 or more sets footer state 1, and 0 to 9 entries set state 2. For example,
     * a size of 12 gives 1 and a size of 7 gives 2.
     */
    private void setAdapterMode(int size) {
        if (size >= 10) {
            rankAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            rankAdapter.setFooterState(2);
        }
    }

    /**
     * Picks a random index from 0 to 6 into StaticUtil.placeholderDrawables and uses that drawable
     * as both the placeholder and the failure image. It then evicts the URL from Fresco's caches
     * and loads it through ImageLoader.
     */
    public static void setController(Context context, SimpleDraweeView simpleDraweeView, String url) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        int number = 0;
        Random random = new Random();
        number = random.nextInt(7);
        Drawable progressBarImage = StaticUtil.placeholderDrawables[number];
        hierarchy.setPlaceholderImage(progressBarImage);
        hierarchy.setFailureImage(progressBarImage);
        Uri uri =
                Uri.parse(url);
        // Drop the cached image for this url so the avatar is fetched again
        ImagePipeline requestBuilder =
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        requestBuilder.evictFromMemoryCache(uri);
        requestBuilder.evictFromDiskCache(uri);
        requestBuilder.evictFromCache(uri);


        ImageLoader.loadImage(context, simpleDraweeView, url);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish().
        finish();
    }
}
