package com.pelmevex.app76899.fragment.person;

import android.widget.AbsListView;
import android.widget.ListView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.ResultUserDynamicEntity;
import com.pelmevex.app76899.fragment.adapter.UserDynamicAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 动态
 * The posts of user "uid" on PersonHomeActivity, newest first, loaded page by page with
 * ApiRequest.loadPostsSince (the last post, side post and year shown so far travel with the
 * request). The user's privacy values (who may see the list, and for how long) come in the
 * arguments and through setUserParams; the server applies them.
 */
public class DynamicFragment extends BaseFragment implements CanScrollVerticallyDelegate {

    private ListView listView;
    private UserDynamicAdapter adapter;
    private List<ResultUserDynamicEntity.UserDynamicEntity> dynamicList = new ArrayList<>();
    private ApiRequest<ResultUserDynamicEntity> request;
    private String uid;
    private int page = 1;
    private long lastPostId;
    private long lastSideId;
    private String lastYear = "";
    private boolean loading;
    private boolean noMore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_list;
    }

    @Override
    protected void initData() {
        if (getArguments() != null && uid == null) {
            uid = getArguments().getString("uid");
        }
        listView = (ListView) getContentView().findViewById(R.id.listView);
        adapter = new UserDynamicAdapter(context, dynamicList);
        listView.setAdapter(adapter);
        adapter.setOnRetryListener(new UserDynamicAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                adapter.setFooterState(1);
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && !loading && !noMore
                        && view.getLastVisiblePosition() + 1 == adapter.getCount()) {
                    adapter.setFooterState(1);
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        request = new ApiRequest<>();
        // initData runs again when the pager rebuilds this page's view; the list starts over
        reset();
        adapter.setFooterState(1);
        loadData();
    }

    private void reset() {
        dynamicList.clear();
        page = 1;
        lastPostId = 0;
        lastSideId = 0;
        lastYear = "";
        noMore = false;
    }

    /**
     * New profile values from PersonHomeActivity: the list is loaded again from the start.
     */
    public void setUserParams(String uid, int listWho, int listHowLong, int isFollow, int isFan) {
        this.uid = uid;
        if (adapter != null) {
            reset();
            loadData();
        }
    }

    private void loadData() {
        loading = true;
        request.loadPostsSince(uid, String.valueOf(page), lastPostId, lastSideId, lastYear,
                new HttpCallback<ResultUserDynamicEntity>() {
                    @Override
                    public void onSuccess(ResultUserDynamicEntity entity) {
                        super.onSuccess(entity);
                        if (entity.getRet() != 0) {
                            adapter.setFooterState(3);
                            return;
                        }
                        if (page == 1) {
                            dynamicList.clear();
                        }
                        List<ResultUserDynamicEntity.UserDynamicEntity> data = entity.getData();
                        if (data != null && data.size() > 0) {
                            dynamicList.addAll(data);
                            ResultUserDynamicEntity.UserDynamicEntity last = data.get(data.size() - 1);
                            // source 0 is a forum post, anything else a pai post (as UserDynamicAdapter reads it)
                            if (last.getSource() == 0) {
                                lastPostId = last.getTid();
                            } else {
                                lastSideId = last.getTid();
                            }
                            lastYear = last.getShow_year();
                            page++;
                            adapter.setFooterState(1);
                        } else {
                            noMore = true;
                            if (dynamicList.isEmpty()) {
                                adapter.setFooterMessage(getString(R.string.person_no_activity_info));
                            }
                            adapter.setFooterState(2);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        super.onError(request, e, code);
                        adapter.setFooterState(3);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                    }
                });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return listView != null && listView.canScrollVertically(direction);
    }
}
