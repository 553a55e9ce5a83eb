/*
 * Renders one feed row that holds a pager of icon grids. The delegate adapter reports a single
 * item, and binding it builds a new IconPagerAdapter from the entity. That pager splits the
 * entity's items into pages of itemsPerRow × rowNum icons, and each page is its own grid
 * RecyclerView sharing the viewPool handed in. The title bar and the circle indicator are shown or
 * hidden from the entity's flag and the page count. GridSpacingDecoration gives every grid cell a
 * top gap and, for four columns, side gaps.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow3.IconEntranceHolder.IconGridAdapter;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class IconEntranceAdapter extends DelegateAdapter.Adapter {

    private Context context;

    private InfoFlowIconEntranceEntity entity;

    /**
     * Passed to every page grid created in createPages, so icon holders can be reused across pages
     * and by any other list given the same pool.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private LayoutInflater inflater;

    public IconEntranceAdapter(Context context, InfoFlowIconEntranceEntity entity,
                               RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.entity = entity;
        this.viewPool = viewPool;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntranceHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindEntranceHolder((EntranceViewHolder) holder, position);
    }

    /**
     * viewType is not used; this adapter only ever reports type 209.
     */
    public EntranceViewHolder createEntranceHolder(ViewGroup parent, final int viewType) {
        EntranceViewHolder holder = new EntranceViewHolder(inflater.inflate(R.layout.item_info_flow_icon_entrance,
                parent, false));
        return holder;
    }


    public void bindEntranceHolder(EntranceViewHolder holder, int position) {
        holder.bindData(context, entity, viewPool);
    }

    @Override
    public int getItemCount() {
        // Always one row however many icons there are; the paging happens inside the row's
        // ViewPager.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 209;
    }

    class EntranceViewHolder extends BaseViewHolder {

        EntranceViewHolder(View view) {
            super(view);
        }

        public void bindData(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool viewPool) {
            WrapContentHeightViewPager viewPager = getView(R.id.viewpager);
            ConstraintLayout topLayout = getView(R.id.top);
            TextView titleView = getView(R.id.tv_title);
            // A new pager adapter, and with it a new set of page RecyclerViews, is built on every
            // bind, so a rebind reflects the entity's current items and settings.
            IconPagerAdapter adapter = new IconPagerAdapter(context, entity, viewPool);
            viewPager.setAdapter(adapter);
            // The title bar shows only when show_title is exactly 1; any other value hides it.
            if (entity.getShow_title() == 1) {
                topLayout.setVisibility(View.VISIBLE);
                titleView.setText(entity.getTitle());
            } else {
                topLayout.setVisibility(View.GONE);
            }

            CircleIndicator circleIndicator = getView(R.id.circleIndicator);
            // With zero or one page there is nothing to switch between. getCount returns 1
            // whenever rowNum is 0.
            if (adapter.getCount() <= 1) {
                circleIndicator.setVisibility(View.GONE);
            } else {
                //存在两页以上,显示指示器
                circleIndicator.setVisibility(View.VISIBLE);
                circleIndicator.setViewPager(viewPager);
            }
        }

        class IconPagerAdapter extends PagerAdapter {

            private Context context;
            private RecyclerView.RecycledViewPool viewPool;

            /**
             * One RecyclerView per page, made up front in createPages and reused by
             * instantiateItem; its size equals getCount at construction time.
             */
            private List<RecyclerView> pageViews = new ArrayList<RecyclerView>();
            private List<InfoFlowIconEntranceEntity.Item> items;
            /**
             * A value of 0 means no row limit, so all items go on one page.
             */
            private int rowNum;//行数
            private int itemsPerRow;//一排有多少个图标
            private InfoFlowIconEntranceEntity entity;

            public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity entity, RecyclerView.RecycledViewPool viewPool) {
                this.context = context;
                this.viewPool = viewPool;
                this.items = entity.getItems();
                this.itemsPerRow = entity.getItem_per_row();
                this.rowNum = entity.getRow_num();
                this.entity = entity;

                // createPages calls getCount, which reads items, itemsPerRow and rowNum, so those
                // fields must be assigned before this call.
                createPages();
            }

            private void createPages() {
                for (int i = 0; i < getCount(); i++) {
                    RecyclerView recyclerView = new RecyclerView(context);
                    // The span count equals itemsPerRow, so each grid row holds exactly one row of
                    // icons.
                    GridLayoutManager layoutManager = new GridLayoutManager(context, itemsPerRow);
                    recyclerView.setRecycledViewPool(viewPool);
                    // Children go back to the shared pool when the grid is detached, for example
                    // when its page is removed from the pager.
                    layoutManager.setRecycleChildrenOnDetach(true);
                    recyclerView.setHasFixedSize(true);
                    //添加间距
                    recyclerView.addItemDecoration(new GridSpacingDecoration(context, itemsPerRow));
                    recyclerView.setLayoutManager(layoutManager);
                    pageViews.add(recyclerView);
                }
            }

            @Override
            public int getCount() {
                if (rowNum == 0) {
                    //不限制行数
                    return 1;
                } else {
                    //限制行数
                    int itemSize = items.size();
                    // Worked example: 10 items, 4 per row, 2 rows gives a page size of 8. 10 % 8 =
                    // 2, so 10 / 8 + 1 = 2 pages. With 16 items there are exactly 2 pages, and
                    // with 0 items there are 0 pages.
                    if (itemSize % (itemsPerRow * rowNum) == 0) {
                        return itemSize / (itemsPerRow * rowNum);
                    } else {
                        return itemSize / (itemsPerRow * rowNum) + 1;
                    }
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Page views are reused, so a view may still sit in an earlier container; it is
                // detached before being added again.
                RecyclerView recyclerView = pageViews.get(position);
                ViewGroup viewGroup = ((ViewGroup) recyclerView.getParent());
                if (viewGroup != null) {
                    viewGroup.removeView(recyclerView);
                }

                List<InfoFlowIconEntranceEntity.Item> dataList;
                if (rowNum == 0) {
                    dataList = items;
                } else {
                    // Slice for this page. With position 1, 4 per row and 2 rows, start is 8 and
                    // end is min(16, size); with 10 items that is items 8 and 9. subList returns a
                    // view backed by items.
                    int start = position * itemsPerRow * rowNum;
                    int end = (position + 1) * itemsPerRow * rowNum > items.size() ?
                            items.size() : (position + 1) * itemsPerRow * rowNum;
                    dataList = items.subList(start, end);
                }
                // An icon_style of 1 passes true; any other value passes false.
                IconGridAdapter adapter = new IconGridAdapter(context, dataList, entity.getIcon_style() == 1);
                recyclerView.setAdapter(adapter);
                container.addView(recyclerView);
                // The page view itself is the key object; isViewFromObject matches it by identity.
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view only if the position is in range and the view still has a
                // parent. The removal goes through the given container.
                if (position < pageViews.size()) {
                    ViewGroup viewGroup = ((ViewGroup) pageViews.get(position).getParent());
                    if (viewGroup != null) {
                        container.removeView(pageViews.get(position));
                    }
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            /**
             * 数据刷新时强制重建页面
             */
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        }

    }

    /**
     * 设置图片间距
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;//网格布局列数

        private int topSpace;//顶部间距
        private int edgeSpace;//边界间距
        private int columnSpace;//列间距

        /**
         * Spacing values are converted from dp to pixels once here. Only a four-column grid gets
         * 4dp edge and column gaps; every other span count gets 0.
         */
        public GridSpacingDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;

            topSpace = ResourceUtil.dp2px(context, 5.0F);

            if (spanCount == 4) {
                //4列,添加左右间距
                edgeSpace = ResourceUtil.dp2px(context, 4.0F);
                columnSpace = ResourceUtil.dp2px(context, 4.0F);
            } else {
                edgeSpace = ResourceUtil.dp2px(context, 0.0F);
                columnSpace = ResourceUtil.dp2px(context, 0.0F);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the adapter position modulo spanCount. With 4 columns,
            // positions 0, 4 and 8 take the first branch and get columnSpace on the right, while 3
            // and 7 get edgeSpace on the left. When spanCount is 1, every position lands in the
            // first branch.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition % spanCount == 0) {
                //第一列
                outRect.set(0, topSpace, columnSpace, 0);
            } else if (itemPosition % spanCount == spanCount - 1) {
                //最后一列
                outRect.set(edgeSpace, topSpace, 0, 0);
            } else {
                // Middle columns get only the top gap.
                outRect.set(0, topSpace, 0, 0);
            }
        }
    }

}
