/*
 * Renders an icon-entrance module as a pager of icon grids, with an optional title bar and a page
 * indicator. bind creates an IconPagerAdapter, which splits the entity's items into pages of
 * item_per_row × row_num icons. The adapter builds one grid RecyclerView per page up front, all
 * sharing the caller's view pool and using IconSpacingDecoration. When a page is instantiated, it
 * gets an IconGridAdapter over that page's slice of items. Each grid cell shows its icon and a
 * "new" or "hot" badge, and clears an unread "new" badge when a click passes the access check.
 */
package com.pelmevex.app76899.activity.infoflow3;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ReadRecordManager;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.CircleIndicator;
import com.pelmevex.app76899.wedgit.WrapContentHeightViewPager;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标入口模块
 */

public class IconEntranceHolder extends BaseViewHolder {

    public IconEntranceHolder(View itemView) {
        super(itemView);
    }

    /**
     * Builds a new pager adapter on every call, so every page and its grid are rebuilt on each
     * rebind. The indicator is hidden when there are zero or one pages.
     */
    public void bind(Context context, InfoFlowIconEntranceEntity iconEntrance, RecyclerView.RecycledViewPool sharedPool) {

        WrapContentHeightViewPager wrapContentHeightViewPager = (WrapContentHeightViewPager) getView(R.id.viewpager);
        ConstraintLayout topLayout = (ConstraintLayout) getView(R.id.top);
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        //获取有关根据item_per_row和row_num适配条目数量的所有信息
        IconPagerAdapter iconPagerAdapter = new IconPagerAdapter(context, iconEntrance, sharedPool);
        // The adapter is set before the indicator is attached further down, so the indicator gets
        // a pager that already has an adapter.
        wrapContentHeightViewPager.setAdapter(iconPagerAdapter);

        //设置标题
        if (iconEntrance.getShow_title() == 1) {
            topLayout.setVisibility(View.VISIBLE);
            tvTitle.setText(iconEntrance.getTitle());
        } else {
            topLayout.setVisibility(View.GONE);
        }

        //CircleIndicator
        CircleIndicator circleIndicator = (CircleIndicator) getView(R.id.circleIndicator);
        // getCount is 1 when row_num is 0, and 0 when the item list is empty, so in both cases no
        // indicator shows.
        if (iconPagerAdapter.getCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
            circleIndicator.setViewPager(wrapContentHeightViewPager);
        }

    }

    /**
     * Holds one prebuilt RecyclerView per page in pageViews, indexed by page position.
     * instantiateItem attaches the page and gives it a fresh grid adapter for that page's slice.
     * destroyItem only detaches the page, so the same RecyclerView is reused when its page comes
     * back.
     */
    class IconPagerAdapter extends PagerAdapter {
        private Context context;
        private List<InfoFlowIconEntranceEntity.Item> items;
        /**
         * Filled once in the constructor, so its size equals getCount at that time. Later calls
         * look pages up by position.
         */
        private List<RecyclerView> pageViews = new ArrayList<>();
        private int itemsPerRow;
        private int rowNum;
        private InfoFlowIconEntranceEntity entity;
        private RecyclerView.RecycledViewPool sharedPool;

        public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity iconEntrance, RecyclerView.RecycledViewPool sharedPool) {
            this.context = context;
            this.sharedPool = sharedPool;
            items = iconEntrance.getItems();
            itemsPerRow = iconEntrance.getItem_per_row();
            rowNum = iconEntrance.getRow_num();
            entity = iconEntrance;

            // Must run after items, itemsPerRow and rowNum are assigned, because getCount reads
            // all three.
            createPages();
        }

