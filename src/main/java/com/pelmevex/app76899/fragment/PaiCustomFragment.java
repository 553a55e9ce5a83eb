/*
 * Shows a pull-to-refresh, paged feed of modules under a toolbar that also holds an
 * upload-progress bar and an avatar shortcut. initData builds the RecyclerView and the header,
 * then calls loadFirstPage. Swipe refresh, tab switches, footer retries and bus events all end in
 * loadData, and its callback passes each ModuleDataEntity page back into the InfoflowAdapter. The
 * adapter holds the channel, tab type and page that each request reads. isLoading is set when a
 * request starts and cleared in onAfter, so the scroll listener cannot start overlapping load-more
 * calls. setupHeader registers the fragment on the application bus, and onDestroy unregisters it.
 */
package com.pelmevex.app76899.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.Pai.PaiPublishActivity;
import com.pelmevex.app76899.activity.Pai.UploadVideoActivity;
import com.pelmevex.app76899.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app76899.activity.infoflow.GdtAdAdapter;
import com.pelmevex.app76899.activity.infoflow.adapter.InfoflowAdapter;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.AdFragment;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.pelmevex.app76899.model.IndexEvent;
import com.pelmevex.app76899.event.LoadModuleEvent;
import com.pelmevex.app76899.event.ResetAvatarEvent;
import com.pelmevex.app76899.holder.LayoutSlot;
import com.pelmevex.app76899.holder.ReplyHolder;
import com.pelmevex.app76899.holder.StateHolder;
import com.pelmevex.app76899.event.pai.PaiUploadStateEvent;
import com.pelmevex.app76899.event2.UploadPaiSuccessEvent;
import com.pelmevex.app76899.entity.cmd.UpdateUserInfoEvent;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;
import com.pelmevex.app76899.entity.pai.ViewState;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.QFSwipeRefreshLayout;
import com.pelmevex.app76899.wedgit.TabFragmentFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.greendao.Pai_PublishEntityDao;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 自定义排版
 */
