/*
 * Presents built-in short-video filters as a horizontal, transparent bottom sheet and reports the
 * user's pick. The constructor copies the filters and builds the views at once, so the list,
 * layout manager and adapter exist before show() or setSelectedFilter() run. selectedFilterName is
 * the shared state: the adapter reads it to mark the chosen row, clicks overwrite it, and show()
 * uses it to scroll the chosen filter into view. Picks reach the caller only through
 * OnFilterSelectedListener.
 */
package com.pelmevex.app76899.wedgit.camera.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.util.ActivityUtils;
import com.pelmevex.app76899.util.BitmapLoader;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterChooseDialog extends BottomSheetDialog {

    private Context context;

    private List<PLBuiltinFilter> filters = new ArrayList<>();
    /**
     * Compared with PLBuiltinFilter.getName() using equals, so it must match a filter name
     * exactly; null matches no row.
     */
    private String selectedFilterName;

    private LinearLayoutManager layoutManager;
    private RecyclerView filterList;
    private FilterAdapter filterAdapter;
    private OnFilterSelectedListener filterSelectedListener;

    private FilterChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FilterChooseDialog(Context context, PLBuiltinFilter[] filters, String selectedFilterName) {
        this(context, R.style.transparent_dialog);
        this.context = context;
        this.selectedFilterName = selectedFilterName;
        this.filters.addAll(Arrays.asList(filters));

        initView();
    }

    private void initView() {
        if (getWindow() != null) {
            // With no dimming and a transparent background, whatever lies behind the sheet stays
            // fully visible, and outside taps dismiss the sheet.
            getWindow().setDimAmount(0);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCanceledOnTouchOutside(true);
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_choose_filter, null, false);
        setContentView(contentView);

        // These ids belong to the bottom-sheet dialog's own layout; clearing fitsSystemWindows on
        // each stops them from padding the sheet for the status and navigation bars.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        ViewGroup containerView = (ViewGroup) decorView.findViewById(R.id.container);
        containerView.setFitsSystemWindows(false);
        ViewGroup coordinatorLayout = (ViewGroup) decorView.findViewById(R.id.coordinator);
        coordinatorLayout.setFitsSystemWindows(false);
        ViewGroup designBottomSheet = (ViewGroup) decorView.findViewById(R.id.design_bottom_sheet);
        designBottomSheet.setFitsSystemWindows(false);

        // dismiss filter dialog when fl_down is clicked
        FrameLayout flDown = (FrameLayout) contentView.findViewById(R.id.fl_down);
        flDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        filterList = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);
        filterAdapter = new FilterAdapter();
        filterList.setAdapter(filterAdapter);

        getWindow().setWindowAnimations(R.style.AnimBottom);
    }

    /**
     * Rebinds every row so the marker moves to the new name; it does not scroll the list.
     */
    public void setSelectedFilter(String selectedFilterName) {
        this.selectedFilterName = selectedFilterName;
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        // Starts the list two items before the selection so the chosen filter sits third from the
        // left edge: for index 5 the list begins at 3, and for index 0 or 1 the value is clamped
        // to 0. An unknown name yields filters.size(), so the list starts near its end.
        int scrollPosition = indexOfFilter(selectedFilterName) - 2;
        if (scrollPosition < 0) {
            scrollPosition = 0;
        }
        layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
        super.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            if (window != null) {
                ActivityUtils.applyWindowStyle(window);
            }
        }
    }

    /**
     * Raw adapter; every holder comes from createHolder, which is why the BaseViewHolder casts in
     * the callbacks hold.
     */
    class FilterAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            releaseHolder((BaseViewHolder) holder);
        }

        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_filter, parent, false);
            return new BaseViewHolder(itemView);
        }

        public void bindHolder(final BaseViewHolder holder, final int position) {
            final PLBuiltinFilter filter = filters.get(position);

            ImageView imvCover = (ImageView) holder.getView(R.id.imv_filter);
            // The thumbnail is read from the filter's asset path on each bind, including the
            // rebinds caused by notifyItemChanged.
            imvCover.setImageBitmap(BitmapLoader.getBitmapFromAssets(context, filter.getAssetFilePath()));
            TextView tvFilter = (TextView) holder.getView(R.id.tv_filter);
            tvFilter.setText(CameraConfig.getFilterDisplayName(filter.getName()));

            RelativeLayout chooseLayout = (RelativeLayout) holder.getView(R.id.rl_choose);
            // Only the row whose name equals selectedFilterName shows the rl_choose marker; every
            // other row is set to GONE, so recycled views never keep a stale marker.
            if (filter.getName().equals(selectedFilterName)) {
                chooseLayout.setVisibility(View.VISIBLE);
            } else {
                chooseLayout.setVisibility(View.GONE);
            }

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes only while a listener is set; without one a tap has no
                    // effect. The old row is notified before the name changes and the new row
                    // after, so exactly those two rows rebind, e.g. moving from index 2 to index 4
                    // refreshes rows 2 and 4.
                    if (filterSelectedListener != null) {
                        int lastPos = indexOfFilter(selectedFilterName);
                        notifyItemChanged(lastPos);
                        selectedFilterName = filter.getName();
                        int curPos = indexOfFilter(selectedFilterName);
                        notifyItemChanged(curPos);
                        filterSelectedListener.onFilterSelected(position, filters.get(position).getName());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        public void releaseHolder(BaseViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }

    /**
     * Linear search by name that returns the first match's index, or filters.size() when nothing
     * matches or name is null.
     */
    public int indexOfFilter(String name) {
        int index = 0;
        for (PLBuiltinFilter filter : this.filters) {
            if (filter.getName().equals(name)) {
                return index;
            }
            index++;
        }
        return index;
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.filterSelectedListener = listener;
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position, String filterName);
    }
}
