/*
 * RecyclerView adapter base over a list of T that can surround the data rows with a header, a
 * load-more row, a footer and an empty view. getItemCount and getItemViewType decide which of
 * those rows exist and where, and createBaseViewHolder builds a holder for each kind.
 * onBindViewHolder hands data rows to the subclass convert, while binding the load-more row asks
 * the LoadMoreListener for the next page. Data indexes are layout positions minus getHeaderCount,
 * which is 0 or 1.
 */
package com.pelmevex.app76899.base.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.animation.AnimatorProvider;
import com.pelmevex.app76899.base.adapter.animation.DefaultAnimatorProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final String TAG = "b";

    /**
     * Reserved view types for the decoration rows; an item type from getItemType equal to one of
     * them would be built and bound as that row instead of as data.
     */
    protected static final int HEADER_VIEW = 0x00000111;

    protected static final int LOADING_VIEW = 0x00000222;

    protected static final int FOOTER_VIEW = 0x00000333;

    protected static final int EMPTY_VIEW = 0x00000555;

    private ItemTouchHelper itemTouchHelper;

    private View.OnTouchListener onTouchListener;

    private View.OnLongClickListener onLongClickListener;

    /**
     * 0 means the drag listener goes on the whole item view; otherwise only the child with this id
     * gets it.
     */
    private int childClickViewId = 0;

    /**
     * Picks either a long-click listener or a touch listener for that child.
     */
    private boolean useLongClick = true;

    private LoadMoreListener loadMoreListener;

    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    private boolean loadMoreEnabled = false;

    /**
     * Set when onLoadMore fires and cleared only by resetLoadMore, so binding the load row again
     * while a page is pending does not request it twice.
     */
    private boolean loadingMore = false;

    private boolean animateOnlyNew = true;

    private boolean animationEnabled = false;

    private Interpolator interpolator = new LinearInterpolator();

    private int animationDuration = 300;

    /**
     * Highest layout position animated so far; -1 means none, and setData resets it so a new list
     * animates from the top.
     */
    private int lastAnimatedPosition = -1;

    private AnimatorProvider customAnimator;

    private AnimatorProvider defaultAnimator = new DefaultAnimatorProvider();

    private View headerView;

    private View footerView;

    private View loadingView;

    private View emptyView;

    /**
     * -1 turns load more off; otherwise the list must hold at least this many items before the
     * load row appears.
     */
    private int loadMoreThreshold = -1;

    protected Context context;

    private boolean hasHeader;

    private boolean hasFooter;

    private boolean emptyShown;

    protected int layoutResId;

    protected List<T> data;

    protected LayoutInflater inflater;

    private View customItemView;

    /**
     * Reported positions exclude the header: with a header, a tap on layout position 3 reaches the
     * listener as data index 2.
     */
    private void setItemListeners(final BaseViewHolder viewHolder) {
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, viewHolder.getLayoutPosition() - getHeaderCount());
                }
            });
        }
        if (itemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickListener.onItemLongClick(v, viewHolder.getLayoutPosition() - getHeaderCount());
                }
            });
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void enableLoadMore(int loadMoreThreshold, boolean loadMoreEnabled) {
        this.loadMoreThreshold = loadMoreThreshold;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BaseRecyclerAdapter(List<T> data) {
        this(0, data);
    }

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty ArrayList so later size checks can run.
        this.data = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }

    public void setData(List<T> data) {
        // When a load listener exists, new data re-enables load more and drops the footer, since
        // both use the slot after the last item.
        this.data = data;
        if (loadMoreListener != null) {
            this.loadMoreEnabled = true;
            footerView = null;
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public int getEmptyCount() {
        return emptyView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Counts the data rows plus one each for the header, the footer and an active load row: 10
        // items with a header and active load more give 1 + 10 + 1 + 0 = 12.
        int count = (shouldLoadMore() ? 1 : 0) + data.size() + getHeaderCount() + getFooterCount();
        // With no data and an empty view, the first check adds a slot when nothing else was
        // counted, turning 0 into 1. The second check adds another slot and sets emptyShown, which
        // getItemViewType needs for EMPTY_VIEW, only for a single header row with hasHeader set or
        // a count still at 0.
        if (data.size() == 0 && emptyView != null) {
            if (count == 0 && (!hasHeader || !hasFooter)) {
                count += getEmptyCount();
            } else if (hasHeader || hasFooter) {
                count += getEmptyCount();
            }
            if ((hasHeader && getHeaderCount() == 1 && count == 1) || count == 0) {
                emptyShown = true;
                count += getEmptyCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // The header, when present, always takes position 0.
        if (headerView != null && position == 0) {
            return HEADER_VIEW;
        }

        // This branch handles an empty list whose empty view was marked shown, placing the empty
        // view and the footer in the first three positions depending on which of header and footer
        // exist.
        if (data.size() == 0 && emptyShown && emptyView != null && position <= 2) {
            if (hasHeader || hasFooter) {
                if (position == 1) {
                    if (headerView == null && (emptyView != null && footerView != null)) {
                        return FOOTER_VIEW;
                    } else if (headerView != null && emptyView != null) {
                        return EMPTY_VIEW;
                    }
                }
            }

            if (position == 0) {
                if (headerView == null) {
                    return EMPTY_VIEW;
                } else if (footerView != null) {
                    return EMPTY_VIEW;
                }
            }
            if (position == 2 && ((hasFooter || hasHeader) && headerView != null && emptyView != null)) {
                return FOOTER_VIEW;
            }
            if ((!hasFooter || !hasHeader) && position == 1) {
                if (footerView != null) {
                    return FOOTER_VIEW;
                }
            }
        } else {

            if (data.size() == 0 && emptyView != null && getItemCount() == ((hasHeader) ? 2 : 1)) {
                if (emptyShown == true) {
                    return EMPTY_VIEW;
                }
            }

            // Right after the data rows comes the load row when load more is on, otherwise the
            // footer: with a header and 10 items, position 11 is that slot and position 12 is the
            // footer when one is set.
            if (position == data.size() + getHeaderCount()) {
                return loadMoreEnabled ? LOADING_VIEW : FOOTER_VIEW;
            }
            if (footerView != null && position == data.size() + getHeaderCount() + 1) {
                return FOOTER_VIEW;
            }
        }
        // All other positions are data rows; the subclass receives the data index, not the layout
        // position.
        return getItemType(position - getHeaderCount());
    }


    /**
     * RecyclerView.Adapter returns 0 here, the type onBindViewHolder treats as a plain animated
     * data row.
     */
    protected int getItemType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        // context and inflater are set only here, so inflateView and subclass code using them work
        // only after a holder has been created.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);

        BaseViewHolder holder;

        switch (viewType) {
            case HEADER_VIEW:
                holder = new BaseViewHolder(headerView);
                break;
            case LOADING_VIEW:
                holder = createLoadingHolder(parent);
                break;
            case FOOTER_VIEW:
                holder = new BaseViewHolder(footerView);
                break;
            case EMPTY_VIEW:
                holder = new BaseViewHolder(emptyView);
                break;
            default:
                // Only data-row holders get the item click listeners; decoration rows never do.
                holder = createItemHolder(parent, viewType);
                setItemListeners(holder);
                break;
        }
        return holder;
    }

    protected BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createDefaultHolder(parent, layoutResId);
    }

    private BaseViewHolder createLoadingHolder(ViewGroup parent) {
        // Without a custom loading view, the def_loading layout is inflated.
        if (loadingView == null) {
            return createDefaultHolder(parent, R.layout.def_loading);
        } else {
            return new BaseViewHolder(loadingView);
        }
    }

    protected BaseViewHolder createDefaultHolder(ViewGroup parent, int layoutResId) {
        // A customItemView, when set, is wrapped as the item instead of inflating layoutResId.
        if (customItemView == null) {
            return new BaseViewHolder(inflateView(layoutResId, parent));
        } else {
            return new BaseViewHolder(customItemView);
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int itemType = holder.getItemViewType();
        // Decoration rows span every column of a StaggeredGridLayoutManager; other layout managers
        // keep their own params.
        if (itemType == EMPTY_VIEW || itemType == HEADER_VIEW || itemType == FOOTER_VIEW || itemType == LOADING_VIEW) {
            setFullSpan2(holder);
        }
    }

    protected void setFullSpan2(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                    .getLayoutParams();
            params.setFullSpan(true);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            // Type 0 rows are converted and animated; other subclass types are converted and
            // passed to bindItem but are not animated.
            case 0:
                BaseViewHolder viewHolder = (BaseViewHolder) holder;
                convert(viewHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                animateItem(holder);
                break;
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                loadMoreIfNeeded(holder);
                break;
            case FOOTER_VIEW:
                break;
            case EMPTY_VIEW:
                break;
            default:
                BaseViewHolder baseHolder = (BaseViewHolder) holder;
                convert(baseHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                bindItem(baseHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                break;
        }

        // Drag wiring applies only to data rows and only when an ItemTouchHelper is present; the
        // holder is stored as the view's tag so the shared listener can tell which row was
        // touched.
        if (itemTouchHelper != null && holder.getItemViewType() != LOADING_VIEW && holder.getItemViewType() != HEADER_VIEW
                && holder.getItemViewType() != EMPTY_VIEW && holder.getItemViewType() != FOOTER_VIEW) {
            if (childClickViewId != 0) {
                View childView = ((BaseViewHolder) holder).getView(childClickViewId);
                if (childView != null) {
                    childView.setTag(holder);
                    if (useLongClick) {
                        childView.setOnLongClickListener(onLongClickListener);
                    } else {
                        childView.setOnTouchListener(onTouchListener);
                    }
                }
            } else {
                holder.itemView.setTag(holder);
                holder.itemView.setOnLongClickListener(onLongClickListener);
            }
        }
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Deprecated
    protected void bindItem(BaseViewHolder holder, T item) {
    }

    public void setFooterView(View footerView) {
        // Setting a footer switches load more off, because both use the slot after the last data
        // row.
        loadMoreEnabled = false;
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * The argument becomes loadMoreEnabled, and clearing loadingMore lets the next binding of the
     * load row request another page.
     */
    public void resetLoadMore(boolean loadMoreThreshold) {
        loadMoreEnabled = loadMoreThreshold;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> appList, boolean isMasked) {
        // Items already present by equals are skipped, so a repeated page adds no duplicate rows;
        // the second argument then decides whether load more stays on.
        for (T entityPai : appList) {
            if (!data.contains(entityPai)) {
                data.add(entityPai);
            }
        }
        resetLoadMore(isMasked);
    }

    private void loadMoreIfNeeded(RecyclerView.ViewHolder holder) {
        // Fires at most once until resetLoadMore clears loadingMore.
        if (!shouldLoadMore() || loadingMore) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }

    private void animateItem(RecyclerView.ViewHolder holder) {
        if (!animationEnabled) {
            return;
        }
        // With animateOnlyNew, only positions past the last animated one animate: after row 7 has
        // animated, scrolling back to row 5 shows it without animation.
        if (animateOnlyNew && holder.getLayoutPosition() <= lastAnimatedPosition) {
            return;
        }
        // A custom provider replaces the default one.
        AnimatorProvider animatorProvider = customAnimator != null ? customAnimator : defaultAnimator;
        for (Animator anim : animatorProvider.getAnimators(holder.itemView)) {
            startAnimator(anim, holder.getLayoutPosition());
        }
        lastAnimatedPosition = holder.getLayoutPosition();
    }

    protected void startAnimator(Animator anim, int position) {
        anim.setDuration(animationDuration).start();
        anim.setInterpolator(interpolator);
    }

    private boolean shouldLoadMore() {
        // All four conditions must hold: with a threshold of 20 and 15 items, no load row is
        // counted or bound.
        return loadMoreEnabled && loadMoreThreshold != -1 && loadMoreListener != null && data.size() >= loadMoreThreshold;
    }

    protected View inflateView(int resId, ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }


    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so a row's id changes when it moves.
        return position;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
