/*
 * Lets a logged-in user pick a post category for one forum before composing a post, or skips the
 * choice when there is nothing to choose or only one category. Setup waits for the app's base
 * settings: initData registers this activity as AppConfig's listener, and a successful
 * onBaseSettingSucceed runs loadAdConfig, which fills in the forum id and name, reads the draft
 * and fetches the forum's init data. Once a category is chosen, either ForumPublishActivity is
 * started with forum, category position and draft extras, or, when the fchange extra is set, a
 * ForumConfig event is posted on the app bus and the screen closes. Each failed load step shows
 * the failure view with a retry on tap.
 */
package com.pelmevex.app76899.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.adapter.SortTypeAdapter;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.forum.ForumInitEntity;
import com.pelmevex.app76899.entity.forum.SortTypeEntity;
import com.pelmevex.app76899.entity.my.MyDraftEntity;
import com.pelmevex.app76899.event.ForumConfig;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖选择分类
 */

public class SelectTypeActivity extends BaseActivity implements AppConfig.BaseSettingListener {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    /**
     * Client for the forum init request; created in loadAdConfig, so it stays null until base
     * settings have loaded.
     */
    private ThreadApi<ForumInitEntity> loader;
    /**
     * Init data from the last successful fetch; forwarded as PUBLISH_DATA and into ForumConfig,
     * and null until the request succeeds with ret 0.
     */
    private ForumInitEntity.DataEntity publishData;
    private SortTypeAdapter adapter;
    /**
     * Backing list shared with the adapter; loadForumInit appends to it and then notifies the
     * adapter.
     */
    private List<SortTypeEntity> sortTypes;
    /**
     * Starts empty, then comes from the launch link or extras, then from AppConfig if still empty,
     * and is finally replaced by the draft's type id when a draft is edited.
     */
    private String forumId = "";
    private String forumName = "";
    private String tag = "";
    private String functionName = "";
    private boolean editDraft = false;
    private MyDraftEntity draft = new MyDraftEntity();
    /**
     * Database id of the edited draft; stays null unless edit_draft_forum is true, and is
     * forwarded to the publish screen either way.
     */
    private Long draftId;
    /**
     * True only when opened by an ACTION_VIEW intent while being the task root; back navigation
     * then goes to the main tab instead of just closing.
     */
    private boolean goToMain = false;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    /**
     * Created in loadAdConfig and dismissed before finishing on the fchange path.
     */
    private ConfirmDialog loadingDialog;
    /**
     * Non-empty when the fchange extra was passed; the chosen category is then reported through a
     * ForumConfig bus event instead of opening the publish screen.
     */
    private String changeFlag;
    private String beforeFid;       //上一个板块id
    private int beforeSort;         //上一个板块分类id
    private boolean webviewPublish; //是否从webview发的版块帖子

    /**
     * Left empty because all layout and view setup happens in initData.
     */
    @Override
    protected void initLayout() {

    }