        private void createPages() {
            for (int i = 0; i < getCount(); i++) {
                RecyclerView recyclerView = new RecyclerView(context);
                // The span count is itemsPerRow, so each grid row holds one configured row of
                // icons. GridLayoutManager rejects a span count below 1.
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, itemsPerRow);
                // All pages, and any other list given the same pool, draw icon cells from one
                // pool, so cells scrolled off one page can serve another.
                recyclerView.setRecycledViewPool(sharedPool);

                // When a page RecyclerView leaves the window, its children go back into the shared
                // pool instead of staying attached to the detached page.
                mGridLayoutManager.setRecycleChildrenOnDetach(true);
                recyclerView.addItemDecoration(new IconSpacingDecoration(context, itemsPerRow));
                recyclerView.setLayoutManager(mGridLayoutManager);
                pageViews.add(recyclerView);
            }
        }

        @Override
        public int getCount() {
            if (rowNum == 0) {//在num为0的情况下返回pager数量为1
                return 1;
            }
            // Ceiling division by page size. For example, with 11 items, 4 per row and 2 rows, the
            // page size is 8 and 11 % 8 = 3, so the count is 11 / 8 + 1 = 2. With 16 items it is
            // exactly 2. itemsPerRow must be nonzero here whenever rowNum is nonzero.
            return items.size() % (itemsPerRow * rowNum) == 0
                    ? items.size() / (itemsPerRow * rowNum)
                    : items.size() / (itemsPerRow * rowNum) + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView view = pageViews.get(position);
            // The prebuilt view may still be attached from an earlier instantiation. It is
            // detached first because addView throws when the child already has a parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            List<InfoFlowIconEntranceEntity.Item> subItems;
            if (rowNum == 0) {//行数为0时，一页显示全部图标
                subItems = this.items;
            } else {

                // The end index is clamped to the list size. For example, on page 1 with 8 icons
                // per page and 11 items, (1+1)*8 = 16 > 11, so the end is 11 and the slice is
                // items 8 to 10.
                int endIndex = (position + 1) * itemsPerRow * rowNum > items.size() ? items.size() : (position + 1) * itemsPerRow * rowNum;
                // subList is backed by items, so subscript changes made by the grid's click
                // handler land on the same Item objects the entity holds.
                subItems = items.subList(position * itemsPerRow * rowNum, endIndex);
            }
            // An icon_style of 1 selects circular icons. Any other value keeps the cell's default
            // image hierarchy.
            view.setAdapter(new IconGridAdapter(context, subItems, entity.getIcon_style() == 1));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container,  int position, @NonNull Object object) {
            // Guards against positions beyond the prebuilt list. The view is removed only while it
            // is still attached somewhere.
            if (position < pageViews.size()) {
                ViewGroup parent = (ViewGroup) pageViews.get(position).getParent();
                if (parent != null) {
                    container.removeView(pageViews.get(position));
                }
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page after a data
            // change, instead of keeping existing pages.
            return POSITION_NONE;
        }
    }

    /**
     * Binds one page's slice of icon items into grid cells inflated from home_grid_item.
     */
    public static class IconGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<InfoFlowIconEntranceEntity.Item> items;
        private Context context;
        private boolean isCircleStyle;
        /**
         * Created lazily on the first circular bind, then reused as both the placeholder and the
         * failure image for every cell of this adapter.
         */
        private ColorDrawable placeholderDrawable;

        public IconGridAdapter(Context context, List<InfoFlowIconEntranceEntity.Item> items, boolean isCircleStyle) {
            this.context = context;
            this.items = items;
            this.isCircleStyle = isCircleStyle;
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            View iconItemView = LayoutInflater.from(context)
                    .inflate(R.layout.home_grid_item, parent, false);
            return new BaseViewHolder(iconItemView);
        }

        /**
         * Each bind sets the title, an optional circular hierarchy, the icon image, the badges and
         * a click listener that captures this item and position.
         */
        public void bindItem(BaseViewHolder holder, final int position) {
            final InfoFlowIconEntranceEntity.Item item = items.get(position);
            TextView textView = (TextView) holder.getView(R.id.tv_name);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.sdv_icon);

            ImageView newImage = (ImageView) holder.getView(R.id.imv_new);
            ImageView hotImage = (ImageView) holder.getView(R.id.imv_hot);

            textView.setText(item.getTitle());

            //设置背景画
            if (isCircleStyle) {
                if (placeholderDrawable == null) {
                    placeholderDrawable = new ColorDrawable(context.getResources().getColor(R.color.grey_image_default_bg));
                }
                // A new circular hierarchy is built on each bind and replaces whatever hierarchy
                // the recycled view had.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setRoundingParams(RoundingParams.asCircle())
                        .setFailureImage(placeholderDrawable)
                        .setPlaceholderImage(placeholderDrawable)
                        .build();
                simpleDraweeView.setHierarchy(hierarchy);
            }

            // The concatenation turns the icon value into a String, and the image is requested
            // resized to 150 × 150.
            ImageLoader2.loadResizedImage(simpleDraweeView, item.getIcon() + "", 150, 150);

            // Subscript 0 hides both badges. Subscript 1 shows "new" unless the id is recorded as
            // read. Subscript 2 shows "hot". Any other value leaves the recycled cell's badge
            // visibility as it was.
            if (item.getSubscript() == 0) {
                newImage.setVisibility(View.GONE);
                hotImage.setVisibility(View.GONE);
            } else if (item.getSubscript() == 1) {
                if (ResourceUtil.isItemRead(item.getId())) {
                    newImage.setVisibility(View.GONE);
                    hotImage.setVisibility(View.GONE);
                } else {
                    newImage.setVisibility(View.VISIBLE);
                    hotImage.setVisibility(View.GONE);
                }
            } else if (item.getSubscript() == 2) {
                newImage.setVisibility(View.GONE);
                hotImage.setVisibility(View.VISIBLE);
            }

            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that come too quickly are dropped before the access check or read
                    // marking.
                    if (ResourceUtil.isFastClick()) {
                        return;
                    }
                    // The unread badge is cleared only when checkAccess returns 0.
                    int result = ResourceUtil.checkAccess(context, item.getDirect(), item.getNeed_login());
                    if (result == 0) {
                        if (item.getSubscript() == 1) {
                            ResourceUtil.markItemRead(item.getId());
                            // Setting the subscript to 0 on the shared item, then rebinding this
                            // position, takes the hide-both branch on the next bind.
                            item.setSubscript(0);
                            notifyItemChanged(position);
                        }
                    }
                    // Runs for every click that passes the fast-click guard, whatever the access
                    // result.
                    ReadRecordManager.getInstance().markRead(item.getId());
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The shared pool stores views by type, so every icon cell uses one fixed type and can
            // be reused by any page's grid.
            return 1000;
        }
    }

    /**
     * Adds 5dp above every cell. With exactly 4 columns, it also adds 4dp of inner spacing: right
     * padding on the first column and left padding on the last. For other column counts, the
     * horizontal offsets are 0.
     */
    class IconSpacingDecoration extends RecyclerView.ItemDecoration {
        private int startOffset;
        private int endOffset;
        private int topOffset;
        private int spanCount;

        public IconSpacingDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            //设置间隔
            this.topOffset = ResourceUtil.dp2px(context, 5);
            if (spanCount == 4) {
                this.startOffset = ResourceUtil.dp2px(context, 4);
                this.endOffset = ResourceUtil.dp2px(context, 4);
            } else {
                this.startOffset = ResourceUtil.dp2px(context, 0);
                this.endOffset = ResourceUtil.dp2px(context, 0);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Column is position modulo span. For example, with 4 columns, position 4 is first
            // (right 4dp), 7 is last (left 4dp) and 5 is middle. With one column, every cell takes
            // the first branch.
            if (pos % spanCount == 0) {
                outRect.set(0, topOffset, endOffset, 0);
            } else if (pos % spanCount == spanCount - 1) {
                outRect.set(startOffset, topOffset, 0, 0);
            } else {
                outRect.set(0, topOffset, 0, 0);
            }

        }
    }
}
