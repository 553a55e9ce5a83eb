/*
 * Adds one full-height empty-state row to the vlayout list; tapping it opens the login screen. The
 * row is a LoadingView built in code rather than inflated. Every bind resizes it and switches it
 * into its empty state with a fixed image and a message from resources.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.LoadingView;

/**
 * 空数据View，点击跳转登录
 */
public class InfoFlowEmptyAdapter extends BaseDelegateAdapter {

    private Context context;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolder((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public InfoFlowEmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // No layout is inflated: the LoadingView itself is the row, and bindHolder gets it back
        // through getConvertView.
        return new BaseViewHolder(new LoadingView(context));
    }

    public void bindHolder(BaseViewHolder holder, int position, int offsetTotal) {
        LoadingView loadingView = (LoadingView) holder.getConvertView();

        // Height is the screen height minus 95dp in pixels. For example, on a 1920px screen where
        // 95dp is 285px, the row is 1635px tall.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenConfig.screenHeight - ResourceUtil.dip2px(context, 95.0F)));

        // The empty state is reapplied on every bind, so a recycled view always shows the image
        // and message.
        loadingView.showEmpty(R.mipmap.draft_empty, context.getResources().getString(R.string.pai_friend_dynamic_not_loading), false);

        // The listener is replaced on each bind and always starts LoginActivity from the adapter's
        // context.
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public Object getItem() {
        // No data backs this row, so there is no item to return.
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
