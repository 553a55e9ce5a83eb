/*
 * Shows the rows and instructions text returned by ApiRequest.loadFilter(1, ...) through
 * AuthApplyAdapter in rv_content, and switches to ll_empty when there is nothing to show. loadData
 * builds the adapter and loader and starts the first request. onShow and the retry listeners call
 * loadList again. The callback's handleSuccess first hides the loading view, then picks one of
 * three layouts (list, instructions only, or empty) from the response. Non-zero ret codes and
 * network errors both go to loadingView.showFailed, with a retry listener that calls loadList.
 */
package com.pelmevex.app76899.fragment.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.AuthApplyAdapter;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.base.LazyFragment;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.AuthEntity;
import com.pelmevex.app76899.entity.my.AuthListEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 未认证
 */
public class AuthApplyListFragment extends LazyFragment {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;


    /**
     * Both are created in loadData, and loadList dereferences loader while its callback uses
     * adapter, so loadList must not run before loadData.
     */
    private AuthApplyAdapter adapter;
    private ApiRequest<AuthEntity> loader;

    @Override
    protected void initData() {

    }

    @Override
    public void loadData() {
        adapter = new AuthApplyAdapter(context);
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.setAdapter(adapter);
        rv_content.setHasFixedSize(true);
        loader = new ApiRequest<>();
        // loadingView may be null, so each use of it in this class is null-checked.
        if (loadingView != null){
            loadingView.showLoading(false);
        }
        ll_empty.setVisibility(View.GONE);
        loadList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_apply_list;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Fetches the list again whenever onShow is called, not only once in loadData.
        loadList();
    }

    private void loadList() {
        loader.loadFilter(1, new HttpCallback<AuthEntity>() {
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

            // Called from onSuccess; super.onSuccess runs first so the base HttpCallback handling
            // is kept before the views change.
            public void handleSuccess(AuthEntity auth) {
                super.onSuccess(auth);
                if (loadingView != null && loadingView.isShown()) {
                    loadingView.dismissLoadingView();
                }
                // Only ret 0 is rendered; any other value is passed to showFailed as the error
                // code.
                if (auth.getRet() == 0) {
                    if (auth.getData() != null) {
                        String instructions = auth.getData().getInstructions();
                        List<AuthListEntity> list = auth.getData().getList();
                        adapter.setInstructions(instructions);
                        if (list != null && list.size() > 0) {
                            rv_content.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                            adapter.setData(list);
                        } else {
                            // With no rows the adapter is cleared, but rv_content stays visible
                            // when instructions text exists so the instructions set above can be
                            // shown. For example, an empty list with empty instructions shows only
                            // ll_empty.
                            adapter.setData(new ArrayList<AuthListEntity>());
                            if (TextUtils.isEmpty(instructions)){
                                ll_empty.setVisibility(View.VISIBLE);
                                rv_content.setVisibility(View.GONE);
                            }else {
                                ll_empty.setVisibility(View.GONE);
                                rv_content.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A null data object shows ll_empty but leaves rv_content's visibility as
                        // it was.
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

}
