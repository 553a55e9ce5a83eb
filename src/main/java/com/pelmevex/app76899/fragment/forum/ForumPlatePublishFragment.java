/*
 * Shows a forum board's thread list and can put the signed-in user's pending post, read from the
 * local database, at the top with its sending state. It does not fetch on start: the first items
 * arrive either through a ModuleList event, whose total decides whether the local draft is merged
 * in, or through reload events that call loadThreads. Page-1 feeds are kept in feedItems so that
 * refreshPublishItems can rebuild the list whenever ForumPublishState or PostIdHolder events
 * change the draft's publishState. Paging, scroll-to-top, filtering and ad cleanup share the page
 * counter and the adapter.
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

public class ForumPlatePublishFragment extends BaseFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private int page = 1;

    private VirtualLayoutManager layoutManager;
    private ModuleAdapter adapter;
    private ThreadApi<ModuleDataEntity> threadApi;
    private String fid;
    private int typeId=-1;
    /**
     * Filter mode and keyword are sent with every request; both change only through a confirmed
     * ForumFilter event.
     */
    private int mode=0;
    private String keyword;
    /**
     * The local pending post, turned into a thread entity by loadDraftThread. It is null when
     * there is none, and set to null by a score-1 reload or when total isn't 1.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity draftThread;
    /**
     * Last page-1 feed, taken from either a ModuleList event or handleResult; refreshPublishItems
     * rebuilds the list from it.
     */
    private List<ModuleItemEntity> feedItems;
    /**
     * Database id of the draft, read from preferences in initFromDraft before loadDraftThread
     * queries by it.
     */
    private long draftId;
    /**
     * 0 shows the draft's replies text, 1 an empty state text, and any other value a fixed failure
     * label (see refreshPublishItems).
     */
    private int publishState = 0;
    /**
     * Stays -1 until a ModuleList event arrives; the draft merge and both publish-state events
     * only act when it is 1.
     */
    private int total = -1;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    protected void initData() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        Bundle bundle = getArguments();
        fid = bundle.getString("fid");
        typeId=bundle.getInt("typeid",-1);
        setupRecycler();
        // No fetch happens here; the list waits for a ModuleList event or a reload event.
        addScrollListener();
    }

    private void setupRecycler() {
        threadApi = new ThreadApi<>();

        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);

        adapter = new ModuleAdapter(context,rv_content.getRecycledViewPool(),layoutManager,true);
        rv_content.setAdapter(adapter);
        adapter.setListType(1);
    }

    private void loadThreads() {
        // Along with page, typeId and fid, the filter's mode and keyword are sent, and keyword may
        // be null before any filter is confirmed.
        threadApi.fetchThreadListByTab(page, typeId, fid, 2, mode,  keyword, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity object) {
                handleResult((ModuleDataEntity)object);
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
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadThreads();
                    }
                });
            }

            // A page-1 response with items stores the feed and rebuilds the list through
            // refreshPublishItems, which puts the draft above the feed when draftThread is set;
            // later pages append as they are. An empty page-1 response clears the list but leaves
            // feedItems unchanged. Status 1105 marks an empty result, 3 a non-zero ret or missing
            // data, and a ModuleHolder is posted unless an exception is thrown first.
            public void handleResult(ModuleDataEntity result) {
                super.onSuccess(result);
                try {

                    if (result.getRet() == 0 && result.getData() != null) {
                        if (result.getData().getFeed() != null && result.getData().getFeed().size() > 0) {
                            adapter.setStatus(1104);
                            if (page == 1) {
                                feedItems = result.getData().getFeed();
                                adapter.clear();
                                // publishState goes back to 0, so the draft, if any, shows its
                                // replies text again.
                                publishState=0;
                                refreshPublishItems(0);

                            } else {
                                adapter.addItems(result.getData().getFeed());
                            }
                        } else {
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.setStatus(1105);
                        }

                    } else {
                        adapter.setStatus(3);
                    }

                    ModuleHolder moduleHolder = new ModuleHolder();
                    MyApplication.getBus().post(moduleHolder);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void addScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recycler, int newState) {
                // When scrolling settles on the last item and more pages remain, the next page is
                // fetched and later appended by handleResult.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == adapter.getItemCount() && adapter.hasMore()) {//如果滚动已停止 并且 最后显示的view的position+1==总数 并且 hasMore 则加载更多
                    page++;
                    adapter.setStatus(1103);
                    loadThreads();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Builds a placeholder thread for the signed-in user's saved post with id draftId. It returns
     * null when nobody is logged in or when no row matches both the id and the uid. After the
     * login check, each call empties the app-wide upload-failed list, even when no row is found.
     * fid must parse as an integer here, or Integer.valueOf throws.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity loadDraftThread() {
        if (!UserSession.getInstance().isLogin())
            return null;
        MyApplication.getUploadFailedList().clear();
        String uid = "" + UserSession.getInstance().getUid2();
        Forum_PublishEntity forum_publishEntity = DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Id.eq(draftId), Forum_PublishEntityDao.Properties.Uid.eq("" + uid)).unique();
        ForumListActivityEntity.DataEntity.ThreadEntity threadEntity = new ForumListActivityEntity.DataEntity.ThreadEntity();

        if (forum_publishEntity != null) {
            List<ForumImagePathEntity> imagePathEntityList = forum_publishEntity.getImagePathList();

            threadEntity.setUploadItemDBId(forum_publishEntity.getId());
            threadEntity.setTid(0);
            threadEntity.setFid(Integer.valueOf(fid));
            String title = "" + forum_publishEntity.getForumTitle();
            // Emoticon tags of the form [s:digits] are removed from the title, which is then
            // trimmed and cut to 25 characters; for example, a 30-character title keeps its first
            // 25.
            if(!StringUtils.isEmpty(title.trim())) {
                //对表情处理
                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(title);
                while (matcher.find()) {
                    title = title.replace(matcher.group(), "");
                }
                title = title.trim();
                title = title.length() > 25 ? title.substring(0, 25) : title;
            }else{
                // With a blank title, the subject comes from the content. After the tags are
                // stripped, the stripped length picks the subject: under 6 characters gives the
                // username-based text, 6 to 25 gives the stored content, and anything longer gives
                // its first 25 characters. Empty content leaves the title blank for the fallback
                // below.
                String content = forum_publishEntity.getForumContent();
                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    content = content.replace(matcher.group(), "");
                }
                if(!StringUtils.isEmpty(content)){
                    if(content.length()<6){
                        title="来自"+UserSession.getInstance().getUsername2()+"的帖子";
                    }else if(content.length()>=6&&content.length()<=25){
                        title=""+forum_publishEntity.getForumContent();
                    }else{
                        title = forum_publishEntity.getForumContent().substring(0, 25);
                    }
                }
            }
            // A subject that is still empty falls back to the username-based text.
            threadEntity.setSubject(StringUtils.isEmpty(title) ? "来自" + UserSession.getInstance().getUsername2() + "的帖子" : title);
            threadEntity.setAuthorid(UserSession.getInstance().getUid2());
            threadEntity.setAuthor("" + UserSession.getInstance().getUsername2());
            threadEntity.setPostdate("刚刚");
            threadEntity.setHits(0);
            // refreshPublishItems shows this replies text as the draft's state while publishState
            // is 0.
            threadEntity.setReplies("发送中...");
            threadEntity.setIcon("");
            threadEntity.setFname("");
            threadEntity.setThreadtype(0);
            threadEntity.setLastdate("");

            // attnum counts all saved images, while imgs keeps at most the first three; for
            // example, 5 images give attnum "5" and three local paths.
            threadEntity.setAttnum("0");
            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = new ArrayList<>();
            if (imagePathEntityList != null && imagePathEntityList.size() > 0) {
                int imagePathSize = imagePathEntityList.size();
                threadEntity.setAttnum("" + imagePathSize);
                LogUtil.debug("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity img1 = null;
                int i = 0;
                int length = imagePathSize <= 3 ? imagePathSize : 3;
                while (i < length) {
                    img1 = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    img1.setAttachurl(imagePathEntityList.get(i).getLocalImagePath());
                    imgs.add(img1);
                    i++;
                }
            }
            threadEntity.setImgs(imgs);
        } else {
            threadEntity = null;
        }
        return threadEntity;
    }

    /**
     * Only appends to the adapter, so every caller clears it first. With a draft and a feed, it
     * builds a list item for the draft and adds it among the feed items. Without a draft, the feed
     * is added unchanged. With a draft but no feed, nothing is added.
     */
    private void refreshPublishItems(int score) {
        if(draftThread!=null){
            List<ModuleItemEntity> polylines=new ArrayList<>();
            List<ModuleItemEntity> others=new ArrayList<>();

            if(feedItems!=null){
                for(int i=0;i<feedItems.size();++i){
                    ModuleItemEntity entity=feedItems.get(i);
                    if(entity.getType()!=116) {
                        others.add(entity);
                    }else{
                        polylines.add(entity);
                    }
                }

                InfoFlowListEntity entity = new InfoFlowListEntity();
                entity.setTitle(draftThread.getSubject());
                entity.setTime_text(draftThread.getPostdate());
                entity.setDesc(draftThread.getAuthor());
                // attnum is always a digit string set by loadDraftThread, so this parse succeeds.
                entity.setAttach_num(Integer.valueOf(draftThread.getAttnum()));
                if (publishState == 0) {
                    entity.setPublishState(draftThread.getReplies());
                } else if (publishState == 1) {
                    entity.setPublishState("");
                } else {
                    entity.setPublishState("发送失败");
                }
                // score becomes the item's id; the ForumPublishState handler passes the parsed
                // event name, and other callers pass 0.
                entity.setId(score);
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs=draftThread.getImgs();
                List<InfoFlowEntity.AttacheEntity> attaches= new ArrayList<>();
                if(imgs!=null&&imgs.size()>0){
                    for (int i = 0; i < imgs.size(); i++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity draftImgs = imgs.get(i);
                        InfoFlowEntity.AttacheEntity attache=new InfoFlowEntity.AttacheEntity();
                        // Local image paths are turned into file URIs so they can load from disk.
                        attache.setUrl("file://"+ draftImgs.getAttachurl());
                        attache.setHeight(draftImgs.getHeight());
                        attache.setWidth(draftImgs.getWidth());
                        attaches.add(attache);
                    }
                }
                entity.setAttaches(attaches);

                // fastjson converts the draft entity into a JSON object, which becomes the module
                // item's data.
                Object object = JSON.toJSON(entity);
                ModuleItemEntity moduleItemEntity = new ModuleItemEntity();
                moduleItemEntity.setData(object);
                moduleItemEntity.setLine(2);
                // The layout type follows the image count: 0 gives 111, 1 or 2 give 112, and 3 or
                // more give 113. Since loadDraftThread caps the images at three, 113 means exactly
                // three.
                if (attaches.size() > 2) {
                    moduleItemEntity.setType(113);
                } else if (attaches.size() == 0) {
                    moduleItemEntity.setType(111);
                } else {
                    moduleItemEntity.setType(112);
                }
                others.add(0, moduleItemEntity);
                // Inserting at 0 twice puts the type-116 items first, then the draft, then the
                // other feed items in order; for example, feed [A(116), B, C(116)] becomes [A, C,
                // draft, B].
                others.addAll( 0,polylines);
                adapter.addItems(others);
            }
        }else{
            if(feedItems!=null) {
                adapter.addItems(feedItems);
            }
        }
    }

    /**
     * Runs for a page-1 ModuleList event and reloads the draft by the id saved in preferences.
     * With total 1, the list becomes the draft plus the feed, or the feed alone when there is no
     * draft. Any other total drops the draft and fetches page 1 from the server instead, and that
     * response then rebuilds the list with the feed only.
     */
    private void initFromDraft() {
        adapter.clear();
        draftId= PreferenceHelper.getInstance().getDraftId();
        draftThread=loadDraftThread();
        if(draftThread!=null&&total==1){
            publishState=0;
            refreshPublishItems(0);
        }else if(total==1){
            adapter.addItems(feedItems);
        }else{
            draftThread=null;
            page=1;
            loadThreads();
        }
    }

    public void onEvent(ResultCode event) {
        // Only code 1 scrolls this list to the top; other codes are ignored.
        if (event.getCode() == 1) {
            onVisible();
        }
    }
    @Override
    public void onVisible() {
        if (rv_content == null) return;
        // Past position 20 it first jumps to 20, then smooth-scrolls to 0, which keeps the
        // animation short.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position > 20) {
            rv_content.scrollToPosition(20);
        }
        rv_content.smoothScrollToPosition(0);
    }

    public void onEvent(ScoreHolder event) {
        // Score 1 reloads from page 1 without the draft, destroying ad views before the list is
        // cleared.
        if (event.getScore() == 1) {
            destroyAds(adapter);
            page = 1;
            draftThread=null;
            loadThreads();
        }
    }
    public void onEvent(ForumFilter event) {

        // Acts only on a confirmed filter for index 1. The mode and keyword it sets persist for
        // later pages and reloads.
        if("fliter_confirm".equals(event.getTitle())&&event.getSelectedIndex()==1) {
            mode=event.getMode();
            keyword =event.getKeyword();
            page = 1;
            loadThreads();
        }
    }
    public void onEvent(IndexedLabel event) {
        page = 1;
        // Any IndexedLabel switches the type filter and restarts from page 1.
        typeId = event.getIndex();
        loadThreads();
    }

    /**
     * Receives a feed supplied from outside along with its total. feedItems is replaced even when
     * page isn't 1, but only a non-null list on page 1 triggers the rebuild through initFromDraft.
     */
    public void onEvent(ModuleList event) {
        total = event.getTotal();
        adapter.setStatus(1104);
        feedItems = event.getModules();
        if (feedItems != null && page == 1) {
            initFromDraft();
        }
    }

    /**
     * Sets publishState to 1 and rebuilds the list with the event name parsed as the draft item's
     * id. A blank name gives 0, and a non-numeric name throws NumberFormatException.
     */
    public void onEvent(ForumPublishState event) {

        if (total == 1) {
            publishState = 1;
            adapter.clear();
            String publishScore = event.getName();
            int score = 0;
            if (!StringUtils.isEmpty(publishScore)) {
                score = Integer.valueOf(publishScore);
            }
            refreshPublishItems(score);
        }
    }

    public void onEvent(PostIdHolder holder) {
        if (total == 1) {
            // State 2 makes the rebuilt draft item show the fixed failure label.
            publishState = 2;
            adapter.clear();
            refreshPublishItems(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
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

    /**
     * Only rv_content is checked here; if layoutManager were null the call would throw, and the
     * catch would return false.
     */
    public boolean isTop() {
        try {
            if (rv_content != null) {
                return layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAds(adapter);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Destroys each NativeExpressADView held by a GdtAdAdapter item and clears the entity's
     * reference to it; a null adapter or item list does nothing.
     */
    protected void destroyAds(ModuleAdapter adapter){
        if(adapter!=null&&adapter.getItems()!=null){
            for(int i=0;i<adapter.getItems().size();i++){
                if(adapter.getItems().get(i) instanceof GdtAdAdapter){
                    GdtAdAdapter gdtAdAdapter=(GdtAdAdapter)adapter.getItems().get(i);
                    if(gdtAdAdapter!=null&&gdtAdAdapter.getEntity()!=null&&gdtAdAdapter.getEntity().getViewGroup()!=null
                            &&gdtAdAdapter.getEntity().getViewGroup() instanceof NativeExpressADView){

                        NativeExpressADView nativeExpressADView=(NativeExpressADView)gdtAdAdapter.getEntity().getViewGroup();

                        if(nativeExpressADView!=null){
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
