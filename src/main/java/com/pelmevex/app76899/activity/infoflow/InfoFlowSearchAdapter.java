/*
 * Shows a single search entry row whose text comes from an InfoFlowSearchEntity. Tapping the row
 * starts ForumSearchActivity through an explicit Intent built with the adapter's context.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumSearchActivity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSearchEntity;

public class InfoFlowSearchAdapter extends DelegateAdapter.Adapter {

    private Context context;

    private InfoFlowSearchEntity entity;

    private LayoutHelper layoutHelper;

    private int itemCount = 0;

    private LayoutInflater inflater;


    public InfoFlowSearchAdapter(Context context, InfoFlowSearchEntity entity) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        // itemCount starts at 0 and is set to 1 here; getItemCount returns it, so the adapter adds
        // one row.
        this.itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    static class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        /**
         * The whole row is clickable through this root frame, not only the text.
         */
        FrameLayout rootLayout;

        public SearchViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.tv_text);
            rootLayout = (FrameLayout) v.findViewById(R.id.fl_root);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public SearchViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(inflater.inflate(R.layout.item_forum_search, parent,
                false));

    }



    public void bindItemHolder(final SearchViewHolder holder, final int position) {
        // With a null entity, the holder is left with no text set and no click listener.
        if(entity != null) {
            holder.textView.setText(entity.getText());
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Intent carries no extras, so the row's text is not passed to the search
                    // screen.
                    Intent searchIntent = new Intent(context, ForumSearchActivity.class);
                    context.startActivity(searchIntent);
                }
            });
        }
    }

    //=========================RecyclerView adapter func=========================
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a SearchViewHolder.
        bindItemHolder((SearchViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 131;
    }
}
