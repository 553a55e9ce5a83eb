/*
 * Lets the user pick members to remove from the group whose id comes from the "groupId" intent
 * extra. initData builds the views and then calls loadAdConfig, which loads the member list
 * through SocialApi.quitGroup into GroupMemberDeleteAdapter. As members are ticked, onUserAdd
 * keeps the delete button's enabled state, opacity and count label in step with the selection. A
 * click opens a ConfirmDialog whose text names up to three of the selected members. Confirming
 * calls addGroupMembers, which sends removeGroupMembers with the selected uids. On ret 0 it posts
 * the removed contacts on the application bus as a ContactPage and closes the screen.
 */
package com.pelmevex.app76899.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.GroupMemberDeleteAdapter;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.GroupSelectContactsEntity;
import com.pelmevex.app76899.contact.ContactPage;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupMemberDeleteActivity extends BaseActivity implements View.OnClickListener, GroupMemberDeleteAdapter.OnUserAddListener {

    private IndexableListView listView;
    private GroupMemberDeleteAdapter adapter;
    private TextView deleteButton;
    private ProgressDialog progressDialog;
    private SocialApi<GroupSelectContactsEntity> contactsRequest;
    /**
     * The removal reply is read only for its ret code, so the generic BaseResultEntity is enough
     * here.
     */
    private SocialApi<BaseResultEntity> memberRequest;
    private ConfirmDialog dialog;
    /**
     * Stays 0 when the intent is null or has no "groupId" extra.
     */
    private int groupId;


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be in place before clearCurrentActivity looks up the list and the
        // button.
        setContentView(R.layout.activity_group_member_delete);
        setSlidrCanBack();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }
        clearCurrentActivity();
        loadAdConfig();
    }

    private void clearCurrentActivity() {
        listView = (IndexableListView) findViewById(R.id.listview);
        // The delete button reuses the tv_add id, which is why onClick tests R.id.tv_add.
        deleteButton = (TextView) findViewById(R.id.tv_add);
        deleteButton.setOnClickListener(this);
        listView.setFastScrollEnabled(true);
        adapter = new GroupMemberDeleteAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setOnUserAddListener(this);
    }

    /**
     * 加载数据
     */
    private void loadAdConfig() {
        // Each callback branch either dismisses the loading view or marks it failed, and each
        // failure branch installs a retry listener that calls this method again, loading indicator
        // included.
        loadingView.showLoading(true);
        if (null == contactsRequest) {
            contactsRequest = new SocialApi<GroupSelectContactsEntity>();
        }
        // The member list arrives as a GroupSelectContactsEntity keyed by the same groupId that
        // the removal request later uses.
        contactsRequest.quitGroup(groupId, new HttpCallback<GroupSelectContactsEntity>() {
            @Override
            public void onSuccess(GroupSelectContactsEntity entity) {
                super.onSuccess(entity);
                try {
                    if (null != entity) {
                        // A null or empty list keeps the adapter's previous rows, but the loading
                        // view is still dismissed.
                        if (entity.getData() != null && entity.getData().size() > 0) {
                            adapter.setData(entity.getData());
                        }
                        loadingView.dismissLoadingView();
                    } else {
                        if (null != loadingView) {
                            loadingView.dismissLoadingView();
                            if (null != entity) {
                                loadingView.showFailed(entity.getRet());
                            }
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadAdConfig();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // An exception while filling the adapter is treated like a null response: the
                    // spinner is dismissed and a retry is offered.
                    if (null != loadingView) {
                        loadingView.dismissLoadingView();
                        if (null != entity) {
                            loadingView.showFailed(entity.getRet());
                        }
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAdConfig();
                            }
                        });
                    }
                }


            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // Transport failures are shown by errorCode, and a tap on the failed view
                    // restarts the whole load.
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAdConfig();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });
    }

    /**
     * Runs only from the confirmation dialog's OK button, after the user has agreed to the
     * removal.
     */
    public void addGroupMembers() {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在删除。。");
        progressDialog.show();
        if (null == memberRequest) {
            memberRequest = new SocialApi<>();
        }
        // The selected uids are read when the request is sent, so they match what the dialog just
        // named.
        memberRequest.removeGroupMembers(groupId, adapter.getSelectedUids(), new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                // Any non-zero ret leaves the selection and the screen unchanged, and onAfter
                // still closes the progress dialog.
                if (entity.getRet() == 0) {
                    ContactPage selection = new ContactPage();
                    // The event carries groupId in its page field and the removed contacts in its
                    // items, and it is posted before finish.
                    selection.setPage(groupId);
                    selection.setItems(adapter.getSelectedContacts());
                    MyApplication.getBus().post(selection);
                    finish();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog is dismissed here so that it closes whatever onSuccess decided.
                progressDialog.dismiss();

            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }
        });
    }


    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onUserAdd(List<Integer> users) {
        // Zero selected disables the button at half opacity with 删除(0/10); 2 selected gives
        // 删除(2/10) at full opacity.
        if (users.size() <= 0) {
            deleteButton.setEnabled(false);
            deleteButton.setText("删除(0/10)");
            deleteButton.setAlpha(0.5f);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除(" + users.size() + "/10)");
            deleteButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_add) {
            // With nothing selected the click does nothing, even if the button was somehow
            // enabled.
            if (adapter.getSelectedUids().size() > 0) {
                if (null == dialog) {
                    dialog = new ConfirmDialog(context);
                }
                String content = "确定要删除群成员？";
                List<ContactsDetailEntity> data = adapter.getSelectedContacts();
                // If the adapter reports more uids than contact entries, the generic question
                // stays and no names are listed.
                if (adapter.getSelectedUids().size() <= data.size()) {
                    // name at most the first three members in the confirmation text
                    StringBuilder builder = new StringBuilder();
                    builder.append("确定要删除群成员");
                    // With selected names A and B, separators come only after j=0, so the text
                    // becomes 确定要删除群成员A、B？. With five names, A, B and C are written, j=3 breaks,
                    // and the text ends 等5位群成员？. Exactly four selected also gets the 等4位 suffix.
                    for (int j = 0; j < data.size(); j++) {
                        if (j <= 2) {
                            builder.append(data.get(j).getNickname());
                            if (j < data.size() - 1 && j < 2) {
                                builder.append("、");
                            }
                        } else {
                            break;
                        }
                    }
                    if (adapter.getSelectedUids().size() > 3) {
                        builder.append("等").append(adapter.getSelectedUids().size()).append("位群成员？");
                    } else {
                        builder.append("？");
                    }
                    content = builder.toString();
                }
                dialog.showWithButtons(content, "确定", "取消");
                // The dialog is shared across clicks, so both listeners are reassigned each time.
                // OK dismisses the dialog first and then starts the removal.
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        addGroupMembers();
                    }
                });
                // Cancel only closes the dialog and leaves the selection untouched.
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}
