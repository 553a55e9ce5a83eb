/*
 * Drops down a list of numbered pages under an anchor view and reports the chosen page through
 * PageSelectListener. showPages loads the count and current page into the inner adapter, sizes the
 * popup to at most nine rows, notifies onShow, shows it and slides the content down. Picking a row
 * calls onPageSelected and dismiss, which slides the content back up and only then closes the
 * window, after which onDismiss2 fires.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

public class PageSelectPopup extends PopupWindow {
    private Context context;
    RecyclerView recyclerView;
    private PageAdapter adapter;
    /**
     * Height of one row, 45 dp converted to pixels, used to size the popup from the page count.
     */
    private int itemHeight;
    private PageSelectListener listener;

    public PageSelectPopup(Context context) {
        super(context);
        this.context = context;
        itemHeight = ResourceUtil.dp2px(this.context, 45);
        initView();
    }

    private void initView() {
        View rootView  = LayoutInflater.from(context).inflate(R.layout.dialog_forum_select_page, null, false);
        setContentView(rootView);
        // Turns off the window animation so only the view slide animations below move the content.
        setAnimationStyle(0);
        // With a background set and outside touch enabled, tapping outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null){
                    listener.onDismiss2();
                }
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new PageAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void dismiss() {
        // slide the content up, then really dismiss once the animation is over
        getContentView().startAnimation(slideOutAnimation(context, -getHeight()));
        // The 300 ms delay matches the slide-out duration, so the window closes once the content
        // has moved its full height upward; calling super here avoids re-entering this override.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                PageSelectPopup.super.dismiss();
            }
        }, 300);
    }

    public void showPages(int pageCount, int currentPage, View anchorView){
        adapter.setPageCount(pageCount);
        adapter.setCurrentPage(currentPage);
        // Caps the height at nine rows and lets the list scroll beyond that: with 45 dp rows, 12
        // pages give 9 × 45 = 405 dp and 4 pages give 180 dp; a count of 0 gives a height of 0.
        setHeight(adapter.getPageCount() > 9 ? 9 * itemHeight : adapter.getPageCount() * itemHeight);
        setWidth(ResourceUtil.getScreenWidth(context));

        // Must run before showing so the list binds the new count and the new selected page.
        adapter.notifyDataSetChanged();
        if (listener != null) listener.onShow();

        showAsDropDown(anchorView);
        // Starts the content one popup height above its place and slides it down to 0 over 300 ms;
        // getHeight returns the value set by showPages just above.
        getContentView().startAnimation(slideInAnimation(context, -getHeight()));
    }
    public void setListener(PageSelectListener listener){
        this.listener = listener;
    }
    /**
     * Renders pageCount rows, one per page numbered from 1, marking the row equal to currentPage;
     * both default to 1 until showPages sets them.
     */
    class PageAdapter extends RecyclerView.Adapter{
        private int pageCount = 1;
        private int currentPage = 1;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_forum_page_dialog, parent, false);
            PageViewHolder holder = new PageViewHolder(contentView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PageViewHolder holder1 = (PageViewHolder) holder;
            // Positions are 0-based and pages 1-based, so position 0 shows page 1 and reports page
            // 1 when tapped.
            holder1.pageText.setText("第" + (position + 1)  + "页");
            if (currentPage == position + 1){
                holder1.selectIcon.setVisibility(View.VISIBLE);
                holder1.pageText.setTextColor(ContextCompat.getColor(context, R.color.color_vice));

                // A new click listener is set on every bind because holders are recycled across
                // positions; the popup's listener must be set by then, as it is called without a
                // null check.
                holder1.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPageSelected(position + 1);
                        dismiss();
                    }
                });
            }else {
                // Non-selected rows hide the check icon and use grey text, resetting state a
                // recycled holder may carry from a selected row.
                holder1.selectIcon.setVisibility(View.GONE);
                holder1.pageText.setTextColor(Color.parseColor("#666666"));

                ((PageViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPageSelected(position + 1);
                        dismiss();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount){
            this.pageCount = pageCount;
        }
        public int getPageCount(){
            return pageCount;
        }
        public void setCurrentPage(int currentPage){
            this.currentPage = currentPage;
        }
        class PageViewHolder extends RecyclerView.ViewHolder{
            TextView pageText;
            ImageView selectIcon;
            RelativeLayout itemLayout;
            public PageViewHolder(View view){
                super(view);
                pageText = (TextView) view.findViewById(R.id.tv_page);
                selectIcon = (ImageView) view.findViewById(R.id.imv_select);
                itemLayout = (RelativeLayout) view.findViewById(R.id.rl_page);
            }
        }
    }
    /**
     * onShow fires just before the popup appears, onPageSelected with a 1-based page on a row tap,
     * and onDismiss2 once the window has actually closed.
     */
    public interface PageSelectListener{
        void onPageSelected(int page);
        void onShow();
        void onDismiss2();
    }

    /**
     * Translates vertically from height to 0 in 300 ms; with a negative height the content starts
     * above its place and drops in, and fill-after keeps it at its final position.
     */
    private Animation slideInAnimation(Context context, int height) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        TranslateAnimation trans = new TranslateAnimation(0, 0, height, 0);
        trans.setDuration(300);
        set.addAnimation(trans);
        return set;
    }

    /**
     * Reverse of the slide-in: moves from 0 to height, and fill-after holds the content there
     * until the window is gone.
     */
    private Animation slideOutAnimation(Context context, int height) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, height);
        trans.setDuration(300);
        set.addAnimation(trans);
        return set;
    }
    public Animation fadeInAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);
        set.addAnimation(alpha);

        return set;
    }

    public Animation fadeOutAnimation(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        set.setFillAfter(true);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        set.addAnimation(alpha);

        return set;
    }
}