public class PaiCustomFragment extends AdFragment {

    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    DoubleTapSimpleDraweeView headerImage;//标题图片
    @BindView(R.id.tv_pai)
    DoubleTapTextView tvPai;//标题文字
    @BindView(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;
    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;
    @BindView(R.id.swipeRefreshLayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Feed adapter that also holds the per-request state (channel id, tab type, page and cursor)
     * that loadData reads and writes.
     */
    private InfoflowAdapter adapter;
    /**
     * The scroll and tab listeners ask this layout manager for the first and last visible
     * positions and the row views.
     */
    private VirtualLayoutManager layoutManager;
    /**
     * Kept in a field so onVisible, onInvisible and the avatar and module events can run the same
     * release, reset and reload sequence as a user swipe.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * True from the start of a request until its onAfter callback. The load-more check in the
     * scroll listener skips while it is set, so one scroll stop cannot queue a second page
     * request.
     */
    private boolean isLoading = false;

    /**
     * Sends the feed requests. loadData supplies the channel, tab type and page, plus a callback
     * that drops answers for a tab the user has left.
     */
    private CommunityApi<ModuleDataEntity> dataLoader = new CommunityApi<>();

    /**
     * setupHeader reads these arguments later and takes the toolbar title from the "top_tab_name"
     * string when isReady() is false.
     */
    public static PaiCustomFragment newInstance(Bundle bundle) {
        PaiCustomFragment fragment = new PaiCustomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before setupHeader and loadFirstPage, because it creates the layoutManager and
     * adapter that every later listener, event handler and request uses.
     */
    private void setupViews() {
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Native ad views are destroyed while the adapter still lists its current items.
                // Only then is the adapter reset and page one requested.
                releaseAdapter(adapter);
                refreshAdapter();
                loadFirstPage();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        //设置LoadingHolder离顶部距离
        loadingView.setPaddingTop(ResourceUtil.dpToPx(context, 50.0f));

        //设置RecyclerView的Animator为null，避免RecyclerView的动态变化
        recyclerView.setItemAnimator(null);
          /*设置scroll监听,滚动到底部时加载更多*/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated from the layout manager on every scroll and read when scrolling stops. With
            // 20 items and last visible index 19, 19 + 1 == 20, so the next page is requested.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int itemCount = adapter.getItemCount();
                //最后一个item view可见
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    //加载更多
                    if (adapter.canLoadMore() && !isLoading) {
                        adapter.showLoadingFooter();
                        adapter.setFooterState(1103);
                        // This goes through loadData(true), so a failure here is reported as an
                        // error footer rather than by loadingView.
                        loadData(true);
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //可见item中最后一个位置
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //创建VirtualLayoutManager对象
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Built with this RecyclerView's recycled-view pool and the same layout manager, so the
        // adapter lays out rows in the list that shows them.
        adapter = new InfoflowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager, getChildFragmentManager());
        recyclerView.setAdapter(adapter);

        adapter.setTabListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position and pixel offset of the first visible row go to the adapter for the
                // tab switch. getChildTopOffset gives 0 when that row has no view.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                boolean eventPass;
                // Tab index 0 maps to tab type 1 and any other index to type 2. In loadData, type
                // 1 is the only type whose errors are shown.
                if (tab.getPosition() == 0) {
                    eventPass = adapter.tryScrollToTab(1, firstPosition, getChildTopOffset(firstPosition));
                } else {
                    eventPass = adapter.tryScrollToTab(2, firstPosition, getChildTopOffset(firstPosition));
                }
                // When tryScrollToTab returns true, footer state 1107 is set and the next page for
                // the new tab type is loaded. Otherwise, if the first visible row was past the
                // headers, the list returns to the position and offset held in the adapter's
                // ViewState.
                if (eventPass) {
                    // With 3 header rows and first visible position 5, the list jumps to position
                    // 2 with offset 0. At position 1 the list is still in the headers and stays
                    // where it is.
                    if (firstPosition >= adapter.getHeaderCount() -1) {
                        //如果第一项是列表内容，将列表内容滚动到顶部
                        layoutManager.scrollToPositionWithOffset(adapter.getHeaderCount() - 1, 0);
                    }
                    adapter.setFooterState(1107);
                    loadData(true);
                } else if (firstPosition >= adapter.getHeaderCount()) {
                    ViewState viewState = adapter.getViewState();
                    layoutManager.scrollToPositionWithOffset(viewState.getPosition(), viewState.getOffset());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Only action 1106 reloads, and it reloads from page one. 1106 is the same code the load
        // callbacks set as footer state after a failure.
        adapter.setFooterClickListener(new FeedAdapter.FooterClickListener() {
            @Override
            public void onFooterAction(int action) {
                if (action == 1106) {
                    loadFirstPage();
                }
            }
        });

        // Tapping the full-screen error view clears its loading flag and retries page one. This
        // pairs with loadingView.setError in loadData's first-page failure path.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setLoading(false);
                loadFirstPage();
            }
        });
    }

    /**
     * Called by the base class. setupViews has to come first because setupHeader registers bus
     * handlers that use the adapter.
     */
    @Override
    protected void initData() {

        //初始化视图
        setupViews();
        //初始化头部
        setupHeader();
        loadingView.setLoading(false);
        loadFirstPage();
    }

    /**
     * The inherited no-argument loader stays empty; every request goes through loadData(boolean).
     */
    @Override
    public void loadData() {

    }

    /**
     * Page-one load: for tab type 1, a failure goes to the full-screen loadingView instead of the
     * list footer.
     */
    public void loadFirstPage() {
        loadData(false);
    }

    /**
     * nonFirstPage only decides where a type 1 failure appears: in the list footer with a retry
     * when true, in loadingView when false. Type is captured here so a response that arrives after
     * a tab switch can be recognised and dropped.
     */
    public void loadData(final boolean nonFirstPage) {
        isLoading = true;
        final int channelId = adapter.getChannelId();
        final int type = adapter.getTabType();
        final int position = adapter.getPage();
        dataLoader.loadTypedCursor(adapter.getChannelId(), type, position,
                new HttpCallback<ModuleDataEntity>(){
            @Override
            public void onSuccess(ModuleDataEntity o) {
                handleSuccess((ModuleDataEntity) o);
            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh spinner if one is running and clears isLoading, which
                // lets the scroll listener's load-more check run again.
                super.onAfter();
                try {
                    // The view field can be null after the bindings are cleared, so it is checked
                    // before use.
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                try {
                    // As in handleSuccess, a failure for a tab the user has left is dropped.
                    if (type != adapter.getTabType()) {
                        return;
                    }
                    // 1106 is the same code the footer click listener in setupViews answers by
                    // reloading page one.
                    adapter.setFooterState(1106);
                    // Only tab type 1 shows the error; for type 2 just the footer state changes.
                    if (type == 1) {
                        if (nonFirstPage) {
                            adapter.showErrorFooter(errorCode, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData(true);
                                }
                            });
                        } else {
                            loadingView.setError(false, errorCode);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            public void handleSuccess(ModuleDataEntity data) {
                super.onSuccess(data);
                try {
                    // An answer for a tab the user has left since is dropped: that tab's cursor
                    // has not moved, so it loads the page again.
                    if (type != adapter.getTabType()) {
                        return;
                    }
                    // ret 0 counts as success. For type 1, any other value is passed as the error
                    // code to the error footer or to loadingView.
                    if (data.getRet() == 0) {
                        loadingView.showContent();

                        // Footer 1104 is set when the page brought anything in top, head or feed,
                        // and 1105 when all three are null or empty. For example, empty top and
                        // head with 10 feed items still gives 1104.
                        if ((data.getData().getTop() != null && data.getData().getTop().size() > 0)
                                || (data.getData().getHead() != null && data.getData().getHead().size() > 0)
                                || (data.getData().getFeed() != null && data.getData().getFeed().size() > 0)) {
                            adapter.setFooterState(1104);
                        } else {
                            adapter.setFooterState(1105);
                        }
                        // Only type 1 also sets the page type, using the channel id. Both types
                        // then take the data, and the returned cursor is stored for the channel.
                        if (type == 1) {
                            adapter.setPageType(channelId);
                            adapter.setData(data.getData(),channelId);
                        } else {
                            adapter.setData(data.getData(),channelId);
                        }
                        adapter.setCursor(data.getData().getCursor(), channelId);
                    } else {
                        // For a non-zero ret, footer state 3 is set first, and type 2 then
                        // replaces it with 1106 at the end of this branch.
                        adapter.setFooterState(3);
                        if (type == 1) {
                            if (nonFirstPage) {
                                adapter.showErrorFooter(data.getRet(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadData(true);
                                    }
                                });
                            } else {
                                loadingView.setError(false, data.getRet());
                            }
                        } else {
                            adapter.setFooterState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Within this class it is called only from the refresh listener, right after releaseAdapter.
     */
    private void refreshAdapter() {
        adapter.reset();
    }

    /**
     * Destroys the GDT ad views the feed holds, before its content is dropped.
     */
    private void releaseAdapter(InfoflowAdapter adapter) {
        // Each GdtAdAdapter whose entity holds a NativeExpressADView has that view destroyed and
        // its reference set to null. A later call, such as the one in onDestroy after a refresh,
        // then finds nothing left to destroy for that item.
        for (BaseDelegateAdapter item : adapter.getItems()) {
            if (item instanceof GdtAdAdapter && ((GdtAdAdapter) item).getEntity() != null
                    && ((GdtAdAdapter) item).getEntity().getViewGroup() instanceof NativeExpressADView) {
                ((NativeExpressADView) ((GdtAdAdapter) item).getEntity().getViewGroup()).destroy();
                ((GdtAdAdapter) item).getEntity().setViewGroup(null);
            }
        }
    }

    /**
     * Also registers the fragment on the application bus, so every onEvent handler below can fire
     * from here until onDestroy unregisters it.
     */
    private void setupHeader() {
        // toolbar start.
        headerImage = (DoubleTapSimpleDraweeView) getContentView().findViewById(R.id.imv_title);

        MyApplication.getBus().register(this);

        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);

        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLauncher.launch(getActivity());
            }
        });
        // If isReady() is true, the title is the logo image or the app name, chosen by the
        // has_home_imagetitle resource flag. If false, the title is text: the "top_tab_name"
        // argument when it is non-empty, otherwise whatever tvPai already holds.
        if (isReady()) {
            if (ResourceUtil.getBoolean(R.string.has_home_imagetitle)) {
                tvPai.setVisibility(View.GONE);
                headerImage.setVisibility(View.VISIBLE);
                //设置图片字符串，该字符串需要由如下格式组成res://包名/图片id
                headerImage.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.logo_title));
            } else {
                tvPai.setVisibility(View.VISIBLE);
                //设置文字的内容为应用名
                tvPai.setText(R.string.app_name);
                headerImage.setVisibility(View.GONE);
            }
        } else {
            //从参数中读取标题
            if (getArguments() != null) {
                Bundle argments = getArguments();
                String fromAppTopName = argments.getString("top_tab_name","");
                if (!TextUtils.isEmpty(fromAppTopName)) {
                    tvPai.setText(fromAppTopName);
                }
            }

            tvPai.setVisibility(View.VISIBLE);

            headerImage.setVisibility(View.GONE);
        }
        //判断标题是图片还是文字，然后执行相应的双击事件
        if (tvPai.getVisibility() == View.VISIBLE) {
            tvPai.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    onInvisible();
                }
            });
        }
        if (headerImage.getVisibility() == View.VISIBLE) {
            headerImage.setOnDoubleTapListener(new DoubleTapSimpleDraweeView.OnDoubleTapListener() {
                @Override
                public void onDoubleTap() {
                    onInvisible();
                }
            });
        }

        //长按抛一抛进入发帖页
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Returns true once the publish or login screen is opened, so the click listener
                // does not also fire. A failed limit check returns false.
                if (UserSession.getInstance().isLogin()) {
                    // 判断用户是否能操作
                    if (ResourceUtil.checkLimit(context, 2)) {
                        // The extras ask the publish screen for text publishing and tell it not to
                        // start photo selection.
                        Intent pintent = new Intent(context, PaiPublishActivity.class);
                        pintent.putExtra("long_click_publish_text", true);
                        pintent.putExtra("need_start_photo_select_activity", false);
                        LogUtil.d("onLongClick_Pai", "longClick pai publish text...");
                        startActivity(pintent);
                    } else {
                        return false;
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // The avatar shortcut appears only while TabFragmentFactory.isDiscoverTabClicked is false,
        // and updateIcon checks the same flag. Its click casts the host to MainTabActivity, so a
        // different host activity would throw ClassCastException.
        if (!TabFragmentFactory.isDiscoverTabClicked) {
            sdv_icon_pai.setVisibility(View.VISIBLE);
            sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainTabActivity) getActivity()).showshawdon();
                }
            });

