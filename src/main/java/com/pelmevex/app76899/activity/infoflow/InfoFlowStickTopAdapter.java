/*
 * Renders a pinned block as one row holding a nested RecyclerView of the entity's items, folded to
 * the first initialCount items or unfolded to all of them. The fields expanded, foldState and
 * expandedCount are shared between bindHolder and the click listener it installs. Binding picks
 * the visible slice from them, and a click on the toggle row flips foldState, updates
 * expandedCount and swaps the inner adapter's items directly without a rebind. Folding back posts
 * a ResultCode carrying index on the application bus. The nested list shares the outer
 * RecycledViewPool.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow2.InfoFlowAdapter2;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.pelmevex.app76899.event.ResultCode;
import com.pelmevex.app76899.wedgit.CustomRecyclerView;

public class InfoFlowStickTopAdapter  extends DelegateAdapter.Adapter {

    private Context context;
    private LayoutHelper layoutHelper;

    // 收起时显示initialCount个
    private int initialCount;
    /**
     * Holds how many items the user last chose to see once expanded is true: initialCount after
     * folding, and the full item count after unfolding.
     */
    private int expandedCount;


    private InfoFlowStickTopEntity entity;
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool pool;
    /**
     * Stays false until the first click on the toggle row and nothing here sets it back. Once
     * true, bindHolder uses the expandedCount branch.
     */
    private boolean expanded;
    // 标记列表的收起或展开状态 0 - 展开  1 - 收起
    private int foldState = 1;
    private int index;

    public InfoFlowStickTopAdapter(Context context, InfoFlowStickTopEntity entity,
            RecyclerView.RecycledViewPool pool, int initialCount, int index) {
        this.context = context;
        // Created once and returned from onCreateLayoutHelper() on every call.
        this.layoutHelper=new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.entity = entity;
        this.initialCount = initialCount;
        this.expandedCount=initialCount;
        this.index = index;
        this.pool = pool;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StickTopViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public  StickTopViewHolder createHolder(ViewGroup parent, int viewType) {
        return new StickTopViewHolder(inflater.inflate(R.layout.item_info_flow_stick_top,
                parent, false), context, pool);
    }

    public void bindHolder(final StickTopViewHolder holder, int position) {
        // Holders are recycled, so the inner list is emptied before a slice is set.
        holder.innerAdapter.clearItems();
        int size = entity.getItems().size();
        // Before any click, with initialCount 3 and 5 items, the first 3 are shown with the
        // read-more toggle. With 3 or fewer items, all are shown and the toggle row is hidden.
        if (!expanded) {
            if (size > initialCount) {
                // 收起时显示指定个数
                holder.innerAdapter.setItems(entity.getItems().subList(0, initialCount));
                holder.container.setVisibility(View.VISIBLE);
                holder.moreText.setText(context.getString(R.string.read_more));
                holder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                foldState = 1;
            } else {
                // 全部显示
                holder.innerAdapter.setItems(entity.getItems());
                holder.container.setVisibility(View.GONE);
                holder.moreText.setText(context.getString(R.string.take_up_all));
                holder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                foldState = 0;
            }
        } else {
            // After a click, the toggle row is always shown. Example: initialCount 3, 5 items,
            // unfolded so expandedCount is 5. Since 5 > 5 is false, a rebind keeps all 5 visible,
            // while after folding expandedCount is 3 and the rebind takes the first branch.
            holder.container.setVisibility(View.VISIBLE);
            if (size > expandedCount) {
                // 收起时显示指定个数
                holder.innerAdapter.setItems(entity.getItems().subList(0, initialCount));
                holder.moreText.setText(context.getString(R.string.read_more));
                holder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                foldState = 1;
            } else {
                // 全部显示
                foldState = 0;
                holder.moreText.setText(context.getString(R.string.take_up_all));
                holder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                holder.innerAdapter.setItems(entity.getItems());
            }
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // foldState 0 means everything is shown, so this click folds, and otherwise it
                // unfolds. Text, arrow and items are changed on the holder here rather than
                // through a notify call.
                expanded = true;
                if (foldState == 0) {
                    holder.moreText.setText(context.getString(R.string.read_more));
                    holder.arrowIcon.setImageResource(R.mipmap.icon_more_down);
                    foldState = 1;
                    holder.innerAdapter.clearItems();
                    holder.innerAdapter.setItems(entity.getItems().subList(0, initialCount));
                    expandedCount = initialCount;
                    // Only the folding path posts this event, using the index given at
                    // construction.
                    MyApplication.getBus().post(new ResultCode(index));
                } else {
                    holder.moreText.setText(context.getString(R.string.take_up_all));
                    holder.arrowIcon.setImageResource(R.mipmap.icon_more_up);
                    foldState = 0;
                    // Remembered so that a later rebind keeps the full list visible.
                    expandedCount = entity.getItems().size();
                    holder.innerAdapter.clearItems();
                    holder.innerAdapter.setItems(entity.getItems());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 116;
    }

    static class StickTopViewHolder extends RecyclerView.ViewHolder {

        CustomRecyclerView contentView;
        TextView moreText;
        ImageView arrowIcon;
        LinearLayout container;
        private InfoFlowAdapter2 innerAdapter;
        private VirtualLayoutManager layoutManager;


        public StickTopViewHolder(View itemView, Context context, RecyclerView.RecycledViewPool pool) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_top);
            contentView = (CustomRecyclerView) itemView.findViewById(R.id.rv_content);
            moreText = (TextView) itemView.findViewById(R.id.tv_view_more);
            arrowIcon = (ImageView) itemView.findViewById(R.id.img_down);

            // Each holder gets its own VirtualLayoutManager, which is also handed to the inner
            // InfoFlowAdapter2, while the view pool is the one shared by the outer adapter.
            layoutManager = new VirtualLayoutManager(context);
            contentView.setLayoutManager(layoutManager);

            innerAdapter = new InfoFlowAdapter2(context, pool, layoutManager, true);
            contentView.setAdapter(innerAdapter);
            contentView.setRecycledViewPool(pool);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
