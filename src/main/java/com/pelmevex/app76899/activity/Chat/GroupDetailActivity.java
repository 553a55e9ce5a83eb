/*
 * Runs the settings screen for one group chat. It takes the group id from the launching intent,
 * fetches the group's details from the app's server through SocialApi, and fills the avatar, name,
 * notice, description, member grid and toggles from the reply. The cached GroupDetailData in
 * groupDetail is the shared state that the click handlers, event-bus handlers and the search, quit
 * and dissolve requests read, so they rely on a load having succeeded. Muting pushes goes straight
 * to the chat SDK on a background thread, while the other actions are server calls whose callbacks
 * roll back the UI or close the screen.
 */
package com.pelmevex.app76899.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.GroupMemberAdapter;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.activity.photo.PhotoSeeAndSaveActivity;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.contact.ContactLabel;
import com.pelmevex.app76899.contact.ContactPage;
import com.pelmevex.app76899.contact.ContactSelection;
import com.pelmevex.app76899.contact.ContactFlags;
import com.pelmevex.app76899.contact.ContactSize;
import com.pelmevex.app76899.easemob.ChatManagerHelper;
import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.chat.GroupDetailEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.DateUtils;
import com.pelmevex.app76899.wedgit.ToggleButton;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GroupDetailActivity";
    /**
     * Chat SDK group id read from the "eid" extra; it names the SDK group and the local
     * conversation. If it is null, initData closes the screen. Server calls use groupDetail's
     * numeric gid instead.
     */
    private String groupId = null;
    private String nickname = null;

    /**
     * groupService parses detail replies and groupOperationService parses plain result replies;
     * each is created the first time it is needed and then reused for later requests.
     */
    private SocialApi<GroupDetailEntity> groupService;
    private SocialApi<BaseResultEntity> groupOperationService;
    /**
     * Holds the last successful detail payload. It stays null until the first load succeeds, after
     * which the event handlers change its notice and member count in place instead of reloading.
     */
    private GroupDetailEntity.GroupDetailData groupDetail;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar toolbar;
    private SimpleDraweeView groupAvatar;
    private TextView groupNameText;
    private TextView noticeText;
    private TextView noticeEmptyText;
    private TextView descriptionText;
    private TextView descriptionEmptyText;
    private ToggleButton blockMsgToggle;
    private TextView clearConversationText;
    private Button exitGroupButton;
    private RecyclerView memberRecyclerView;
    private FrameLayout memberMoreLayout;
    private GroupMemberAdapter memberAdapter;
    private RelativeLayout groupNoticeLayout;
    private LinearLayout announcementEmptyLayout;
    private LinearLayout groupQrLayout;
    private LinearLayout canSearchLayout;
    private LinearLayout reportLayout;
    private TextView editButton;
    private ImageView noticeEmptyArrow;
    private ToggleButton canSearchToggle;

    /**
     * These dialogs are created on first use and kept. Their button listeners are set again each
     * time they open, so each listener sees the current state.
     */
    private ConfirmDialog clearConversationDialog;
    private TitleDialog exitGroupDialog;
    private ProgressDialog progressDialog;

    /**
     * Left empty because initData sets the content view itself.
     */
    @Override
    protected void initLayout() {

    }

    /**
     * The order of steps matters: layout, then bus registration, then the id check, then findViews
     * before loadAdConfig, which dereferences the views, then the background SDK work and the
     * first detail load.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_room_detail);
        setSlidrCanBack();
        // Subscribes the onEvent methods below. onDestroy unsubscribes, and that pairing also
        // covers the early finish when groupId is null.
        MyApplication.getBus().register(this);
        if (getIntent() != null) {
            try {
                groupId = getIntent().getStringExtra("eid");
                nickname = getIntent().getStringExtra("nickname");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // A null id stops setup here, so no views are bound and no request is sent.
        if (groupId == null) {
            finish();
            return;
        }
        findViews();
        loadAdConfig();
        // Runs off the main thread. The SDK fetch can throw HyphenateException, which is only
        // logged, so a failure there does not affect the screen.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (getIntent() != null){
                    String loadImage = getIntent().getStringExtra("headimg");
                    if (!TextUtils.isEmpty(loadImage)){
                        // Drops any cached copy of the avatar URL passed in "headimg" from memory,
                        // disk and the combined cache, so the avatar later loaded by handleData is
                        // fetched again rather than shown stale.
                        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(loadImage));
                        Fresco.getImagePipeline().evictFromDiskCache(Uri.parse(loadImage));
                        Fresco.getImagePipeline().evictFromCache(Uri.parse(loadImage));
                        LogUtil.d(TAG, "清除群头像缓存");
                    }
                }
                try {
                    // The group fetched here is only logged. The screen's data comes from
                    // loadGroupDetail.
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    LogUtil.i(TAG, "环信群组名称：" + group.getGroupName() + ",人数：" + group.getMemberCount());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    LogUtil.d(TAG, "" + e.getMessage());
                }
            }
        });
        loadGroupDetail();
    }


    /**
     * Sets up the views once: shows the loading view, sets the toolbar title, builds the member
     * grid, attaches click listeners, wires both toggles and pull-to-refresh, and sets the initial
     * mute state.
     */
    private void loadAdConfig() {
        loadingView.showLoading();
        setupToolbar(toolbar, "群组设置");
        // Five members per row in the member grid.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        memberRecyclerView.setLayoutManager(manager);
        memberAdapter = new GroupMemberAdapter(this);
        memberRecyclerView.setAdapter(memberAdapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        clearConversationText.setOnClickListener(this);
        exitGroupButton.setOnClickListener(this);
        groupNoticeLayout.setOnClickListener(this);
        memberMoreLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        announcementEmptyLayout.setOnClickListener(this);
        groupQrLayout.setOnClickListener(this);
        groupAvatar.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        // Moves the toggle to the chosen state at once, then asks the SDK. updateBlockMessage
        // moves it back if the SDK call throws.
        blockMsgToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOpen) {
                if (isOpen) {
                    blockMsgToggle.toggleOn();
                } else {
                    blockMsgToggle.toggleOff();
                }
                updateBlockMessage(isOpen);
            }
        });
        // Same pattern as the mute toggle, but the change is sent to the server. updateCanSearch
        // restores the previous state if the server rejects it or the request fails.
        canSearchToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOpen) {
                if (isOpen) {
                    canSearchToggle.toggleOn();
                } else {
                    canSearchToggle.toggleOff();
                }
                updateCanSearch(isOpen);
            }
        });
        // The starting mute state comes from ChatManagerHelper's no-push list, which
        // updateBlockMessage refreshes after each change. This means the toggle matches the last
        // known SDK state before any network reply arrives.
        if (ChatManagerHelper.getInstance().isNoPushGroup(groupId)) {
            blockMsgToggle.setToggleOn(false);
        } else {
            blockMsgToggle.setToggleOff(false);
        }
        // Kept hidden until a detail reply gives is_edit; updateEditButton then decides whether it
        // shows.
        editButton.setVisibility(View.GONE);
        // A pull reruns the same load. Both the success and the error paths stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGroupDetail();
            }
        });
    }

    /**
     * Must run before loadAdConfig and before any reply is handled, because both use these fields
     * without null checks.
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        noticeEmptyText = (TextView) findViewById(R.id.tv_notice_empty);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        descriptionEmptyText = (TextView) findViewById(R.id.tv_description_empty);
        blockMsgToggle = (ToggleButton) findViewById(R.id.btn_msg_blocked);
        clearConversationText = (TextView) findViewById(R.id.tv_clear_conversion);
        exitGroupButton = (Button) findViewById(R.id.btn_exit_group);
        memberRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        groupNoticeLayout = (RelativeLayout) findViewById(R.id.rl_group_notice);
        memberMoreLayout = (FrameLayout) findViewById(R.id.fl_member_more);
        editButton = (TextView) findViewById(R.id.btn_edit);
        groupAvatar = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        announcementEmptyLayout = (LinearLayout) findViewById(R.id.ll_announcement_empty);
        canSearchToggle = (ToggleButton) findViewById(R.id.btn_can_search);
        groupQrLayout = (LinearLayout) findViewById(R.id.ll_group_qr);
        noticeEmptyArrow = (ImageView) findViewById(R.id.iv_notice_empty_arrow);
        canSearchLayout = (LinearLayout) findViewById(R.id.ll_can_search);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        reportLayout = (LinearLayout) findViewById(R.id.ll_report);
    }

    /**
     * Requests the group detail by groupId. On success it updates groupDetail and every section of
     * the screen. On failure it shows the failed state with a retry that calls this method again.
     * The initial load, pull-to-refresh and retry all use it.
     */
    private void loadGroupDetail() {
        if(groupService == null){
            groupService = new SocialApi<>();
        }
        // onSuccess only hands off to handleData, which calls super.onSuccess itself before doing
        // the screen work.
        groupService.requestGroupDetail(groupId, new HttpCallback<GroupDetailEntity>() {
            @Override
            public void onSuccess(GroupDetailEntity result) {
                handleData((GroupDetailEntity) result);
            }

            public void handleData(GroupDetailEntity entity) {
                super.onSuccess(entity);
                // Stops the refresh spinner for both good and bad replies.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A reply counts as success only when ret is 0 and data is present. Otherwise the
                // failed view shows the ret code.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    GroupDetailEntity.GroupDetailData data = entity.getData();
                    groupDetail = entity.getData();
                    // can_search 1 turns the toggle on, and any other value turns it off.
                    if (data.getCan_search() == 1) {
                        canSearchToggle.setToggleOn(false);
                    } else {
                        canSearchToggle.setToggleOff(false);
                    }
                    if (loadingView != null){
                        loadingView.dismissLoadingView();
                    }
                    ImageLoader.loadImage(groupAvatar, Uri.parse(data.getCover()));
                    groupNameText.setText(data.getName());
                    updateNotice(data.getNotice());
                    updateDescription(data.getDesc());
                    // The second argument marks the group as full. For example, num 50 with
                    // max_num 50 gives true, and 49 of 50 gives false.
                    memberAdapter.setData(data.getUsers(), (data.getNum() >= data.getMax_num()), data.getIs_admin(), data.getGid());
                    // Runs before the admin branch. For non-admins the branch then hides the
                    // button again, so that hide wins whatever is_edit said.
                    updateEditButton(data.getIs_edit());
                    // is_admin 1 gives the admin layout. The exit button label set here is what
                    // onClick compares later to choose between dissolve and quit, so both places
                    // must use the same text.
                    if (data.getIs_admin() == 1) {
                        exitGroupButton.setText("解散群聊");
                        noticeEmptyArrow.setVisibility(View.VISIBLE);
                        noticeEmptyText.setVisibility(View.VISIBLE);
                        canSearchLayout.setVisibility(View.VISIBLE);
                        // Only admins can tap the empty-notice area to write a notice.
                        announcementEmptyLayout.setEnabled(true);
                    } else {
                        exitGroupButton.setText("删除并退出");
                        noticeEmptyArrow.setVisibility(View.GONE);
                        noticeEmptyText.setVisibility(View.GONE);
                        canSearchLayout.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        announcementEmptyLayout.setEnabled(false);
                    }
                    // The "more members" entry shows only from 10 members up. For example, num 9
                    // hides it and num 10 shows it.
                    if (data.getNum() < 10) {
                        memberMoreLayout.setVisibility(View.GONE);
                    } else {
                        memberMoreLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loadingView != null){
                        loadingView.showFailed(entity.getRet());
                        // Retry reruns the whole load, not just the UI update.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGroupDetail();
                            }
                        });
                    }
                }
            }



            // Transport failure: stops the spinner and shows the HTTP status code with the same
            // retry.
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e,statusCode);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (loadingView != null){
                    loadingView.showFailed(statusCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupDetail();
                        }
                    });
                }
            }
        });
    }

    /**
     * is_edit 1 shows an enabled "edit" button. 2 shows a greyed, disabled "under review" button,
     * which is also set when a ContactFlags event arrives. Any other value hides it.
     */
    private void updateEditButton(int isEdit) {
        if (isEdit == 1) {
            editButton.setText("编辑");
            editButton.setVisibility(View.VISIBLE);
            editButton.setTextColor(getResources().getColor(R.color.color_666666));
            editButton.setEnabled(true);
        } else if (isEdit == 2) {
            //审核中
            editButton.setText("审核中");
            editButton.setVisibility(View.VISIBLE);
            editButton.setTextColor(getResources().getColor(R.color.color_cccccc));
            editButton.setEnabled(false);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty notice swaps the notice row for the empty placeholder and clears the old
     * text. A ContactLabel event also calls this after the notice is edited.
     */
    private void updateNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            groupNoticeLayout.setVisibility(View.VISIBLE);
            announcementEmptyLayout.setVisibility(View.GONE);
            noticeText.setText(notice);
        } else {
            noticeText.setText("");
            groupNoticeLayout.setVisibility(View.GONE);
            announcementEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same swap as updateNotice: an empty or null description hides the text view and shows its
     * placeholder instead.
     */
    private void updateDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionEmptyText.setVisibility(View.GONE);
            descriptionText.setText(description);
        } else {
            descriptionText.setText("");
            descriptionText.setVisibility(View.GONE);
            descriptionEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by view id. Apart from the member-more and edit cases, each branch reads
     * groupDetail directly and expects a load to have succeeded first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_member_more:
                // A missing detail or a gid of 0 means there is no server group to list, so the
                // tap is ignored.
                if (groupDetail == null || groupDetail.getGid() == 0) {
                    return;
                }
                Intent intent = new Intent(this, GroupMembersActivity.class);
                intent.putExtra("groupId", groupDetail.getGid());
                intent.putExtra("is_admin", groupDetail.getIs_admin());
                intent.putExtra("groupNum", groupDetail.getNum());
                intent.putExtra("groupMaxNum", groupDetail.getMax_num());
                startActivity(intent);
                break;
            case R.id.tv_clear_conversion:
                if (clearConversationDialog == null) {
                    clearConversationDialog = new ConfirmDialog(context);
                }

                clearConversationDialog.showWithButtons("确定要清空聊天记录？", "确定", "取消");
                clearConversationDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearConversationDialog.dismiss();
                        // Removes only the locally stored messages; the server is not called.
                        clearLocalConversation();
                        Toast.makeText(context, "清除成功！", Toast.LENGTH_SHORT).show();
                    }
                });

                clearConversationDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearConversationDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_exit_group:
                if (exitGroupDialog == null) {
                    exitGroupDialog = new TitleDialog(context);
                }

                // Admin or member is decided from the button's current text, which handleData sets
                // from is_admin.
                if ("解散群聊".equals(exitGroupButton.getText().toString())) {
                    exitGroupDialog.showWithTitle("解散群聊", "一旦解散，群组会被删除，所有的成员都会被踢出", "确认解散", "取消");
                } else {
                    exitGroupDialog.showWithTitle("退出群聊", "退出后，不会再接收到此群的消息", "确定", "取消");
                }

                exitGroupDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitGroupDialog.dismiss();
                        // The progress dialog must exist before dissolveGroup or quitGroup runs,
                        // because both call show() on it without a null check.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                        }
                        if ("解散群聊".equals(exitGroupButton.getText().toString())) {
                            progressDialog.setMessage(getString(R.string.chatting_is_dissolution));
                        } else {
                            progressDialog.setMessage(getString(R.string.is_quit_the_group_chat));
                        }

                        // The same label check as above sends admins to dissolveGroup and members
                        // to quitGroup.
                        if ("解散群聊".equals(exitGroupButton.getText().toString())) {
                            dissolveGroup();
                        } else {
                            quitGroup();
                        }
                    }
                });

                exitGroupDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitGroupDialog.dismiss();
                    }
                });
                break;
            case R.id.ll_report:
                // Opens the report screen for the group: belong_type 4 with the group gid as
                // belong_id, and user_id and type both 0.
                Intent intent1 = new Intent(context, ReportActivity.class);
                intent1.putExtra("user_id", 0);
                intent1.putExtra("belong_type", 4);
                intent1.putExtra("type", 0);
                intent1.putExtra("belong_id", groupDetail.getGid());
                startActivity(intent1);
                break;
            case R.id.rl_group_notice:
            case R.id.ll_announcement_empty:
                // An existing notice opens the read view with its author and time line. An empty
                // one goes straight to the editor with a blank announcement.
                if (!TextUtils.isEmpty(groupDetail.getNotice())) {
                    intent = new Intent(this, GroupAnnouncementActivity.class);
                    intent.putExtra("is_admin", groupDetail.getIs_admin());
                    intent.putExtra("announcement", groupDetail.getNotice());
                    intent.putExtra("noticeAt", groupDetail.getNotice_at());
                    intent.putExtra("groupId", groupDetail.getGid());
                    startActivity(intent);
                } else {
                    intent = new Intent(this, GroupAnnouncementEditActivity.class);
                    intent.putExtra("is_admin", groupDetail.getIs_admin());
                    intent.putExtra("announcement", "");
                    intent.putExtra("groupId", groupDetail.getGid());
                    startActivity(intent);
                }

                break;
            case R.id.btn_edit:
                if (groupDetail != null) {
                    // 先清空上次编辑保存的临时头像
                    PreferenceHelper.getInstance().putString("tempGroupAvatar", "");
                    // Passes the current cover, name and description so the editor starts from the
                    // server values.
                    intent = new Intent(this, GroupEditInfoActivity.class);
                    intent.putExtra("groupId", groupDetail.getGid());
                    intent.putExtra("groupImage", groupDetail.getCover());
                    intent.putExtra("groupName", groupDetail.getName());
                    intent.putExtra("groupDescription", groupDetail.getDesc());
                    startActivity(intent);
                }
                break;
            case R.id.ll_group_qr:
                intent = new Intent(this, GroupQrCodeActivity.class);
                intent.putExtra("qrcode_url", groupDetail.getQr_url());
                intent.putExtra("group_name", groupDetail.getName());
                intent.putExtra("group_desc", groupDetail.getDesc());
                intent.putExtra("group_avatar", groupDetail.getCover());
                startActivity(intent);
                break;
            case R.id.simpleDraweeView:
                // Wraps the cover in a one-item list so the photo viewer can open it at position
                // 0. The cast picks the Serializable putExtra overload, which ArrayList satisfies.
                List<AttachesEntity> tempImageUrlList = new ArrayList<>();
                AttachesEntity imageEntity = new AttachesEntity();
                imageEntity.setBig_url(groupDetail.getCover());
                tempImageUrlList.add(imageEntity);
                Intent intent3 = new Intent(this, PhotoSeeAndSaveActivity.class);
                intent3.putExtra("photo_list", (Serializable) tempImageUrlList);
                intent3.putExtra("position", 0);
                startActivity(intent3);
                break;
        }
    }

    /**
     * isOpen true turns group pushes off in the SDK and false turns them back on, as the failure
     * messages show. After either change it copies the SDK's no-push list into ChatManagerHelper.
     * If the call throws, it moves the toggle back on the UI thread and shows a toast. Each call
     * starts its own single-thread executor.
     */
    private void updateBlockMessage(boolean isOpen) {
        EMLog.d(TAG, "change to unblock group msg");
        if(!isOpen){
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> groups = new ArrayList<String>();
                        groups.add(groupId);
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(groups,false);
                        // Refreshes the cached list that loadAdConfig reads for the starting
                        // toggle state.
                        ChatManagerHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                    }catch (Exception e){
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unmuting failed, so the toggle returns to the muted position.
                                blockMsgToggle.toggleOn();
                                Toast.makeText(getApplicationContext(),"解除群屏蔽失败，请检查网络或稍后重试",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }else {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> groups = new ArrayList<String>();
                        groups.add(groupId);
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(groups,true);
                        ChatManagerHelper.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                    }catch (Exception e){
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Muting failed, so the toggle returns to the unmuted position.
                                blockMsgToggle.toggleOff();
                                Toast.makeText(getApplicationContext(),"群屏蔽失败，请检查网络或稍后重试",Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sends 1 to make the group searchable or 0 to hide it. A non-zero ret or a transport error
     * restores the toggle to the opposite of isOpen. For example, a failed attempt to turn it on
     * sets it back off.
     */
    private void updateCanSearch(final boolean isOpen) {
        if(groupOperationService == null){
            groupOperationService = new SocialApi<>();
        }
        groupOperationService.getGroupByType(groupDetail.getGid(), isOpen ? 1 : 0, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                handleData((BaseResultEntity) result);
            }

            public void handleData(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    canSearchToggle.setToggle(!isOpen);
                }
            }
            @Override
            public void onError(Request request, Exception e,int statusCode) {
                super.onError(request, e,statusCode);
                canSearchToggle.setToggle(!isOpen);
            }
        });
    }

    /**
     * The SDK returns null when no local conversation exists for this group, in which case there
     * is nothing to clear.
     */
    private void clearLocalConversation() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat);
        if (conversation != null) {
            conversation.clearAllMessages();
        }
    }

    /**
     * Asks the server to set the group type to 2 while the progress dialog is up. With ret 0 it
     * posts ContactSize with the gid, clears the local chat, returns RESULT_OK and closes. Any
     * other ret only closes the dialog and leaves the screen open.
     */
    private void dissolveGroup() {
        progressDialog.show();
        if(groupOperationService == null){
            groupOperationService = new SocialApi<>();
        }
        groupOperationService.setGroupType(groupDetail.getGid(), 2, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                handleData((BaseResultEntity) result);
            }

            public void handleData(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (entity.getRet() == 0) {
                    // Tells other bus subscribers which gid is gone so they can update.
                    MyApplication.getBus().post(new ContactSize(groupDetail.getGid()));
                    clearLocalConversation();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e,int statusCode) {
                super.onError(request, e,statusCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as dissolveGroup but through the quit request. Success notifies subscribers,
     * clears local messages and closes with RESULT_OK. A failure only dismisses the progress
     * dialog.
     */
    private void quitGroup() {
        progressDialog.show();
        if(groupOperationService == null){
            groupOperationService = new SocialApi<>();
        }
        groupOperationService.requestQuitGroup(groupDetail.getGid(), new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                handleData((BaseResultEntity) result);
            }

            public void handleData(BaseResultEntity entity) {
                super.onSuccess(entity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (entity.getRet() == 0) {
                    MyApplication.getBus().post(new ContactSize(groupDetail.getGid()));
                    clearLocalConversation();
                    Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e,int statusCode) {
                super.onError(request, e,statusCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The event's name is taken as the new notice text. The author and time line is built locally
     * from the current user and clock, so the notice screen shows it without a reload.
     */
    public void onEvent(ContactLabel event) {
        if (event != null) {
            String notice = event.getName();
            updateNotice(notice);
            groupDetail.setNotice(notice);
            groupDetail.setNotice_at(UserSession.getInstance().getUsername2() + " 编辑于" + DateUtils.getCurrentTime());
        }
    }

    /**
     * Applies only when the event's position equals this group's gid. It adds the new contacts to
     * the count and the grid. For example, num 8 plus 3 contacts gives 11, and with max_num 10 the
     * grid is marked full.
     */
    public void onEvent(ContactSelection event) {
        if (event != null && groupDetail.getGid() == event.getPosition()) {
            if (event.getContacts() != null && event.getContacts().size() > 0) {
                groupDetail.setNum(groupDetail.getNum() + event.getContacts().size());
                memberAdapter.addData(event.getContacts(), (groupDetail.getNum() >= groupDetail.getMax_num()));
            }
        }
    }

    /**
     * Applies only when the event's page equals this group's gid. It removes the items from the
     * grid and lowers the count by how many were removed.
     */
    public void onEvent(ContactPage event) {
        if (event != null && groupDetail.getGid() == event.getPage()) {
            if (event.getItems() != null && event.getItems().size() > 0) {
                memberAdapter.removeData(event.getItems());
                groupDetail.setNum(groupDetail.getNum() - event.getItems().size());
            }
        }
    }

    /**
     * An active event means the edited group info was sent for review. The dialog explains that,
     * and the edit button changes to the disabled under-review state.
     */
    public void onEvent(ContactFlags event) {
        if (event.isActive()) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.showWithOneButton("你修改的群资料已提交审核，修改的内容会在审核通过后更新显示", "知道了");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            updateEditButton(2);
        }
    }

    /**
     * Delegates to onBackPressed, which only finishes this screen.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Finishes directly without calling super, so no result is set here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
