/*
 * Shows one full-height row that is either a loading spinner or a failure view with a retry
 * action. loadState starts at 1, which means loading. showRetry switches it to 2, stores the error
 * code and retry listener, and calls notifyDataSetChanged so the next bind shows the failure view.
 * Nothing in this class sets the state back to loading.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.LoadingView;

/**
 * 加载View
 */
public class InfoFlowLoadingAdapter extends BaseDelegateAdapter {

    private Context context;
    /**
     * 1 means loading. Any other value makes bindHolder show the failure view with errorCode.
     */
    private int loadState = 1;
    private int errorCode;
    /**
     * Stays null until showRetry runs, so while loading the failed-click listener is set to null.
     */
    private View.OnClickListener clickCallBack;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolder((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public InfoFlowLoadingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new LoadingView(context));
    }

    public void bindHolder(BaseViewHolder holder, int position, int offsetTotal) {
        LoadingView loadingView = (LoadingView) holder.getConvertView();
        // Same sizing as the empty row: screen height minus 95dp in pixels, full width.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenConfig.screenHeight - ResourceUtil.dip2px(context, 95.0F)));
        // The listener is set before the state is chosen, so the failure view already has it when
        // it appears.
        loadingView.setOnFailedClickListener(clickCallBack);
        // Both branches run on every bind, so a recycled LoadingView always matches the current
        // loadState.
        if (loadState == 1) {
            loadingView.showLoading(false);
        } else {
            loadingView.showFailed(false, errorCode);
        }

    }

    /**
     * 显示加载失败
     */
    public void showRetry(int errorCode, View.OnClickListener clickCallBack) {
        // Switches to the failure branch for every later bind of this adapter.
        loadState = 2;
        this.errorCode = errorCode;
        this.clickCallBack = clickCallBack;
        // The rebind is what applies the new state; without it the row keeps showing the spinner.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem() {
        return null;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1014;
    }
}
