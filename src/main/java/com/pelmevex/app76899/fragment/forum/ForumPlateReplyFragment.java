/*
 * Shows a forum plate's thread list in a RecyclerView and can place the signed-in user's locally
 * stored pending post near the top. Pages come from ThreadApi and are rendered by ModuleAdapter,
 * while whole module lists also arrive as ModuleList bus events. Several fields carry state across
 * callbacks: page, itemList, pendingThread, pendingMode and publishState. refreshList rebuilds
 * pendingThread from the local publish table, and bulidItemData merges it with itemList, using
 * publishState to choose the status text. Other bus events reset paging, change the filter or
 * label, or switch the pending post's status; the fragment receives them from initData or onResume
 * until onPause, onStop or onDestroy.
 */
package com.pelmevex.app76899.fragment.forum;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow.GdtAdAdapter;
import com.pelmevex.app76899.activity.infoflow2.ModuleAdapter;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.forum.ForumImagePathEntity;
import com.pelmevex.app76899.entity.forum.ForumListActivityEntity;
import com.pelmevex.app76899.entity.forum.Forum_PublishEntity;
import com.pelmevex.app76899.entity.home.InfoFlowEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.event.ForumFilter;
import com.pelmevex.app76899.event.IndexedLabel;
import com.pelmevex.app76899.event.ModuleHolder;
import com.pelmevex.app76899.event.ModuleList;
import com.pelmevex.app76899.event.ResultCode;
import com.pelmevex.app76899.event.ScoreHolder;
import com.pelmevex.app76899.event2.ForumPublishState;
import com.pelmevex.app76899.event2.PostIdHolder;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.greendao.Forum_PublishEntityDao;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Forum plate thread list that merges in the current user's locally pending post.
 */
