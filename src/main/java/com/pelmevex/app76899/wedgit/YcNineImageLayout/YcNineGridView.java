/*
 * Reuses its image children across bindings. bindData trims or adds SimpleDraweeViews to match the
 * picture count, optionally loads their URLs, sets their tap handlers, then requests layout.
 * onMeasure and onLayout both take the cell size from cellSize, so they agree on one square cell
 * and a fixed gap, and place pictures left to right, three per row.
 */
package com.pelmevex.app76899.wedgit.YcNineImageLayout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Up to nine pictures of a pai in a grid of three columns of squares (one picture alone is shown
 * larger). While the list is scrolling the cells are laid out but not loaded; binding again with
 * scrolling false loads them. A tap opens the pai, or the ad's target for an ad.
 */
public class YcNineGridView extends ViewGroup {

    /**
     * Pictures beyond the ninth are ignored.
     */
    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    /**
     * Gap between cells in both directions: 4dp, in pixels.
     */
    private int spacing;

    public YcNineGridView(Context context) {
        this(context, null);
    }

    public YcNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void bindData(final InfoFlowPaiEntity entity, boolean scrolling, final int isAd) {
        // The bound entity is stored as the view's tag.
        setTag(entity);
        List<CommonAttachEntity> attaches = entity.getAttaches();
        // A null attachment list counts as zero pictures.
        int count = attaches == null ? 0 : Math.min(attaches.size(), MAX);
        // Extra cells are removed from the end and missing ones appended, so existing image views
        // are kept and reused when the count stays the same.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addView(new SimpleDraweeView(getContext()));
        }
        // With no pictures the grid is hidden and takes no space.
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            SimpleDraweeView imageView = (SimpleDraweeView) getChildAt(i);
            // Loading is skipped while the list scrolls; the caller binds again with scrolling
            // false to load.
            if (!scrolling) {
                imageView.setImageURI(Uri.parse(attaches.get(i).getUrl() + ""));
            }
            // The listener is replaced on every bind, so a reused cell opens the entity bound
            // last, not an earlier one.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAd 1 routes the tap through ResourceUtil.jumpByType with the entity's
                    // target type, id and URL; any other value opens PaiDetailActivity with the id
                    // as a String extra.
                    if (isAd == 1) {
                        ResourceUtil.jumpByType(getContext(), entity.getTo_type(), entity.getTo_id() + "", "",
                                entity.getTo_url(), 0, "");
                    } else {
                        Intent intent = new Intent(getContext(), PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        getContext().startActivity(intent);
                    }
                }
            });
        }
        // The child count, and with it the height, may have changed.
        requestLayout();
    }

    /**
     * A single picture gets two thirds of the width; otherwise three cells and two gaps fill it.
     * Example: 300px wide with a 12px gap gives (300 - 24) / 3 = 92px cells, or 200px for one
     * picture.
     */
    private int cellSize(int width) {
        if (getChildCount() == 1) {
            return width * 2 / 3;
        }
        return (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the spec size alone, minus padding, whatever the spec's mode.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int cell = cellSize(width);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // Rows round up, and 4 pictures fill 2 rows as three then one, not a two-by-two square.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        // Example: 5 pictures with 92px cells and a 12px gap need 2 rows, 2 * 92 + 12 = 196px plus
        // padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            // The column is the index mod 3 and the row is the index div 3; each step adds one
            // cell and one gap. Example: with 92px cells, index 4 sits at column 1, row 1, offset
            // (104, 104) from the padding.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
