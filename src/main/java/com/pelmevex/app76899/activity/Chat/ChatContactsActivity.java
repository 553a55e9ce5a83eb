/*
 * Lets the user pick chat contacts. In single mode each pick goes straight to
 * RedPacketUtil.shareChat along with the ShareEntity from the intent. In multi-choose mode picks
 * are collected and returned to the caller when the done title is tapped. initData wires the
 * views, reads the mode extras, then shows contacts from the list cached in MyApplication,
 * fetching and caching them first if that cache is empty. The adapter and the search list report
 * taps back through the shared Handler by message code, and the handler keeps selectedList, the
 * adapter's selected uids, the search list and the done title in step; a ContactStub event on the
 * application bus closes the screen.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.ContactsAdapter;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.contact.ContactStub;
import com.pelmevex.app76899.entity.chat.AllContactsEntity;
import com.pelmevex.app76899.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app76899.entity.chat.ResultContactsEntity;
import com.pelmevex.app76899.entity.my.ChatRecentlysEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.util.RedPacketUtil;
import com.pelmevex.app76899.wedgit.IndexableRecyclerView;
import com.pelmevex.app76899.wedgit.SearchRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsActivity extends BaseActivity {
    private Toolbar toolbar;
    private IndexableRecyclerView contactsList;
    private SearchRecyclerView searchList;
    private TextView rightTitle;
    private SocialApi<ResultContactsEntity> contactsRequest;
    private ContactsAdapter contactsAdapter;
    /**
     * Read once from the "isMultiChoose" extra; false, also when there is no intent, means each
     * tap forwards at once, while true means taps toggle a selection and the done title is shown.
     */
    private boolean multiChoose;
    /**
     * Contacts chosen so far in multi-choose mode; the same list object is passed to the adapter
     * constructor, and its size drives the done title and whether a done tap returns anything.
     */
    private List<ChatRecentlyEntity> selectedList = new ArrayList<>();
    /**
     * The "entity" string list from the intent, handed unchanged to both the adapter and the
     * search list; it is null when the extra is absent.
     */
    private ArrayList<String> originData;
    private ShareEntity shareEntity;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before initViews looks views up, and this bus registration is
        // balanced by the unregister in onDestroy.
        setContentView(R.layout.activity_chat_contacts);
        setSlidrCanBack();
        MyApplication.getBus().register(this);

        initViews();
        setupViews();
        // Loading runs last because showContacts fills contactsAdapter and searchList, which
        // setupViews creates and configures.
        loadContacts();
    }


    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        contactsList = (IndexableRecyclerView) findViewById(R.id.recyclerView);
        searchList = (SearchRecyclerView) findViewById(R.id.recyclerView_search);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
    }

    private void setupViews() {
        setupToolbar(toolbar, "选择联系人");

        if (getIntent() != null) {
            multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
            originData = getIntent().getStringArrayListExtra("entity");
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        }
        // The done title is needed only in multi-choose mode; in single mode a tap is forwarded
        // immediately, so there is nothing to confirm.
        if (multiChoose) {
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }

        // The same handler goes to both lists, so every tap in either one ends up in handleMessage
        // below.
        contactsAdapter = new ContactsAdapter(this, multiChoose, handler, selectedList, originData, shareEntity);
        contactsList.setAdapter(contactsAdapter);

        searchList.setHandler(handler);
        searchList.setMultiChoose(multiChoose);
        searchList.setOriginData(originData);

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // With nothing selected the tap only hides the keyboard and the screen stays open.
                if (selectedList.size() > 0) {
                    // The caller gets all picks wrapped in one ChatRecentlysEntity under the
                    // "entity" key of the intent that started this screen.
                    setResult(RESULT_OK, getIntent().putExtra("entity", new ChatRecentlysEntity(selectedList)));
                    finish();
                }
            }
        });
    }

    private void loadContacts() {
        // Contacts are cached application-wide, so the network is used only while that cache is
        // empty; later openings render straight from it.
        if (MyApplication.getInstance().getContactsDataEntity() == null) {
            loadingView.showLoading();
            fetchContacts();
        } else {
            showContacts();
        }
    }


    private void fetchContacts() {
        // The request object is created lazily and reused by the retry taps below.
        if (contactsRequest == null) {
            contactsRequest = new SocialApi<>();
        }

        contactsRequest.getTopicList(new HttpCallback<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity result) {
                super.onSuccess(result);
                loadingView.dismissLoading();
                // Only ret 0 counts as success: the data is cached first, because showContacts
                // reads it back from the cache. Any other code shows the failure view, whose tap
                // reruns the whole fetch.
                if (result.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(result.getData());
                    showContacts();
                } else {
                    loadingView.showFailed(result.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchContacts();
                        }
                    });
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // The failure UI calls are guarded, so an exception while showing the error view
                // is only logged.
                try {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fetchContacts();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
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

        });
    }

    private void showContacts() {
        // The null check keeps an empty cache from reaching the list builders; buildContactsList
        // turns the cached data into the entries the adapter shows after the fixed ones.
        if (MyApplication.getInstance().getContactsDataEntity() != null) {
            List<AllContactsEntity> allContactsEntities = contactsList.buildContactsList(MyApplication.getInstance().getContactsDataEntity());
            contactsAdapter.setData(MyApplication.getInstance().getContactsDataEntity().getFixed(), allContactsEntities);
            searchList.setChatData(MyApplication.getInstance().getContactsDataEntity());
        }
    }

    /**
     * Message codes: 100 forwards msg.obj, 1 refreshes the search list and done title, 3 toggles
     * or forwards a contact, 2 removes a uid from the selection, and 1000 only hides the keyboard.
     * Each handled code hides the keyboard first, and unknown codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 100:
                    hideKeyboard();
                    ChatRecentlyEntity chatRecentlyEntity = (ChatRecentlyEntity) msg.obj;
                    forwardEntity(chatRecentlyEntity);
                    break;
                case 1:
                    hideKeyboard();
                    searchList.updateSelected(selectedList);
                    updateDoneButton();
                    break;
                case 3:
                    hideKeyboard();
                    ChatRecentlyEntity item = (ChatRecentlyEntity) msg.obj;
                    if (item != null) {
                        if (multiChoose) {
                            boolean isFind = false;
                            // A linear scan by uid: if the tapped contact is already selected, it
                            // is removed from both the list and the adapter; otherwise it is
                            // appended. Example: with selected uids [a, b], tapping b leaves [a],
                            // and tapping c gives [a, c].
                            for (int i = 0; i < selectedList.size(); i++) {
                                if (selectedList.get(i).getUid().equals(item.getUid())) {
                                    selectedList.remove(i);
                                    contactsAdapter.removeSelected(item.getUid());
                                    isFind = true;
                                    break;
                                }
                            }
                            if (!isFind) {
                                selectedList.add(item);
                                contactsAdapter.addSelected(item.getUid());
                            }
                            // Both branches end by refreshing the search list and the done title,
                            // so all views show the same selection.
                            searchList.updateSelected(selectedList);
                            updateDoneButton();
                        } else {
                            forwardEntity(item);
                        }
                    }
                    break;
                case 1000:
                    hideKeyboard();
                    break;
                case 2:
                    hideKeyboard();
                    String itemUid = (String) msg.obj;
                    // Only the first entry with that uid is removed; a null uid leaves everything
                    // untouched, including the done title.
                    if (itemUid != null) {
                        for (int i = 0; i < selectedList.size(); i++) {
                            if (selectedList.get(i).getUid().equals(itemUid)) {
                                selectedList.remove(i);
                                contactsAdapter.removeSelected(itemUid);
                                break;
                            }
                        }
                        updateDoneButton();
                        searchList.refresh();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns extra picks as a ChatRecentlysEntity; every returned entry is
        // appended as it is and also marked in the adapter and the search list.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ChatRecentlysEntity chatRecentlys = (ChatRecentlysEntity) data.getSerializableExtra("entity");
            selectedList.addAll(chatRecentlys.getList());
            searchList.updateSelected(selectedList);
            contactsAdapter.addSelectedList(chatRecentlys.getList());
            updateDoneButton();
        }
    }


    private void updateDoneButton() {
        // Example: three picks show "完成(3)" in color_15bfff, and an empty selection shows plain
        // "完成" in color_b2ebff.
        if (selectedList.size() > 0) {
            rightTitle.setText("完成(" + selectedList.size() + ")");
            rightTitle.setTextColor(getResources().getColor(R.color.color_15bfff));
        } else {
            rightTitle.setText("完成");
            rightTitle.setTextColor(getResources().getColor(R.color.color_b2ebff));
        }
    }

    /**
     * shareChat takes a list, so the single contact is wrapped in a one-element list, and the
     * ShareEntity from the intent travels with it; a null item does nothing.
     */
    private void forwardEntity(ChatRecentlyEntity item) {
        if (item != null) {
            List<ChatRecentlyEntity> data = new ArrayList<>();
            data.add(item);
            RedPacketUtil.shareChat(ChatContactsActivity.this, getSupportFragmentManager(), data, shareEntity, false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Any ContactStub posted on the application bus closes this screen while it is registered.
     */
    public void onEvent(ContactStub message) {
        finish();
    }
}
