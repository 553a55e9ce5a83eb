/*
 * initData wires the list, a retry hook and an end-of-list scroll trigger, then resets the paging
 * state and loads the first page. setUserParams does the same reset and load once the view exists.
 * loadData either stops at once with the privacy reason or sends one request whose callback
 * appends rows, moves the cursors and sets the footer. The footer state is set to 1 while loading,
 * 2 at the end and 3 on failure, and retry sets it back to 1.
 */
package com.pelmevex.app76899.fragment.person;

import android.widget.AbsListView;
import android.widget.ListView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.ResultUserDynamicEntity;
import com.pelmevex.app76899.fragment.adapter.UserDynamicAdapter;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * 动态
 * The posts of user "uid" on PersonHomeActivity, newest first, loaded page by page with
 * ApiRequest.loadPostsSince (the last post, side post and year shown so far travel with the
 * request). The owner's privacy values (who may see the list, and for how long) and whether the
 * viewer follows the owner or is followed by it come in the arguments and through setUserParams:
 * a viewer the owner hides the list from gets the reason instead of a request, and the end of the
 * list says how far back the owner shows it.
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
    /**
     * Example: a load sent at generation 3 whose reply arrives after setUserParams has moved it to
     * 4 is dropped, so the old user's posts never reach the new list.
     */
    private int generation;
    private int listWho;
    private int listHowLong;
    private int isFollow;
    private int isFan;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_list;
    }

    @Override
    protected void initData() {
        // The uid == null test reads the arguments only the first time, so values given later
        // through setUserParams survive a rebuilt view.
        if (getArguments() != null && uid == null) {
            uid = getArguments().getString("uid");
            listWho = getArguments().getInt("user_list_who");
            listHowLong = getArguments().getInt("user_list_how_long");
            isFollow = getArguments().getInt("user_list_is_follow");
            isFan = getArguments().getInt("user_list_is_fan");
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
        generation++;
        // Cleared so the next loadData can start while an older request is still out; that
        // request's onAfter then leaves the flag alone.
        loading = false;
        adapter.setFooterMessage(null);
    }

    /**
     * New profile values from PersonHomeActivity: the list is loaded again from the start.
     */
    public void setUserParams(String uid, int listWho, int listHowLong, int isFollow, int isFan) {
        this.uid = uid;
        this.listWho = listWho;
        this.listHowLong = listHowLong;
        this.isFollow = isFollow;
        this.isFan = isFan;
        if (adapter != null) {
            reset();
            loadData();
        }
    }

    private boolean isOwner() {
        // Compared as strings, so the signed-in uid must match exactly: 15 matches "15" but not
        // "015".
        return String.valueOf(UserSession.getInstance().getUid2()).equals(uid);
    }

    /**
     * user_list_who as the privacy settings set it: 0 everyone, 1 signed-in users, 2 whom the owner
     * follows and its fans, 3 whom the owner follows, 4 the owner alone.
     */
    private boolean mayView() {
        switch (listWho) {
            case 1:
                return UserSession.getInstance().isLogin();
            case 2:
                // For 2, either flag equal to 1 admits the viewer; for 3, only isFan equal to 1
                // does. The owner always passes.
                return isOwner() || isFollow == 1 || isFan == 1;
            case 3:
                return isOwner() || isFan == 1;
            case 4:
                return isOwner();
            default:
                // 0, and any value outside 1 to 4, shows the list.
                return true;
        }
    }

    /** The text of a privacy array for a value, or null for 0 or an unknown value. */
    private String privacyText(int arrayId, int value) {
        String[] texts = getResources().getStringArray(arrayId);
        // Index 0 and out-of-range values give null; for example, value 4 in a five-entry array
        // gives its last entry, and 5 gives null.
        return value > 0 && value < texts.length ? texts[value] : null;
    }

    private void loadData() {
        if (!mayView()) {
            // A blocked viewer gets no request: the list is emptied, paging ends and the reason
            // for listWho becomes the footer.
            noMore = true;
            dynamicList.clear();
            adapter.setFooterMessage(privacyText(R.array.person_dynamic_who, listWho));
            adapter.setFooterState(2);
            return;
        }
        loading = true;
        final int gen = generation;
        // The cursors are the tid of the last forum post and of the last pai post seen, kept
        // apart, plus the show_year of the last row.
        request.loadPostsSince(uid, String.valueOf(page), lastPostId, lastSideId, lastYear,
                new HttpCallback<ResultUserDynamicEntity>() {
                    @Override
                    public void onSuccess(ResultUserDynamicEntity entity) {
                        super.onSuccess(entity);
                        if (gen != generation) {
                            return;
                        }
                        // A non-zero ret leaves the rows and cursors as they were, so retry sends
                        // the same request.
                        if (entity.getRet() != 0) {
                            adapter.setFooterState(3);
                            return;
                        }
                        // On the first page the list is cleared again before rows are added, so it
                        // holds only this reply's rows.
                        if (page == 1) {
                            dynamicList.clear();
                        }
                        List<ResultUserDynamicEntity.UserDynamicEntity> data = entity.getData();
                        if (data != null && data.size() > 0) {
                            dynamicList.addAll(data);
                            // Only the cursor matching the last row's source moves; for example, a
                            // page ending on a forum post with tid 900 sets lastPostId to 900 and
                            // keeps lastSideId.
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
                            // The owner never sees the how-long note; for anyone else it wins over
                            // the no-activity message, which shows only when nothing was listed.
                            String howLong = isOwner() ? null : privacyText(R.array.person_dynamic_how_long, listHowLong);
                            if (howLong != null) {
                                adapter.setFooterMessage(howLong);
                            } else if (dynamicList.isEmpty()) {
                                adapter.setFooterMessage(getString(R.string.person_no_activity_info));
                            }
                            adapter.setFooterState(2);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        super.onError(request, e, code);
                        if (gen != generation) {
                            return;
                        }
                        // As with a bad ret, only the footer changes, so retry repeats this page.
                        adapter.setFooterState(3);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // A stale onAfter must not clear loading, which now belongs to the newer
                        // request.
                        if (gen == generation) {
                            loading = false;
                        }
                    }
                });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return listView != null && listView.canScrollVertically(direction);
    }
}
