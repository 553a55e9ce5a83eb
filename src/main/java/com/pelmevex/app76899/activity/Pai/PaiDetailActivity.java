/*
 * Shows one post's detail screen, built either from a locally saved publish row or from the
 * server, inside a video or an image fragment. initData reads the intent. An upload_entity_id of
 * zero or more goes to loadPublishEntity, which builds a one-item feed from the database row.
 * Otherwise the id comes from a VIEW link's sid query or from the ID extra, and loadDetail
 * requests it. Both paths end in showDetailFragment, which picks the fragment by type, sets up
 * slide-to-close panels and the status bar mode, and commits the fragment into fl_content.
 * onSaveInstanceState stores detailFragment under fragmentTag so a recreated activity can reuse
 * it.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.entity.common.CommonUserEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.pai.ImagePathEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;
import com.pelmevex.app76899.entity.pai.PublishVideoEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiNewDetailEntity;
import com.pelmevex.app76899.fragment.pai.PaiDetailImageFragment;
import com.pelmevex.app76899.fragment.pai.PaiDetailVideoFragment;
import com.pelmevex.app76899.fragment.pai.listener.PaiChangeListener;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.greendao.Pai_PublishEntityDao;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.samluys.statusbar.StatusBarUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiDetailActivity extends BaseActivity implements SlidrListener{
    public static final String DEFAULT_USERNAME = "我也说一句...";
    public static final String SOURCE_FROM_HOT_FRAGMENT= "source_from_hot_fragment";
    public static final int TRYAGAIN = 1;
    public static final String REPLY_ID = "replay_id";
    public static final String TO_REPLY_ID = "to_replay_id";
    public static final int RELAY_ONCLICK = 2;
    public static final String USER_NAME = "user_name";
    public static final String POSITION = "position";
    public static final String ID = "id";
    public static final String RECOMMEND_VIDEO = "recommend";
    public static final int REQUEST_CODE_SUPPORT = 0x234;
    private int tryCount = 0;
    private boolean isFromMain = false;
    private int pageNum = 1;
    private String defaultUsername = DEFAULT_USERNAME;
    private boolean shouldLoad = true;
    private boolean isLoaded = false;
    /**
     * Set by showDetailFragment to "video_detail" or "image_detail"; onSaveInstanceState uses it
     * as the bundle key, so it must match the key read back on restore.
     */
    private String fragmentTag;
    /**
     * Created only for video posts that are not recommendations; it stays null otherwise, and the
     * null checks in the slide listener then skip it.
     */
    private SlidrInterface topSlidr;
    /**
     * Made by showDetailFragment, or lazily by the error paths when still null, so a failed screen
     * can still be swiped away.
     */
    private SlidrInterface leftSlidr;
    private boolean isRecommend;
    private boolean fromHotFragment = false;
    /**
     * Stays -1 when the POSITION extra is absent; only the image fragment receives it.
     */
    private int position = -1;
    private BaseFragment detailFragment;
    private CommunityApi<ModuleDataEntity> dataLoader;
    /**
     * Parsed from a link's reply_id query, with an empty value treated as 0; non-link launches
     * leave it at 0.
     */
    private int replyId;
    /**
     * Null until initData reads it; an exception during parsing resets it to "", and an empty
     * value shows the empty view instead of loading.
     */
    private String sid = null;
    /**
     * Starts as "", but a VIEW link without a scenario query sets it to null, since
     * Uri.getQueryParameter returns null for an absent key.
     */
    private String scenario = "";
    /**
     * -1 means not opened from publishing; "uploadEntityId >= 0" is passed to both fragments as
     * that flag.
     */
    private long uploadEntityId;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_detail);
        isRecommend = getIntent().getBooleanExtra(RECOMMEND_VIDEO,false);
        String action = getIntent().getAction();
        position = getIntent().getIntExtra(POSITION,-1);
        fromHotFragment = getIntent().getBooleanExtra(SOURCE_FROM_HOT_FRAGMENT,false);
        //如果是直接从发布界面过来
        uploadEntityId = getIntent().getLongExtra("upload_entity_id", -1);
        // The early return skips link parsing and the network call, so dataLoader stays null on
        // this path.
        if (uploadEntityId >= 0) {
            loadPublishEntity(uploadEntityId, savedInstanceState);
            return;
        }
        try {
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = getIntent().getData();
                if (data != null) {
                    sid = data.getQueryParameter("sid");
                    scenario = data.getQueryParameter("scenario");
                    String reply = data.getQueryParameter("reply_id");
                    // A missing or empty reply_id becomes "0"; a non-numeric one, e.g. "abc",
                    // makes parseInt throw, and the catch below then clears sid even though it was
                    // already read, so the empty view is shown.
                    if (StringUtils.isEmpty(reply))
                        reply = "0";
                    replyId = Integer.parseInt(reply);
                    // A link that starts a new task has nothing beneath this activity, so back
                    // should lead to the main tab rather than closing the app.
                    if (isTaskRoot()) {
                        isFromMain = true;
                    } else {
                        isFromMain = false;
                    }
                }
            } else {
                // When the intent carries no extras, getExtras() returns null and the exception
                // lands in the catch, which leaves sid empty.
                isFromMain = getIntent().getExtras().getBoolean("isGoToMain", false);
                sid = getIntent().getExtras().getString(ID, "");
            }
        } catch (Exception e) {
            sid = "";
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(sid)) {
            loadingView.showEmpty();
        } else {
            // Only the loading path turns off fitsSystemWindows on the loading root; the publish
            // path returns before this.
            loadingView.getLoadingRootView().setFitsSystemWindows(false);
            dataLoader = new CommunityApi<>();
            loadDetail(savedInstanceState);
        }
    }

    private void loadPublishEntity(long id, Bundle savedInstanceState) {//id == upload_id
        // unique() yields the single row whose id matches; convertToDetail reads it directly.
        Pai_PublishEntity publishEntity = DaoManager.getPaiPublishDao().queryBuilder()
                .where(Pai_PublishEntityDao.Properties.Id.eq(Long.valueOf(id))).unique();
        ModuleDataEntity.DataEntity dataEntity = convertToDetail(publishEntity);
        // A stored video selects type 1, the same value the server's ext type uses for the video
        // layout.
        if (publishEntity.getPublishVideoEntity() != null) {
            showDetailFragment(1, savedInstanceState, dataEntity);
        } else {
            showDetailFragment(0, savedInstanceState, dataEntity);
        }
    }

    /**
     * Builds the same shape loadDetail receives from the server: a DataEntity whose feed holds one
     * item of type 125, whose data is a PaiNewDetailEntity with id 0, the current session user as
     * author, followed set to 1 and all counts zero.
     */
    private ModuleDataEntity.DataEntity convertToDetail(Pai_PublishEntity publishEntity) {
        ModuleDataEntity.DataEntity data = new ModuleDataEntity.DataEntity();
        ModuleItemEntity item = new ModuleItemEntity();
        item.setType(125);
        PaiNewDetailEntity detail = new PaiNewDetailEntity();
        detail.setId(0);
        CommonUserEntity author = new CommonUserEntity();
        author.setAvatar(UserSession.getInstance().getFaceUrl());
        author.setUid(UserSession.getInstance().getUid2());
        author.setIs_followed(1);
        author.setGender(UserSession.getInstance().getGender2());
        author.setUsername(UserSession.getInstance().getUsername2());
        detail.setAuthor(author);
        detail.setContent(publishEntity.getAtContent());
        detail.setReply_num(0);
        detail.setLike_num(0);
        detail.setIs_liked(0);
        detail.setAddress(detail.getAddress());
        //放在数据库里的视频只有一个
        List<CommonAttachEntity> attachList = new ArrayList<>();
        PublishVideoEntity videoEntity = publishEntity.getPublishVideoEntity();
        // The video is added first, so attachments run video then images; the cover goes in url
        // and the playable address in origin_url.
        if (videoEntity != null) {
            CommonAttachEntity video = new CommonAttachEntity();
            video.setUrl(videoEntity.getCover());
            video.setOrigin_url(videoEntity.getUrl());
            video.setWidth(videoEntity.getW());
            video.setHeight(videoEntity.getH());
            attachList.add(video);
        }
        //图片
        if (publishEntity.getImagePath() != null) {
            for (ImagePathEntity imageUrl : publishEntity.getImagePath()) {
                CommonAttachEntity image = new CommonAttachEntity();
                image.setOrigin_url(imageUrl.getPath());
                image.setUrl(imageUrl.getPath());
                // Size is measured from the local file; first is the width and second the height.
                Pair<Integer, Integer> imageSize = ImageLoader.getImageSize(imageUrl.getPath());
                image.setWidth(imageSize.first);
                image.setHeight(imageSize.second);
                attachList.add(image);
            }
        }
        detail.setAttaches(attachList);
        // fastjson turns the bean into a JSON tree, so the fragments read this item the same way
        // as server data.
        item.setData(JSONObject.toJSON(detail));
        item.setLine(1);
        List<ModuleItemEntity> mlist = new ArrayList<>();
        mlist.add(item);
        data.setFeed(mlist);
        return data;
    }

    private void loadDetail(final Bundle savedInstanceState) {
        // The loading view stays up until the fragment reports it has loaded or an error or
        // message replaces it.
        loadingView.showLoading(false);
        // pageNum is never changed here, so the request is always for page 1.
        dataLoader.loadReplies(pageNum, sid, replyId, scenario, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity data) {
                handleData(data);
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
            public void onError(Request request, Exception e,int code) {
                // Makes sure a left slide-back panel exists, swaps loading for a failure view
                // keyed by the error code, and lets a tap retry with the same saved state.
                try {
                    if (leftSlidr == null)
                        leftSlidr = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);

                    if (loadingView.isShowing()) {
                        loadingView.dismissLoadingView();
                    }

                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDetail(savedInstanceState);
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Calls super.onSuccess first, then branches on ret: 0 shows the post, 1202 to 1205
            // show the server's text, and any other code shows a retryable failure.
            public void handleData(ModuleDataEntity data) {
                super.onSuccess(data);
                try {
                    if (data.getRet() == 0) {
                        // If data or its ext is null, nothing is shown and the loading view stays
                        // up.
                        if (data.getData() != null) {
                            ModuleDataEntity.DataEntity.ExtEntity ext = data.getData().getExt();
                            if (ext != null) {
                                int type = ext.getType();
                                showDetailFragment(type, savedInstanceState, data.getData());
                            }
                        }
                    } else if (data.getRet() == 1202 || data.getRet() == 1203
                            || data.getRet() == 1204 || data.getRet() == 1205
                            ) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }

                        // These codes show the server's message with no retry listener, unlike the
                        // failure branch below.
                        loadingView.showMessage(false, data.getText());
                        if (leftSlidr == null)
                            leftSlidr = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
                    } else {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }

                        loadingView.showFailed(data.getRet());
                        // 设置点击刷新
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadDetail(savedInstanceState);
                            }
                        });
                        if (leftSlidr == null)
                            leftSlidr = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDetailFragment(int type, final Bundle savedInstanceState,
            ModuleDataEntity.DataEntity data) {

        if (type == 1) {
            //视频布局
            if (!isRecommend) {
                // Only the top panel uses this activity as its listener, so the onSlide callbacks
                // below come from vertical swipes.
                topSlidr = setSlidrCanBack(SlidrPosition.TOP, false, Color.BLACK, this);
                leftSlidr = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
            }

            fragmentTag = "video_detail";
            StatusBarUtil.setDarkMode(PaiDetailActivity.this);

            // A fragment saved under the same tag is reused after recreation instead of making a
            // second one beside it.
            if (savedInstanceState != null && getSupportFragmentManager().getFragment(
                    savedInstanceState, "video_detail") != null) {
                detailFragment = (PaiDetailVideoFragment) getSupportFragmentManager().getFragment(
                        savedInstanceState, "video_detail");
            } else {
                // Missing extras give a null service intent and zero target bounds, which are
                // passed to the fragment unchanged.
                Intent serviceIntent = getIntent().getParcelableExtra("serviceIntent");

                int targetX = getIntent().getIntExtra("target_x", 0);
                int targetY = getIntent().getIntExtra("target_y", 0);
                int targetWidth = getIntent().getIntExtra("target_width", 0);
                int targetHeight = getIntent().getIntExtra("target_height", 0);
                detailFragment = PaiDetailVideoFragment.newInstance(data, scenario, replyId,
                        isRecommend, uploadEntityId >= 0, serviceIntent, targetX, targetY, targetWidth,
                        targetHeight);
            }
            ((PaiDetailVideoFragment) detailFragment).setOnVideoSlideListener(new PaiDetailVideoFragment.OnVideoSlideListener() {
                @Override
                public void onSlide(int state) {
                    // State 0 unlocks the top panel; any other state locks it, so the activity
                    // cannot be swiped closed while the fragment reports a nonzero slide state.
                    if (state == 0) {
                        if (topSlidr != null)
                            topSlidr.unlock();
                    } else {
                        if (topSlidr != null)
                            topSlidr.lock();
                    }
                }
            });
        } else {
            //图片布局
            leftSlidr = setSlidrCanBack(SlidrPosition.LEFT, true, Color.BLACK, null);
            fragmentTag = "image_detail";
            StatusBarUtil.setLightMode(PaiDetailActivity.this);

            if (savedInstanceState != null && getSupportFragmentManager().getFragment(
                    savedInstanceState, "image_detail") != null) {
                detailFragment = (PaiDetailImageFragment) getSupportFragmentManager().getFragment(
                        savedInstanceState, "image_detail");
            } else {
                Intent serviceIntent = getIntent().getParcelableExtra("serviceIntent");
                detailFragment = PaiDetailImageFragment.newInstance(data, sid, replyId, position, fromHotFragment,uploadEntityId>=0,serviceIntent);
            }
        }

        // With a restored fragment the loading view is dismissed now; otherwise it waits for the
        // fragment's notifyChanged.
        if (savedInstanceState != null && loadingView != null) {
            loadingView.dismissLoadingView();
        }

        // replace removes whatever was in fl_content before, and commit only schedules the
        // transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, detailFragment).commit();
        detailFragment.setLoadCallback(new PaiChangeListener() {
            @Override
            public void notifyChanged() {
                LogUtil.log("Fragment加载结束");
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // isFromMain comes from the task-root check for links or from the isGoToMain extra
        // otherwise.
        if (isFromMain) {
            backToMainTab();
        } else {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When no fragment was shown, such as on the empty or failed view, nothing is saved.
        if (detailFragment != null) {
            getSupportFragmentManager().putFragment(outState, fragmentTag, detailFragment);
        }
    }

    @Override
    public void onSlideStateChanged(int state) {
        // Slidr 2.0.6 can't change a panel's scrim once attached, so the left panel keeps its
        // black scrim while the top panel slides.
    }

    @Override
    public void onSlideClosed() {

    }

    @Override
    public void onSlideOpened() {

    }

    @Override
    public void onSlideChange(float percent) {
        // Runs on every progress step of the top panel's slide, keeping the status bar translucent
        // while it moves.
        StatusBarUtil.setTranslucent(PaiDetailActivity.this);
    }

}
