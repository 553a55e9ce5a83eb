/*
 * Splits the gift list into ViewPager pages, each a four-column RecyclerView grid. All pages share
 * one RecycledViewPool, so cells move between pages. Every page is built up front in the
 * constructor. Each instantiateItem then gives its page a new GiftAdapter over that page's slice
 * of the list.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.entity.gift.GiftDialogEntity;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    private RecyclerView.RecycledViewPool recycledViewPool;
    private int pageSize = 0;
    private Context context;
    private List<RecyclerView> pages = new ArrayList<>();
    private List<GiftDialogEntity> gifts;

    public GiftPagerAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;

        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }

        // pageSize is the number of four-gift rows on a page: size/4 + 1, capped at 2. For
        // example, 3 gifts give 1 row and 10 gifts give 3, capped to 2, so 8 gifts per page.
        if (this.gifts.size() > 0) pageSize = this.gifts.size() / 4 + 1;
        if (pageSize > 2) pageSize = 2;

        recycledViewPool =  new RecyclerView.RecycledViewPool();

        initPages();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // an empty gift list leaves pageSize at 0 and has no pages
        if (pageSize == 0) {
            return 0;
        }
        // This is the ceiling of gifts over gifts per page. 10 gifts with pageSize 2 give 10/8 =
        // 1, plus 1 for the remainder of 2, so 2 pages.
        return gifts.size() / (4 * pageSize) + (gifts.size() % (4 * pageSize) == 0 ? 0 : 1);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    private void initPages() {
        for (int i = 0; i < getCount(); i++) {
            RecyclerView page = new RecyclerView(context);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            page.setRecycledViewPool(recycledViewPool);
            // Recycling on detach returns a page's cells to the shared pool when the page leaves
            // the window.
            layoutManager.setRecycleChildrenOnDetach(true);
            page.addItemDecoration(new GridSpacingDecoration(context, 4));
            page.setLayoutManager(layoutManager);
            pages.add(page);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = pages.get(position);
        // The slice runs from position·4·pageSize to the smaller of start·pageSize and the list
        // size. For 10 gifts, pageSize 2 and position 1: start is 8, so the slice is 8 to min(16,
        // 10), which is items 8–9.
        int start = (position + 1) * 4,
                end = start * pageSize > gifts.size() ? gifts.size() : start * pageSize;

        List<GiftDialogEntity> gifts = this.gifts.subList((start - 4) * pageSize, end);
        // A view can have only one parent, so a page still attached elsewhere is removed before
        // addView.
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        if (parent != null) {
            parent.removeView(recyclerView);
        }
        recyclerView.setAdapter(new GiftAdapter(context, gifts));
        container.addView(recyclerView);

        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions without a built page are ignored.
        if (position < pages.size()) {
            ViewGroup parent = (ViewGroup) pages.get(position).getParent();
            if (parent != null) {
                container.removeView(pages.get(position));
            }
        }
    }

    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private Context context;

        public GridSpacingDecoration(Context context, int count) {
            spanCount = count;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first row, adapter positions 0–3 when spanCount is 4, gets a 5 dp top
            // offset.
            if (parent.getChildAdapterPosition(view) / spanCount == 0) {
                outRect.set(0, ResourceUtil.dp2px(context, 5.0F), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
