/*
 * Shows the signed-in user's contacts in an indexed, pull-to-refresh list, with a search overlay
 * that filters them by nickname. Contact data is fetched through SocialApi.getTopicList and cached
 * on MyApplication. showContacts reads only from that cache, so a load first writes the cache and
 * then redraws from it. Opening search copies the index adapter's current list into allContacts,
 * and each edit of the search field filters that copy into searchResults. Reloads come from
 * pull-to-refresh, failure-view retries, onVisible, the public refresh methods and bus events.
 */
package com.pelmevex.app76899.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.ContactsDetailAdapter;
import com.pelmevex.app76899.activity.Chat.adapter.ContactsIndexAdapter;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.chat.AllContactsEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.ResultContactsEntity;
import com.pelmevex.app76899.model.EmptyHolderNineteen;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.pair.TextHolder;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.IndexableRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 * Contacts
 */
public class ChatContactsFragment extends BaseFragment {
    @BindView(R.id.listview)
    IndexableRecyclerView listView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.ll_search_contacts)
    LinearLayout ll_search_contacts;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.edit_contacts_name)
    EditText edit_contacts_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * One request helper reused for every load. It is created in initData before anything can call
     * loadContacts.
     */
    private SocialApi<ResultContactsEntity> contactsRequest;
    private LinearLayoutManager layoutManager;
    private ContactsDetailAdapter contactsSearchAdapter;
    private ContactsIndexAdapter contactsIndexAdapter;
    /**
     * Snapshot of the index list taken when search opens. Searches run over this copy, so a reload
     * during search does not change the results.
     */
    private List<AllContactsEntity> allContacts = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * Buffer reused for the latest search. Each filter run clears it, then it is passed to the
     * search adapter.
     */
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_contacts;
    }


    @Override
    protected void initData() {
        contactsRequest = new SocialApi<>();
        // Registers for the bus events handled by the onEvent and onEventMainThread methods below.
        MyApplication.getBus().register(this);
        initRecyclerViews();
        // A cached contact list is shown at once, and only a missing cache starts a network load.
        // Logged-out users get a failure view whose tap retries the load.
        if (UserSession.getInstance().isLogin()) {
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts();
            }
        } else {
            loadingView.showFailed(1122);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContacts();
                }
            });
        }
        initListeners();
    }


    private void initRecyclerViews() {
        // Kept for hideSoftInput; showSoftInput looks the service up again on each call.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        contactsSearchAdapter = new ContactsDetailAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // There are two lists: this one shows search results, while listView shows the full
        // indexed contacts and is linked to the swipe layout.
        recyclerView.setAdapter(contactsSearchAdapter);

        contactsIndexAdapter = new ContactsIndexAdapter(context);
        listView.setAdapter(contactsIndexAdapter);
        listView.setSwipeRefreshLayout(swiperefreshlayout);
    }


    private void initListeners() {
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });

        contactsIndexAdapter.setOnClickListener(new ContactsIndexAdapter.OnClickListener() {
            @Override
            public void OnClick() {
                // Taking the snapshot here means a search covers the list as it was when search
                // opened.
                allContacts.clear();
                allContacts.addAll(contactsIndexAdapter.getContactsList());
                ll_search_contacts.setVisibility(View.VISIBLE);
                edit_contacts_name.requestFocus();
                // The keyboard is toggled rather than forced open, so the result depends on
                // whether it was already showing.
                showSoftInput();
            }
        });

        // Tapping the overlay hides the keyboard and the overlay but leaves the query text and
        // results in place.
        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("ll_search_contacts", "onClick");
                hideSoftInput();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });

        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after each edit, over the snapshot. An empty keyword just clears
                // and hides the result list.
                String keys = s.toString();
                //关键字为空时
                if (StringUtils.isEmpty(keys)) {
                    contactsSearchAdapter.clearContacts();
                    recyclerView.setVisibility(View.GONE);

                } else {
                    //过滤出字符，搜索更新
                    filterContacts(keys); //更新过滤的朋友
                    if (searchResults.size() > 0) { //有搜索结果
                        contactsSearchAdapter.setContacts(searchResults);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        contactsSearchAdapter.clearContacts();
                        recyclerView.setVisibility(View.GONE);
                        // When nothing matches, the loading view's empty state is shown, sized
                        // with rlSearch's current height. A later match or cancel dismisses it.
                        loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                    }
                }
            }
        });

        // Cancel also dismisses any empty state left by the search; tapping the overlay does not.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.dismissLoadingView();
                ll_search_contacts.setVisibility(View.GONE);
                hideSoftInput();
            }
        });
    }

    private void loadContacts() {
        // On failure, each path offers a retry that calls loadContacts again.
        contactsRequest.getTopicList(new HttpCallback<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity o) {
                handleResult((ResultContactsEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops a running pull-to-refresh spinner when the request completes; exceptions
                // here are only logged.
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorState) {
                try {
                    loadingView.showFailed(errorState);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // The code treats ret 0 as success: the data is cached on MyApplication and drawn by
            // showContacts. Any other ret is shown as a failure code with a retry.
            public void handleResult(ResultContactsEntity resultEntity) {
                super.onSuccess(resultEntity);
                loadingView.dismissLoadingView();
                if (resultEntity.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(resultEntity.getData());
                    showContacts();
                } else {
                    loadingView.showFailed(resultEntity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }
            }
        });
    }

    private void showContacts() {
        if (MyApplication.getInstance().getContactsDataEntity() != null) {
            // parseContacts turns the cached data into the indexed list, and the fixed entries
            // from getFixed are passed with it. Nothing happens when the cache is null.
            List<AllContactsEntity> nums = listView.parseContacts(MyApplication.getInstance().getContactsDataEntity());
            contactsIndexAdapter.setContactsData(MyApplication.getInstance().getContactsDataEntity().getFixed(), nums);
        }
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideSoftInput() {
        if (getActivity() != null) {
            if ((getActivity().getWindow().getAttributes().softInputMode
                    != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)) {
                if (getActivity().getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Uses a case-sensitive substring match on nickname via String.contains. For example, "an"
     * finds "Dan" but not "Anna".
     */
    private void filterContacts(String keyword) {
        searchResults.clear();
        for (AllContactsEntity contactsEntity : allContacts) {
            if (contactsEntity.getContactsDetailEntity().getNickname().contains(keyword)) {
                searchResults.add(contactsEntity.getContactsDetailEntity());
            }
        }
    }

    // ChatPagerAdapter.refreshPage: back to the top and reload
    public void refresh() {
        onVisible();
    }

    // ChatPagerAdapter.refreshContacts: reload the contacts
    public void refreshContacts() {
        loadContacts();
    }

    //隐藏了搜索框
    public void hideSearch() {
        // Hides the overlay, but unlike cancel it leaves the keyboard and any empty state alone.
        if (ll_search_contacts.getVisibility() == View.VISIBLE)
            ll_search_contacts.setVisibility(View.GONE);
    }

    //获取搜索框状态
    public boolean isSearchVisible() {
        return ll_search_contacts.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes the same cache-or-load choice as initData, but does nothing when logged out.
     */
    public void onEvent(RangeHolder event) {
        if (UserSession.getInstance().isLogin()) {
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                loadingView.showLoading(false);
                loadContacts();
            } else {
                showContacts();
            }
        }
    }

    @Override
    public void onVisible() {
        if (listView != null) {
            // Lists scrolled far down first jump to item 20, so the smooth scroll to the top
            // animates over at most 20 items.
            if (((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition() > 20) {
                listView.scrollToPosition(20);
            }
            listView.smoothScrollToPosition(0);
            // Shows the spinner, then reloads after 1000 ms. This is skipped while a refresh is
            // already spinning, so repeated calls within that second do not start extra reloads.
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContacts();
                        // The spinner is cleared right after the request starts, not when it
                        // finishes; onAfter clears it again if it is still running.
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }

    // 需要刷新好友列表
    public void onEvent(TextHolder dataHolder) {
        // Forces a reload whether or not a cache exists; exceptions from starting the request are
        // only logged.
        try {
            loadContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only the index list. The contact cache on MyApplication is left as it is, so a later
     * showContacts would draw it again.
     */
    public void onEventMainThread(EmptyHolderNineteen loginOutEvent) {
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        contactsIndexAdapter.clearData();
    }

    /**
     * Always reloads from the network behind the loading view. onEvent for the same event type may
     * reuse the cache instead.
     */
    public void onEventMainThread(RangeHolder loginOutEvent) {
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        if (loadingView != null)
            loadingView.showLoading(false);
        loadContacts();
    }
}