    /**
     * Binds the layout and sends a logged-out user to the login screen. Otherwise reads forum id
     * and name from a view link's fid and fname query parameters or from the fid, fname, tag and
     * functionName extras, shows loading, and registers with AppConfig so loading continues in
     * onBaseSettingSucceed.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The commit button is hidden because tapping a category row is itself the selection.
        tv_forum_commit.setVisibility(View.GONE);
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            // Returning here skips the listener registration, so no request is made for a
            // logged-out user.
            return;
        }
        // An exception while reading the intent is only printed; fields keep whatever values were
        // set before it.
        try {
            if (getIntent() != null) {
                /**1.从app外部直接跳帖子*/
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri url = getIntent().getData();
                    if (url != null) {
                        // getQueryParameter returns null for a parameter missing from the link,
                        // which replaces the empty default.
                        forumId = url.getQueryParameter("fid");
                        forumName = url.getQueryParameter("fname");
                    }
                    // isTaskRoot is true when this activity is the first in its task, for example
                    // when the link started the app; back then leads to the main tab.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    if (getIntent().getExtras() != null) {
                        // fid and fname fall back to an empty string, while tag and functionName
                        // have no default and can be null.
                        forumId = getIntent().getExtras().getString("fid", "");
                        forumName = getIntent().getExtras().getString("fname", "");
                        tag = getIntent().getStringExtra("tag");
                        functionName = getIntent().getStringExtra("functionName");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loadingView != null) {
            loadingView.showLoading(false);
            if (!UserSession.getInstance().isLogin()) {
                /**加载失败弹出登录页*/
                loadingView.showFailed(1122);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        // Registering the listener is what starts loading; onBaseSettingSucceed receives the
        // outcome of the base settings.
        AppConfig.getInstance().setBaseSettingListener(this);
    }

    /**
     * Resumes setup after a return from the login screen: if the failure view is showing and a
     * user is now logged in, shows loading and registers the listener again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 登录成功后重新获取
        if (loadingView != null) {
            if (loadingView.isFailed() && UserSession.getInstance().isLogin()) {
                loadingView.showLoading(false);
                AppConfig.getInstance().setBaseSettingListener(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so a later base-setting result no longer reaches this destroyed
        // activity.
        AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
    }

    /**
     * On success unregisters first, so a later result does not run loadAdConfig a second time,
     * then loads. On failure the failure view asks AppConfig to load base settings again on tap;
     * the listener is still registered, so that retry's result arrives here too.
     */
    @Override
    public void onBaseSettingSucceed(boolean success) {
        if (success) {
            AppConfig.getInstance().setBaseSettingListener((AppConfig.BaseSettingListener) null);
            loadAdConfig();
        } else {
            if (loadingView != null) {
                loadingView.showFailed(9998);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * Completes setup: fills a missing forum id and name from AppConfig, reads the change,
     * previous-forum and webview extras, builds the list and adapter, loads the draft, then
     * requests init data.
     */
    private void loadAdConfig() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        try {
            if (StringUtils.isEmpty(forumName)) {
                // Appending an empty string turns the getter's result into a String; any exception
                // leaves the name empty.
                forumName = AppConfig.getInstance().getForumName() + "";
            }
        } catch (Exception e) {
            forumName = "";
        }

        try {
            if (StringUtils.isEmpty(forumId)) {
                forumId = AppConfig.getInstance().getForumId() + "";
            }
        } catch (Exception e) {
            forumId = "";
        }
        loadingDialog = new ConfirmDialog(this);
        changeFlag = getIntent().getStringExtra("fchange");
        beforeFid = getIntent().getStringExtra("bef_fid");
        // Falls back to -1 when the bef_sort extra is absent.
        beforeSort = getIntent().getIntExtra("bef_sort", -1);
        webviewPublish = getIntent().getBooleanExtra("webview_publish_forum", false);
        //加载
        loader = new ThreadApi<ForumInitEntity>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(manager);
        sortTypes = new ArrayList<>();
        adapter = new SortTypeAdapter(this, sortTypes);
        rv_select_content.setAdapter(adapter);
        // loadDraft must run before loadForumInit because it may replace forumId, which the
        // request uses.
        loadDraft();
        loadForumInit();
        //选择发布的分类
        adapter.setOnItemClickListener(new SortTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without fchange, opens the publish screen and finishes; the extras carry forum,
                // category position, pass-through values, return-to-main state and draft state.
                if (StringUtils.isEmpty(changeFlag)) {
                    Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                    intent.putExtra("fid", forumId);
                    intent.putExtra("", forumId);
                    intent.putExtra("fname", forumName);
                    intent.putExtra("type_position", position);
                    if (publishData != null) {
                        intent.putExtra("PUBLISH_DATA", publishData);
                    }
                    //webview发版块帖互相跳转多增加的字段
                    intent.putExtra("webview_publish_forum", webviewPublish);
                    intent.putExtra("tag", tag);
                    intent.putExtra("functionName", functionName + "");
                    intent.putExtra("isGoToMain", goToMain);
                    //草稿箱
                    intent.putExtra("edit_draft_forum", editDraft);
                    intent.putExtra("edit_draft_database_id", draftId);
                    startActivity(intent);
                    finish();
                } else {
                    // With fchange, the choice goes out as a ForumConfig event with event type 1
                    // for whoever listens on the bus, and this activity closes.
                    ForumConfig forumConfig = new ForumConfig();
                    forumConfig.setFid(forumId);
                    forumConfig.setForumName(forumName);
                    forumConfig.setEventType(1);
                    // Rows exist only after a fetch with ret 0 has set publishData, so it is set
                    // whenever a row can be tapped.
                    forumConfig.setType(publishData.getType());
                    forumConfig.setData(publishData);
                    forumConfig.setPosition(position);
                    MyApplication.getBus().post(forumConfig);
                    loadingDialog.dismiss();
                    finish();
                }

            }
        });
        // The close button goes through onBackPressed so the goToMain handling applies to it as
        // well.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * When edit_draft_forum is set, loads the stored draft by id and takes its type id as the
     * forum id, overriding the link, extra and AppConfig values; a missing id extra becomes 0.
     */
    private void loadDraft() {
        editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
        if (editDraft) {
            draftId = getIntent().getLongExtra("edit_draft_database_id", 0);
            draft = DraftService.getDraft(draftId);
            forumId = draft.getTypeId();
        }
    }

    /**
     * Fetches init data for forumId and picks the next step from it. With ret 0 and a types list,
     * the list is filled and a single type is chosen automatically; with ret 0 and no sort or no
     * types list, the publish screen opens directly; a nonzero ret or a request error shows the
     * failure view, whose tap runs this request again.
     */
    private void loadForumInit() {
        loader.fetchForumInfo(forumId, new HttpCallback<ForumInitEntity>() {
            @Override
            public void onSuccess(ForumInitEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        if (loadingView.isLoading()) {
                            loadingView.dismissLoading();
                        }
                        publishData = response.getData();
                        //如果sort没有内容直接跳转进入发帖页面，如果sort里的type的长度为1，则直接选择该分类
                        if (publishData != null && publishData.getSort() != null) {
                            final List<SortTypeEntity> types = publishData.getSort().getTypes();
                            if (types != null) {
                                // Rows are appended, not replaced; retries only come from failure
                                // branches, which add nothing, so rows are not doubled.
                                sortTypes.addAll(types);
                                adapter.notifyDataSetChanged();
                                // The list is filled first and the single-type check runs 300 ms
                                // later on uiHandler. Example: a types list of size 1 with empty
                                // changeFlag starts ForumPublishActivity with type_position 0;
                                // with two or more types nothing happens and the user taps a row.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (types.size() == 1) {
                                            if (StringUtils.isEmpty(changeFlag)) {
                                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                                intent.putExtra("fid", forumId);
                                                intent.putExtra("", forumId);
                                                intent.putExtra("fname", forumName);
                                                intent.putExtra("type_position", 0);
                                                intent.putExtra("webview_publish_forum", webviewPublish);
                                                intent.putExtra("tag", tag);
                                                intent.putExtra("functionName", functionName + "");
                                                if (publishData != null) {
                                                    intent.putExtra("PUBLISH_DATA", publishData);
                                                }
                                                intent.putExtra("isGoToMain", goToMain);
                                                intent.putExtra("edit_draft_forum", editDraft);
                                                intent.putExtra("edit_draft_database_id", draftId);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                ForumConfig forumConfig = new ForumConfig();
                                                forumConfig.setFid(forumId);
                                                forumConfig.setForumName(forumName);
                                                forumConfig.setEventType(1);
                                                forumConfig.setType(publishData.getType());
                                                forumConfig.setData(publishData);
                                                forumConfig.setPosition(0);
                                                MyApplication.getBus().post(forumConfig);
                                                loadingDialog.dismiss();
                                                finish();
                                            }
                                        }
                                    }
                                }, 300);
                            } else {
                                // Sort exists but has no types list, so selection is skipped and
                                // the publish screen opens without a type_position extra.
                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                intent.putExtra("fid", forumId);
                                intent.putExtra("", forumId);
                                intent.putExtra("fname", forumName);
                                intent.putExtra("tag", tag);
                                intent.putExtra("functionName", functionName + "");
                                intent.putExtra("isGoToMain", goToMain);
                                // On the direct paths PUBLISH_DATA is attached only when the data
                                // also has a type, unlike the tap and auto-pick paths.
                                if (publishData != null && publishData.getType() != null) {
                                    intent.putExtra("PUBLISH_DATA", publishData);
                                }
                                intent.putExtra("webview_publish_forum", webviewPublish);
                                intent.putExtra("edit_draft_forum", editDraft);
                                intent.putExtra("edit_draft_database_id", draftId);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // No data or no sort at all: the publish screen opens directly, as in
                            // the branch above.
                            Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                            intent.putExtra("fid", forumId);
                            intent.putExtra("", forumId);
                            intent.putExtra("fname", forumName);
                            intent.putExtra("tag", tag);
                            intent.putExtra("functionName", functionName + "");
                            intent.putExtra("isGoToMain", goToMain);
                            if (publishData != null && publishData.getType() != null) {
                                intent.putExtra("PUBLISH_DATA", publishData);
                            }
                            intent.putExtra("webview_publish_forum", webviewPublish);
                            intent.putExtra("edit_draft_forum", editDraft);
                            intent.putExtra("edit_draft_database_id", draftId);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A nonzero ret is shown as the failure code, and tapping the failure view
                        // repeats the fetch.
                        if (loadingView.isLoading()) {
                            loadingView.dismissLoading();
                        }
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadForumInit();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is only printed.
                    e.printStackTrace();
                }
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
            public void onError(Request request, Exception e, int code) {
                // A request error shows its code on the failure view with the same tap-to-retry as
                // a nonzero ret.
                if (loadingView.isLoading()) {
                    loadingView.dismissLoading();
                }
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadForumInit();
                    }
                });
            }
        });
    }

    /**
     * Runs the delayed single-category pick from loadForumInit.
     */
    private static Handler uiHandler = new Handler();

    /** 从外部链接打开且为任务栈根时返回首页 */
    @Override
    public void onBackPressed() {
        // The main-tab return uses the base activity's backToMainTab; otherwise this screen just
        // closes.
        if (goToMain) {
            backToMainTab();
        } else {
            finish();
        }
    }
}
