/*
 * Lets the user pick contacts to add to the group whose id comes from the "groupId" intent extra.
 * initData builds the views and then calls loadAdConfig, which fetches the candidate list through
 * SocialApi.getGroupSettings and fills GroupMemberAddAdapter with it. As contacts are ticked, the
 * adapter reports the selected uids through onUserAdd, which keeps the add button's state and
 * count label current. A click calls addGroupMembers. On full success it posts the chosen contacts
 * on the application bus as a ContactSelection and closes the screen; otherwise it shows the
 * server's text and unselects the refused uids.
 */
package com.pelmevex.app76899.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.GroupMemberAddAdapter;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.chat.GroupMemberAddEntity;
import com.pelmevex.app76899.entity.chat.GroupSelectContactsEntity;
import com.pelmevex.app76899.contact.ContactSelection;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupMemberAddActivity extends BaseActivity implements View.OnClickListener, GroupMemberAddAdapter.OnUserAddListener {

    private IndexableListView listView;
    private GroupMemberAddAdapter adapter;
    private TextView addButton;
    private ProgressDialog progressDialog;
    /**
     * Both request objects are created on first use and then reused for every retry and every
     * later submit.
     */
    private SocialApi<GroupSelectContactsEntity> contactsRequest;
    private SocialApi<GroupMemberAddEntity> memberRequest;
    private ConfirmDialog dialog;
    /**
     * Stays 0 when the intent is null or carries no "groupId" extra, and that 0 is then sent to
     * both requests.
     */
    private int groupId;


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before clearCurrentActivity runs, because every findViewById
        // there would otherwise return null.
        setContentView(R.layout.activity_group_member_add);
        setSlidrCanBack();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }
        // The adapter is attached before loading starts so the success callback always has a
        // target for setData.
        clearCurrentActivity();
        loadAdConfig();
    }

    private void clearCurrentActivity() {
        listView = (IndexableListView) findViewById(R.id.listview);
        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        listView.setFastScrollEnabled(true);
        adapter = new GroupMemberAddAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setOnUserAddListener(this);
    }

    /**
     * 加载数据
     */
    private void loadAdConfig() {
        // Each branch of the callback below either dismisses this loading state or marks it
        // failed, and each failure branch installs a retry listener that calls this method again
        // from the top.
        loadingView.showLoading(true);
        if (null == contactsRequest) {
            contactsRequest = new SocialApi<GroupSelectContactsEntity>();
        }
        contactsRequest.getGroupSettings(groupId, new HttpCallback<GroupSelectContactsEntity>() {
            @Override
            public void onSuccess(GroupSelectContactsEntity entity) {
                super.onSuccess(entity);
                try {
                    if (null != entity) {
                        // A null or empty list leaves the adapter's previous data in place, but
                        // the loading view is still dismissed.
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
                    // An exception thrown while filling the adapter falls back to the same
                    // dismiss-and-retry handling as a null response.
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
                    // Unlike the success path, the failure is keyed by the transport errorCode
                    // rather than the response's ret.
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

    public void addGroupMembers() {
        // One ProgressDialog is kept for the activity; each submit only resets its message and
        // shows it again.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在加入。。");
        progressDialog.show();
        if (null == memberRequest) {
            memberRequest = new SocialApi<>();
        }
        // The uid list is read from the adapter at click time, so it reflects the current
        // selection.
        memberRequest.addGroupMembers(groupId, adapter.getSelectedUids(), new HttpCallback<GroupMemberAddEntity>() {
            @Override
            public void onSuccess(GroupMemberAddEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 with non-null data is handled. Any other response changes nothing
                // except the progress dialog closing in onAfter.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    GroupMemberAddEntity.DataEntity data = entity.getData();
                    if (data.getResult() == 1) {
                        ContactSelection selection = new ContactSelection();
                        // groupId travels in the event's position field. Posting happens before
                        // finish so that subscribers receive the contacts as the screen closes.
                        selection.setPosition(groupId);
                        selection.setContacts(adapter.getSelectedContacts());
                        MyApplication.getBus().post(selection);
                        finish();
                    } else {
                        if (null == dialog) {
                            dialog = new ConfirmDialog(context);
                        }
                        dialog.showWithOneButton("" + data.getText(), "知道了");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // drop the members the server refused from the selection
                        adapter.cancelSelected(data.getCancel_uids());
                        // The label is rebuilt from whatever selection cancelSelected leaves. For
                        // example, if 3 of 5 uids remain selected, it reads 确定(3/10).
                        addButton.setText("确定(" + adapter.getSelectedUids().size() + "/10)");
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The dialog is closed here rather than in onSuccess, so responses that match
                // neither branch above still clear it.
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
        // An empty list disables the button and dims it to half opacity. A list of 4 uids enables
        // it at full opacity with the label 确定(4/10).
        if (users.size() <= 0) {
            addButton.setEnabled(false);
            addButton.setText("确定(0/10)");
            addButton.setAlpha(0.5f);
        } else {
            addButton.setEnabled(true);
            addButton.setText("确定(" + users.size() + "/10)");
            addButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // tv_add is the only view that registers this activity as its click listener.
        if (i == R.id.tv_add) {
            addGroupMembers();

        }
    }
}
