/*
 * Lists rows from ApiRequest.loadFilter(2, ...) through AuthenticatedAdapter, using the same
 * layout and visibility rules as AuthApplyListFragment. Clicking a row triggers a second request
 * that changes that row's is_show value. loadData creates both loaders and the adapter, sets the
 * empty-state text and starts loadList. onShow and the retry listeners call loadList again.
 * updateIsShow uses its own loader, showStatusLoader, and writes its result into the adapter's
 * current data before notifying the adapter.
 */
package com.pelmevex.app76899.fragment.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.AuthenticatedAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.LazyFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseIntEntity;
import com.pelmevex.app76899.entity.my.AuthEntity;
import com.pelmevex.app76899.entity.my.AuthListEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 已认证
 */
public class AuthenticatedFragment extends LazyFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.text_loadingview_empty)
    TextView text_loadingview_empty;

    private AuthenticatedAdapter adapter;
    private ApiRequest<AuthEntity> loader;
    /**
     * Separate ApiRequest used only by updateIsShow, apart from the list loader.
     */
    private ApiRequest<BaseIntEntity> showStatusLoader;

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {
        adapter = new AuthenticatedAdapter(context);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.setAdapter(adapter);
        rv_content.setHasFixedSize(true);
        loader = new ApiRequest<>();
        showStatusLoader = new ApiRequest<>();
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        ll_empty.setVisibility(View.GONE);
        // The layout is the same one AuthApplyListFragment inflates; this fragment also sets the
        // text of that layout's empty view.
        text_loadingview_empty.setText("空空如也");
        loadList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_apply_list;
    }

    @Override
    public void onShow() {
        super.onShow();
        loadList();
    }

    private void loadList() {
        // Same request as AuthApplyListFragment but with filter argument 2 instead of 1. The
        // success path also installs a row click handler.
        loader.loadFilter(2, new HttpCallback<AuthEntity>() {
            @Override
            public void onSuccess(AuthEntity auth) {
                handleSuccess(auth);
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
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                if (loadingView != null) {
                    loadingView.showFailed(false, errCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadList();
                        }
                    });
                }
            }

            public void handleSuccess(AuthEntity auth) {
                // super.onSuccess runs before any view change, and loadingView is dismissed only
                // if it exists and is shown.
                super.onSuccess(auth);
                if (loadingView != null && loadingView.isShown()) {
                    loadingView.dismissLoadingView();
                }
                // Only ret 0 is rendered; other values go to showFailed with a retry listener that
                // reloads.
                if (auth.getRet() == 0) {
                    if (auth.getData() != null) {
                        // Final local for this response's list. Clicked positions index the
                        // adapter's current data.
                        final List<AuthListEntity> list = auth.getData().getList();
                        String instructions = auth.getData().getInstructions();
                        adapter.setInstructions(instructions);
                        if (list != null && list.size() > 0) {
                            rv_content.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            adapter.setData(list);
                        } else {
                            // An empty or null list clears the adapter. rv_content stays visible
                            // only if instructions text exists; otherwise ll_empty replaces it.
                            adapter.setData(new ArrayList<AuthListEntity>());
                            if (TextUtils.isEmpty(instructions)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_content.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                rv_content.setVisibility(View.VISIBLE);
                            }
                        }
                        // The listener is replaced on every load that returns data and reads the
                        // rows the adapter currently shows.
                        adapter.setOnItemClickListener(new AuthenticatedAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Reads the row from the adapter's data at click time, then passes
                                // it together with its position to updateIsShow.
                                AuthListEntity entity = adapter.getData().get(position);
                                updateIsShow(entity, position);
                            }
                        });
                    } else {
                        // A null data object shows ll_empty, installs no click listener and leaves
                        // rv_content's visibility unchanged.
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                } else if (loadingView != null) {
                    loadingView.showFailed(false, auth.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadList();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the row's group_id through loadGroupMembers. On ret 0 it stores the returned int as
     * the is_show value of the row at position and redraws the list. position is the one captured
     * at the click, and it is applied to whatever list the adapter holds when the response
     * arrives. Errors and non-zero ret values leave the row unchanged and show nothing.
     */
    private void updateIsShow(AuthListEntity authListEntity, final int position) {
        showStatusLoader.loadGroupMembers(authListEntity.getGroup_id(), new HttpCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity baseIntEntity) {
                handleSuccess(baseIntEntity);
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
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
            }

            public void handleSuccess(BaseIntEntity baseIntEntity) {
                super.onSuccess(baseIntEntity);
                if (baseIntEntity.getRet() == 0) {
                    // Skipped if the adapter is null, so a response arriving before loadData has
                    // run changes nothing.
                    if (adapter != null) {
                        List<AuthListEntity> list = adapter.getData();
                        // For example, a click on row 2 that gets data 1 back sets row 2's is_show
                        // to 1. notifyDataSetChanged then rebinds every row.
                        list.get(position).setIs_show(baseIntEntity.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


}