            /** 长按事件 */
            sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // 判断是否登录
                    if (UserSession.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ManagerAccountActivity.class);
                        context.startActivity(intent);
                    }
                    // Returns true even when not logged in, so a long press never also triggers
                    // the click that calls showshawdon.
                    return true;
                }
            });
        } else {
            sdv_icon_pai.setVisibility(View.GONE);
        }
        // toolbar end.

        // 上传视频
        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });
    }

    /**
     * 更新用户头像
     */
    private void updateIcon() {

        // Logged in: the face URL is loaded and the tint is removed. Logged out: the bundled
        // facelogo drawable is shown with the top-icon tint. Nothing changes while the discover
        // flag hides the icon.
        if (!TabFragmentFactory.isDiscoverTabClicked) {
            if (UserSession.getInstance().isLogin()) {

                if (sdv_icon_pai == null) {
                    LogUtil.d("PaiFragment_setIcon", "setIcon is null");
                } else {
                    LogUtil.d("PaiFragment_setIcon", "setIcon not null");
                    try {
                        // The string concatenation turns a null face URL into the text "null"
                        // instead of passing null to Uri.parse.
                        ImageLoader.load(sdv_icon_pai, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
                        sdv_icon_pai.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                if (sdv_icon_pai != null) {
                    ImageLoader.load(sdv_icon_pai, Uri.parse("res:///" + R.drawable.facelogo));
                    sdv_icon_pai.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            }
        }
    }

     /*-----------------start UploadPaiSuccessEvent---------------*/
    public void onEvent(UploadPaiSuccessEvent event) {
        // Bus handler, active once setupHeader has registered the fragment. It recomputes the
        // upload bar.
        refreshUploadCount();
    }


    /*-----------------start PaiUploadStateEvent-------------------*/
    public void onEvent(PaiUploadStateEvent stateEvent) {
        refreshUploadCount();
    }

    /**
     * 更新上传条目数
     */
    private void refreshUploadCount() {
        int videoSize = 0;
        // When UpLoadService is not running, the bar is hidden and each record of the current user
        // still in state 1 or 2 is moved to state 4 and saved. When it runs, the bar shows how
        // many records have a video, are in state 1 or 2, and whose video file still exists.
        if (!ResourceUtil.isServiceRunning(context, UpLoadService.class.getName())) {
            // 服务没运行，有正在上传的视频文件的，将上传状态改为上传失败
            if (rlUpload != null) {
                rlUpload.setVisibility(View.GONE);
            }
            List<Pai_PublishEntity> _data =
                    DaoManager.getSession().queryBuilder()
                            .where(Pai_PublishEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2()))
                            .orderDesc(Pai_PublishEntityDao.Properties.Id).list();
            if (_data != null) {
                for (Pai_PublishEntity pai_publishEntity : _data) {
                    if (pai_publishEntity.getState() == 1 ||
                            pai_publishEntity.getState() == 2) {
                        // 上传失败
                        pai_publishEntity.setState(4);
                        DaoManager.getSession().save(pai_publishEntity);
                    }
                }
            }

            return ;
        }else {
            List<Pai_PublishEntity> _data =
                    DaoManager.getSession().queryBuilder()
                            .where(Pai_PublishEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2()))
                            .orderDesc(Pai_PublishEntityDao.Properties.Id).list();
            if (_data != null) {
                for (Pai_PublishEntity pai_publishEntity : _data) {
                    // Records in states 1, 2 and 4, all with their files present, give videoSize
                    // 2, so the bar shows "2". A state 1 record whose file was deleted is not
                    // counted.
                    if (pai_publishEntity.getVideo() != null && (pai_publishEntity.getState() == 1 ||
                            pai_publishEntity.getState() == 2) && FileUtils2.exists(pai_publishEntity.getPublishVideoEntity().getUrl())) {
                        videoSize++;
                    }
                }
            }
            // A zero count hides the bar. The null checks cover calls made after the views are
            // unbound.
            if (videoSize <= 0) {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.GONE);
                }
            } else {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                if (tvUploadSize != null) {
                    tvUploadSize.setText("" + videoSize);
                }
            }
        }
    }

    /**
     * 重置头像为默认图片并刷新页面
     *
     * @param messageEvent
     */
    public void onEventMainThread(ResetAvatarEvent messageEvent){
        String uriStr="res://" + getActivity().getPackageName()
                + "/" + R.drawable.facelogo ;
        ImageLoader.load(sdv_icon_pai,Uri.parse(uriStr));
        //刷新一下页面
        if (refreshListener != null) {
            loadingView.reset();
            refreshListener.onRefresh();
        }
    }

    public void onEventMainThread(LoadModuleEvent loadModuleEvent){
        //刷新一下页面
        if (refreshListener != null) {
            loadingView.reset();
            refreshListener.onRefresh();
        }
    }

    public void onEvent(UpdateUserInfoEvent event) {
        updateIcon();
    }


    /**
     * The holder, slot and index events are passed unchanged to the adapter, which setupViews must
     * already have created.
     */
    public void onEvent(StateHolder stateHolder) {
        adapter.updateState(stateHolder.getCount(),stateHolder.isEnabled());
    }

    public void onEvent(ReplyHolder replyHolder) {
        adapter.updateReply(replyHolder.getReplyIndex(),replyHolder.getReply());
    }

    public void onEvent(LayoutSlot slot) {
        adapter.setSlot(slot.getPosition(), slot.getSpan());
    }

    public void onEvent(IndexEvent event) {
        adapter.removeAt(event.getIndex());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_custom;
    }

    @Override
    public void loadAds() {

    }

    @Override
    public void onVisible() {
        // Returns without doing anything if the views are not bound yet or have been unbound.
        if (recyclerView == null || swipeRefreshLayout == null) {
            return;
        }

        recyclerView.smoothScrollToPosition(0);
        // Shows the spinner and, 1000 ms later, runs the refresh listener itself. If a refresh is
        // already running, nothing new starts.
        if (!swipeRefreshLayout.isRefreshing()) {
            //调用SwipeRefreshLayout的setRefreshing(true)仍然不会触发onRefresh回调
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onInvisible() {
        if (recyclerView == null) {
            return;
        }

        // Same as onVisible, but it jumps to the top instantly instead of scrolling smoothly. The
        // title double-tap calls this.
        recyclerView.scrollToPosition(0);
        if (!swipeRefreshLayout.isRefreshing()) {
            //调用SwipeRefreshLayout的setRefreshing(true)仍然不会触发onRefresh回调
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts uploads and reloads the avatar each time the fragment resumes. An exception
        // from either is printed and does not interrupt the resume.
        try {
            //刷新上传条目
            refreshUploadCount();
            //更新用户头像
            updateIcon();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the remaining native ad views, then unregisters from the bus so no handler runs
        // on the destroyed fragment.
        releaseAdapter(adapter);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Returns the top edge in pixels of the row at firstPosition, which is negative when the row
     * is partly scrolled off. Returns 0 when the layout manager has no view for that position.
     */
    private int getChildTopOffset(int firstPosition) {
        View view = layoutManager.findViewByPosition(firstPosition);
        if (view != null) {
            return view.getTop();
        }
        return 0;
    }
}