public class ForumPlateReplyFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    private ThreadApi<ModuleDataEntity> feedLoader;
    private ModuleAdapter adapter;
    private VirtualLayoutManager layoutManager;
    /**
     * 1-based page index sent to fetchThreadListByTab; set back to 1 before each full reload and
     * advanced by the scroll listener.
     */
    private int page = 1;
    private String forumId;
    /**
     * Stays -1 unless the arguments or an IndexedLabel supply a type; it is passed to the API
     * unchanged.
     */
    private int typeId = -1;
    /**
     * filterType and filterKeyword change only on a confirmed ForumFilter event.
     */
    private int filterType = 0;
    private String filterKeyword;
    /**
     * Latest first-page items, taken from a page-1 response or a ModuleList event, so the list can
     * be rebuilt with or without the pending post without fetching again.
     */
    private List<ModuleItemEntity> itemList;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    protected void initData() {

        if (!MyApplication.getBus().isRegistered(ForumPlateReplyFragment.this)) {
            MyApplication.getBus().register(ForumPlateReplyFragment.this);
        }
        // getArguments must be non-null and carry "fid"; buildPendingThread later parses forumId
        // with Integer.valueOf, so it must be numeric by then.
        Bundle b = getArguments();
        forumId = b.getString("fid");
        typeId = b.getInt("typeid", -1);

        // setupList assigns layoutManager and adapter, which the scroll listener reads on every
        // scroll.
        setupList();

        bindScrollListener();

    }

    private void setupList() {
        feedLoader = new ThreadApi<>();
        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        adapter = new ModuleAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        adapter.setListType(0);
    }

    private void loadFeed() {
        // Requests the current page with the stored type, forum and filter. handleResult reads
        // page when the response arrives, so changing page while a request is in flight changes
        // how that response is handled.
        feedLoader.fetchThreadListByTab(page, typeId, forumId, 1, filterType, filterKeyword, new HttpCallback<ModuleDataEntity>() {


            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                // The retry handler reruns loadFeed without changing page, so the failed page is
                // requested again.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadFeed();
                    }
                });
            }

            // Reached from onSuccess and calls HttpCallback's own onSuccess first. Page 1 replaces
            // itemList and rebuilds around pendingThread; later pages are appended. An empty feed
            // clears the list only on page 1 and sets footer 1105, and a nonzero ret sets footer
            // 3. A ModuleHolder is posted in each case, but any exception is printed and
            // swallowed, which skips that post.
            public void handleResult(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0 && response.getData() != null) {
                        if (response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                            //加载成功
                            adapter.setFooterState(1104);
                            if (page == 1) {
                                itemList = response.getData().getFeed();
                                adapter.clear();
                                // Resetting publishState to 0 makes a pending post that is still
                                // stored show its sending label again.
                                publishState = 0;
                                bulidItemData(0);
                            } else {
                                adapter.addItems(response.getData().getFeed());
                            }
                        } else {
                            //没有更多了
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.setFooterState(1105);
                        }
                    } else {
                        adapter.setFooterState(3);
                    }
                    ModuleHolder holder = new ModuleHolder();
                    MyApplication.getBus().post(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        });
    }

    /**
     * Called from ModuleList events on page 1. It reads the uid preference that buildPendingThread
     * uses as the row id. With pendingMode 0 it shows pendingThread above itemList, or itemList
     * alone when no row matches. Any other mode discards the pending post and fetches page 1 from
     * the server.
     */
    private void refreshList() {
        adapter.clear();
        uid = PreferenceHelper.getInstance().getUid();
        pendingThread = buildPendingThread();
        if (pendingThread != null && pendingMode == 0) {
            publishState = 0;
            bulidItemData(0);
        } else if (pendingMode == 0) {
            adapter.addItems(itemList);
        } else {
            page = 1;
            pendingThread = null;
            loadFeed();
        }
    }

    private void bindScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only after scrolling stops with the last adapter position
                // visible; for example, with 21 items, lastVisiblePosition 20 passes the check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    //scroll to bottom
                    if (adapter.hasMore()) {
                        // page is advanced before the request is sent, so a retry after an error
                        // asks for this same page.
                        page++;
                        adapter.setFooterState(1103);
                        loadFeed();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached on every scroll because onScrollStateChanged receives no position of its
                // own.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Display copy of the local pending post. It is null when no row matches, when the user is
     * logged out, or after the server list is reloaded.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity pendingThread;

    private long uid;
    /**
     * Total from the last ModuleList event, or -1 until one arrives; only 0 enables merging the
     * pending post and reacting to publish events.
     */
    private int pendingMode = -1;
    /**
     * Maximum number of thumbnails copied into the pending post; attnum still records the full
     * image count.
     */
    private static final int UPLOAD_IMG_COUNT = 3;
    /**
     * Returns null when the user is logged out or no stored publish row matches. Otherwise it
     * fills a ThreadEntity with tid 0, the plate's fid, the current user as author, zero hits and
     * fixed placeholder text for the date and status. While the user is logged in, it also clears
     * the application's upload-failed list each time it runs.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity buildPendingThread() {
        if (!UserSession.getInstance().isLogin()) {
            return null;
        }
        MyApplication.getUploadFailedList().clear();
        String userId = "" + UserSession.getInstance().getUid2();
        // Matches the stored row by its id, which refreshList reads just before calling here, and
        // by the session user id, stored as the row's uid.
        Forum_PublishEntity publishItem = DaoManager.getPublishDao().getQueryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(uid), Forum_PublishEntityDao.Properties.Uid.eq("" + userId)).unique();
        ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();
        if (publishItem != null) {
            List<ForumImagePathEntity> imgs = publishItem.getImagePathList();
            threadEntity.setUploadItemDBId(publishItem.getId());
            threadEntity.setTid(0);
            threadEntity.setFid(Integer.valueOf(forumId));
            String itemTitle = "" + publishItem.getForumTitle();
            // A non-blank title has its [s:N] tags removed, is trimmed and is cut to 25 chars; for
            // example, "[s:12] Weekend ride " becomes "Weekend ride".
            if (!StringUtils.isEmpty(itemTitle.trim())) {
                Pattern p = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = p.matcher(itemTitle);
                while (matcher.find()) {
                    itemTitle = itemTitle.replace(matcher.group(),"");
                }
                itemTitle = itemTitle.trim();
                if (itemTitle.length() > 25) {
                    itemTitle = itemTitle.substring(0, 25);
                }
            } else {
                // For a blank title, the content's length after tag removal picks the case. Under
                // 6 chars gives a username-based title, 6 to 25 uses the stored content as it is,
                // and anything longer takes its first 25 chars.
                String content = publishItem.getForumContent();
                Pattern p = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = p.matcher(content);
                while (matcher.find()) {
                    content = content.replace(matcher.group(),"");
                }
                if (!StringUtils.isEmpty(content)) {

                    if (content.length() < 6) {
                        itemTitle = "来自" + UserSession.getInstance().getUsername2() + "的帖子";
                    } else if (content.length() >= 6 && content.length() <= 25) {
                        itemTitle = "" + publishItem.getForumContent();
                    } else {
                        itemTitle = publishItem.getForumContent().substring(0, 25);
                    }
                }
            }
            // A title that is still empty, such as an empty title whose content holds only [s:N]
            // tags, gets the username-based title.
            itemTitle = StringUtils.isEmpty(itemTitle) ? "来自" + UserSession.getInstance().getUsername2() + "的帖子" : itemTitle;
            threadEntity.setSubject(itemTitle);
            threadEntity.setAuthorid(UserSession.getInstance().getUid2());
            threadEntity.setAuthor("" + UserSession.getInstance().getUsername2());
            threadEntity.setPostdate("刚刚");
            threadEntity.setHits(0);
            threadEntity.setReplies("发送中...");
            threadEntity.setIcon("");
            threadEntity.setFname("");
            threadEntity.setThreadtype(0);
            threadEntity.setLastdate("");
            threadEntity.setAttnum("0");
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> retImgs = new ArrayList<>();
            if (imgs != null && imgs.size() > 0) {
                int imageSize = imgs.size();
                threadEntity.setAttnum("" + imageSize);
                LogUtil.d("getUploadFailItemList", "imagePathSize: " + imageSize);
                // Copies at most UPLOAD_IMG_COUNT local paths; for example, 5 images give attnum
                // "5" but only 3 thumbnails.
                for (int i = 0; i < (imageSize > UPLOAD_IMG_COUNT ? UPLOAD_IMG_COUNT : imageSize); i++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity retImg = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    retImg.setAttachurl(imgs.get(i).getLocalImagePath());
                    retImgs.add(retImg);
                }
            }
            threadEntity.setImgs(retImgs);
        } else {
            return null;
        }
        return threadEntity;
    }

    /**
     * Fills an adapter the caller has just cleared. With a pending post, the type-116 items from
     * itemList go first, then the pending entry, then the remaining items in order, and id becomes
     * the entry's id. With a pending post but a null itemList, nothing is added. Without a pending
     * post, itemList is added as it is.
     */
    private void bulidItemData(int id) {
        if (pendingThread != null) {
            List<ModuleItemEntity> imgList = new ArrayList<>();
            List<ModuleItemEntity> normalList = new ArrayList<>();
            if (itemList != null) {

                for (int i = 0; i < itemList.size(); i++) {
                    ModuleItemEntity itemEntity = itemList.get(i);
                    if (itemEntity.getType() != 116) {
                        normalList.add(itemEntity);
                        continue;
                    }
                    imgList.add(itemEntity);
                }

                InfoFlowListEntity infoFlowListEntity = new InfoFlowListEntity();
                infoFlowListEntity.setTitle(pendingThread.getSubject());
                infoFlowListEntity.setTime_text(pendingThread.getPostdate());
                infoFlowListEntity.setDesc(pendingThread.getAuthor());
                // attnum holds the full image count set in buildPendingThread, so it must stay a
                // numeric string for Integer.valueOf.
                infoFlowListEntity.setAttach_num(Integer.valueOf(pendingThread.getAttnum()));
                // publishState picks the status text: 0 keeps pendingThread's sending label, 1
                // shows none, and any other value shows the failure label.
                if (publishState == 0) {
                    infoFlowListEntity.setPublishState(pendingThread.getReplies());
                } else if (publishState == 1) {
                    infoFlowListEntity.setPublishState("");
                } else {
                    infoFlowListEntity.setPublishState("发送失败");
                }
                infoFlowListEntity.setId(id);
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = pendingThread.getImgs();
                List<InfoFlowEntity.AttacheEntity> attacheEntityList = new ArrayList<>();
                if (imgs != null && imgs.size() > 0) {
                    for (int i = 0; i < imgs.size(); i++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity img = imgs.get(i);
                        InfoFlowEntity.AttacheEntity attacheEntity = new InfoFlowEntity.AttacheEntity();
                        attacheEntity.setUrl("file://" + img.getAttachurl());
                        attacheEntity.setHeight(img.getHeight());
                        attacheEntity.setWidth(img.getWidth());
                        attacheEntityList.add(attacheEntity);
                    }
                }
                infoFlowListEntity.setAttaches(attacheEntityList);
                Object item = JSON.toJSON(infoFlowListEntity);
                ModuleItemEntity entity = new ModuleItemEntity();
                entity.setData(item);
                entity.setLine(2);
                // The type follows the thumbnail count: more than 2 gives 113, none gives 111, and
                // 1 or 2 gives 112. buildPendingThread copies at most 3, so 3 is the only count
                // that reaches 113.
                if (attacheEntityList.size() > 2) {
                    entity.setType(113);
                } else if (attacheEntityList.size() == 0) {
                    entity.setType(111);
                } else {
                    entity.setType(112);
                }
                // Inserting the entry at 0 and then the type-116 items at 0 gives the order:
                // type-116 items, pending entry, the rest.
                normalList.add(0, entity);
                normalList.addAll(0, imgList);
                adapter.addItems(normalList);
            }
        } else {
            if (itemList != null) {
                adapter.addItems(itemList);
            }
        }
    }

    @Override
    public void onVisible() {
        if (rv_content == null) {
            return;
        }
        // Jumping to position 20 first keeps the smooth scroll short; for example, from position
        // 150 the list jumps to 20 and then animates to 0.
        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(ResultCode resultCode) {
        // Code 0 scrolls back to the top, just as becoming visible does.
        if (resultCode.getCode() == 0) {
            onVisible();
        }
    }

    public void onEvent(ScoreHolder holder) {
        // Score 0 releases the ad views in the current items, then reloads page 1 without the
        // pending post while keeping the filter and type.
        if (holder.getScore() == 0) {
            destroyNativeAds(adapter);
            page = 1;
            pendingThread = null;
            loadFeed();
        }
    }

    public void onEvent(ForumFilter event) {
        // Applies only a confirmed filter with selected index 0. page resets but typeId and
        // pendingThread are kept, so the page-1 response is rebuilt with the pending post.
        if ("fliter_confirm".equals(event.getTitle()) && event.getSelectedIndex() == 0) {
            filterType = event.getMode();
            filterKeyword = event.getKeyword();
            page = 1;
            loadFeed();
        }
    }

    public void onEvent(IndexedLabel label) {
        // Switching label keeps the current filter and starts again at page 1.
        page = 1;
        typeId = label.getIndex();
        loadFeed();
    }

    public void onEvent(ModuleList data) {

        // total sets pendingMode and modules replace itemList. The view is rebuilt through
        // refreshList only on page 1 with a non-null list; otherwise only itemList and the footer
        // change.
        pendingMode = data.getTotal();
        adapter.setFooterState(1104);
        itemList = data.getModules();
        if (itemList != null && page == 1) {
            refreshList();
        }
    }

    /**
     * Status selector read by bulidItemData, set to 0, 1 or 2 by refreshes and by the two events
     * below.
     */
    private int publishState = 0;
    public void onEvent(ForumPublishState event) {
        // Acts only while pendingMode is 0. The event name carries the row id as a numeric string,
        // or it becomes 0 when empty, and the entry is rebuilt without status text.
        if (pendingMode == 0) {
            adapter.clear();
            publishState = 1;
            String state = event.getName();
            int uploadItemDbId = StringUtils.isEmpty(state) ? 0 : Integer.valueOf(state);
            bulidItemData(uploadItemDbId);
        }
    }

    public void onEvent(PostIdHolder event) {
        // Also acts only while pendingMode is 0; rebuilds the pending entry with the failure label
        // and id 0.
        if (pendingMode == 0) {
            adapter.clear();
            publishState = 2;
            bulidItemData(0);
        }
    }

    /**
     * Returns false when the view is unbound or the lookup throws; otherwise returns true once the
     * first item is no longer fully visible.
     */
    public boolean isScrolledPastFirst() {
        try {
            if (rv_content != null) {
                return layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on resume because onPause and onStop unregister; the guard avoids a
        // second registration right after initData.
        if (!MyApplication.getBus().isRegistered(ForumPlateReplyFragment.this)) {
            MyApplication.getBus().register(ForumPlateReplyFragment.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyNativeAds(adapter);
        MyApplication.getBus().unregister(this);
    }

    @SuppressWarnings("unchecked")
    protected void destroyNativeAds(ModuleAdapter ad) {
        if (ad != null && ad.getItems() != null) {
            for (int i = 0; i < ad.getItems().size(); i++) {
                if (ad.getItems().get(i) instanceof GdtAdAdapter) {
                    GdtAdAdapter gdtAdAdapter = (GdtAdAdapter) ad.getItems().get(i);
                    if (gdtAdAdapter != null && gdtAdAdapter.getEntity() != null && gdtAdAdapter.getEntity().getViewGroup() != null && gdtAdAdapter.getEntity().getViewGroup() instanceof NativeExpressADView) {
                        NativeExpressADView nativeExpressADView = (NativeExpressADView) gdtAdAdapter.getEntity().getViewGroup();
                        if (nativeExpressADView != null) {
                            Log.e("GDTDEBUG2", "" + nativeExpressADView.getId());
                            nativeExpressADView.destroy();
                            gdtAdAdapter.getEntity().setViewGroup(null);
                        }
                    }
                }
            }
        }
    }

}
