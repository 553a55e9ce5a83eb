/*
 * Lets the user pick one contact, either from a server-loaded, letter-indexed list or from a name
 * search, then posts the choice on the application bus and closes. initData sets up the toolbar
 * and adapters, wires the listeners, and then starts the request whose response fills
 * ContactsAdapter. Tapping the adapter's search entry copies its rows into allContacts and shows
 * the search panel. Each edit of the search text then filters that copy into searchResults for the
 * RecyclerView. The list path and the search path both end in returnSelectedContact, and finish
 * posts an EmptyHolderSix event before closing whether or not a contact was chosen.
 */
package com.pelmevex.app76899.activity.My;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.adapter.ContactsAdapter;
import com.pelmevex.app76899.activity.My.adapter.ContactsSearchAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.AllContactsEntity;
import com.pelmevex.app76899.entity.my.SelectContactsEntity;
import com.pelmevex.app76899.model.EmptyHolderSix;
import com.pelmevex.app76899.profile.ContactInfo;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.IndexableListView;
import com.samluys.statusbar.StatusBarUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsActivity extends BaseActivity {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.ilv_content)
    IndexableListView ilvContent;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search_content)
    EditText etSearchContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;

    private ContactsAdapter contactsAdapter;
    private ContactsSearchAdapter searchAdapter;
    private ApiRequest<SelectContactsEntity> contactsRequester;
    private List<AllContactsEntity> allContacts = new ArrayList<>();
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();
    @Override
    protected void initLayout() {
        // On API 21 and 22 the status bar is left alone. On every other level it is changed
        // through setBarStatus(false) and then put into light mode by StatusBarUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {
            setBarStatus(false);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_contacts);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // loadAdConfig has to run before setupListeners, because the listeners are attached to
        // contactsAdapter and searchAdapter, which it creates. The request starts last, so both
        // adapters already exist when the response arrives.
        loadAdConfig();
        setupListeners();
        clearCurrentActivity();
    }

    @OnClick({R.id.btn_back, R.id.ll_search, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Tapping the search panel hides the keyboard and closes the panel, which leaves the
            // full list showing.
            case R.id.ll_search:
                hideKeyboard7();
                llSearch.setVisibility(View.GONE);
                break;
            // Cancel also dismisses whatever loading or empty state loadingView is showing before
            // it closes the panel, so a "no results" view does not stay on screen.
            case R.id.cancel:
                loadingView.dismissLoadingView();
                llSearch.setVisibility(View.GONE);
                hideKeyboard7();
                break;
        }
    }

    private void loadAdConfig() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);// 去掉默认标题
        // Zero insets let the toolbar's custom content start flush with its edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        ilvContent.setFastScrollEnabled(true);
        contactsAdapter = new ContactsAdapter(context);
        ilvContent.setAdapter(contactsAdapter);
        searchAdapter = new ContactsSearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager myLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(myLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupListeners() {
        contactsAdapter.setContactClickListener(new ContactsAdapter.ContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity contactsDetailEntity) {
                returnSelectedContact(contactsDetailEntity);
            }
        });

        contactsAdapter.setSearchClickListener(new ContactsAdapter.SearchClickListener() {
            @Override
            public void OnClick() {
                try {
                    // The snapshot is rebuilt each time search opens, so a search sees the rows
                    // the adapter holds at that moment, including rows loaded after an earlier
                    // search.
                    allContacts.clear();
                    if (contactsAdapter.getRows() != null && contactsAdapter.getRows().size() >= 0) {
                        allContacts.addAll(contactsAdapter.getRows());
                    }
                    llSearch.setVisibility(View.VISIBLE);
                    showKeyboard();
                    etSearchContent.requestFocus();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String content = editable.toString();
                    // An empty query clears and hides the result list rather than matching every
                    // contact.
                    if (StringUtils.isEmpty(content)) {
                        searchAdapter.clearResults();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // filterSearchResults refills searchResults synchronously, so its size
                        // here reflects the current text. For example, typing "an" over the
                        // nicknames "Anna", "Dan" and "Jan" keeps only "Dan" and "Jan", because
                        // contains is case-sensitive.
                        filterSearchResults(content);
                        if (searchResults.size() > 0) {
                            searchAdapter.setResults(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.dismissLoadingView();
                        } else {
                            searchAdapter.clearResults();
                            recyclerView.setVisibility(View.GONE);
                            // When nothing matches, the empty view is sized to the search panel's
                            // current height.
                            loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        searchAdapter.setContactSelectListener(new ContactsSearchAdapter.ContactSelectListener() {
            @Override
            public void onContactSelect(ContactsDetailEntity searchEntity) {
                returnSelectedContact(searchEntity);
            }
        });
    }

    /**
     * Only rows with an empty letter are checked, and rows that carry a letter are skipped. Each
     * checked row's nickname is matched with a case-sensitive substring test, and searchResults is
     * cleared first so results never pile up across keystrokes.
     */
    private void filterSearchResults(String query) {
        searchResults.clear();
        for (AllContactsEntity allEntity : allContacts) {
            if (StringUtils.isEmpty(allEntity.getLetter())) {
                ContactsDetailEntity entity = allEntity.getContactsDetailEntity();
                if (entity.getNickname().contains(query)) {
                    searchResults.add(entity);
                }
            }
        }
    }

    /**
     * The posted result passes two intent extras back unchanged: "tag" goes into the nickname
     * field and "cursor_index" (default -1) into the gender field, next to the chosen contact.
     */
    private void returnSelectedContact(ContactsDetailEntity contactsDetailEntity) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setNickname(getIntent().getStringExtra("tag"));
        contactInfo.setGender(getIntent().getIntExtra("cursor_index", -1));
        contactInfo.setContact(contactsDetailEntity);
        // The contact is posted before finish runs, so on the bus it comes ahead of the
        // EmptyHolderSix event that finish posts.
        MyApplication.getBus().post(contactInfo);
        finish();
    }

    private void hideKeyboard7() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the window's soft input mode is not
        // SOFT_INPUT_STATE_HIDDEN and some view currently has focus; otherwise nothing happens.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it shows the keyboard only if the
        // keyboard is hidden at that moment.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void clearCurrentActivity() {
        loadingView.showLoading(true);
        // The requester is created once and reused, because each failure view's retry tap calls
        // this method again.
        if (contactsRequester == null) {
            contactsRequester = new ApiRequest<>();
        }
        contactsRequester.loadCategories(new HttpCallback<SelectContactsEntity>() {
            @Override
            public void onSuccess(SelectContactsEntity o) {
                // onSuccess only forwards to handleContacts, which is where super.onSuccess runs.
                SelectContactsEntity replyEntity = (SelectContactsEntity) o;
                handleContacts(replyEntity);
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
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // On error the loading view switches to a failure state carrying the error code,
                // and tapping it reruns clearCurrentActivity to retry the request.
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearCurrentActivity();
                        }
                    });
                }
            }

            public void handleContacts(SelectContactsEntity contactsEntity) {
                super.onSuccess(contactsEntity);
                try {
                    if (contactsEntity != null) {
                        // A null or empty data list leaves the adapter as it is but still
                        // dismisses the loading view, so the user sees an unchanged list rather
                        // than an error.
                        if (contactsEntity.getData() != null && contactsEntity.getData().size() > 0) {
                            contactsAdapter.setContacts(contactsEntity.getData());
                        }
                        loadingView.dismissLoadingView();
                    } else if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(-1);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clearCurrentActivity();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while filling the adapter falls back to the failure view,
                    // using the reply's ret code.
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        loadingView.showFailed(contactsEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clearCurrentActivity();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Every way out goes through finish: back, the back button, cancel-free selection and
        // search selection. So the EmptyHolderSix event is posted on each close, including when no
        // contact was picked.
        MyApplication.getBus().post(new EmptyHolderSix());
        super.finish();
        // The exit animation slides this screen out toward the top, and the screen underneath gets
        // no enter animation.
        overridePendingTransition(0, R.anim.slide_out_top);
    }
}
