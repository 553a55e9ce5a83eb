/*
 * Binds a rolling-notice card from an InfoFlowRollNoticeEntity: a header icon, an optional title,
 * and one small view per notice item. Those item views are inflated afresh on every bind into an
 * adapter-level list that is handed to an AutoTextView. Each notice gets a marker chosen from its
 * subscript value and the read state kept by ResourceUtil. Tapping a notice opens its target,
 * clears a subscript-1 marker once opened successfully, and records the read. All taps go through
 * isRapidClick, whose last-click time is shared by the icon and every notice.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ReadRecordManager;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.AutoTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowRollNoticeAdapter extends BaseDelegateAdapter {

    private Context context;

    private InfoFlowRollNoticeEntity entity;

    private LayoutHelper layoutHelper;

    private LayoutInflater inflater;

    /**
     * Reused across binds: cleared before each rebuild and refilled with one inflated view per
     * notice, then passed to setViews.
     */
    private List<View> views = new ArrayList<>();

    public InfoFlowRollNoticeAdapter(Context context, InfoFlowRollNoticeEntity entity) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.entity = entity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    static class RollNoticeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        AutoTextView contentText;
        SimpleDraweeView imageTitle;
        ConstraintLayout topLayout;
        TextView titleText;

        public RollNoticeViewHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.ll_root);
            contentText = (AutoTextView) v.findViewById(R.id.tv_content);
            imageTitle = (SimpleDraweeView) v.findViewById(R.id.sdv_image_title);
            topLayout = (ConstraintLayout) v.findViewById(R.id.top);
            titleText = (TextView) v.findViewById(R.id.tv_title);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    public RollNoticeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new RollNoticeViewHolder(inflater.inflate(R.layout.item_roll_notice, parent,
                false));

    }

    public InfoFlowRollNoticeEntity getEntity() {
        return entity;
    }


    public void bindItemHolder(RollNoticeViewHolder holder, final int position, int offsetTotal) {
        // Any exception while binding stops the rest of the bind and is only printed, which can
        // leave the holder partly updated.
        try{
            // The icon is loaded at 100 by 50 only when non-empty; otherwise the view keeps
            // whatever it showed before.
            if (!StringUtils.isEmpty(entity.getIcon())) {
                ImageLoader2.loadResizedImage(holder.imageTitle,
                        "" + entity.getIcon(), 100, 50);
            }
            holder.imageTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isRapidClick()){
                        // Opens the header target with login flag 0.
                        ResourceUtil.openDirect(context, entity.getDirect(), 0);
                    }
                }
            });

            if (entity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(entity.getTitle());
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            views.clear();

            List<InfoFlowRollNoticeEntity.DataEntity> dataList = entity.getItems();
            // A null item list throws here and is caught below, so no notices are set.
            for (int i = 0; i < dataList.size(); i++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                final TextView title = (TextView) layout.findViewById(R.id.tv_title1);
                final TextView subscriptMarker = (TextView) layout.findViewById(R.id.tv_subscript);
                final InfoFlowRollNoticeEntity.DataEntity item = dataList.get(i);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isRapidClick()){
                            // Only a result of 0 resets a subscript-1 notice to 0, marks it read
                            // and rebinds the row so its marker disappears. The read record is
                            // written after every non-rapid tap, whatever the result.
                            int result= ResourceUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                            if (result == 0) {
                                if(item.getSubscript()==1){
                                    item.setSubscript(0);
                                    ResourceUtil.markAsRead(item.getId());
                                    notifyItemChanged(position);
                                }
                            }
                            ReadRecordManager.getInstance().recordRead(item.getId());
                        }
                    }
                });

                int subscript = dataList.get(i).getSubscript();
                // Subscript 1 shows a label unless the id is already marked read, subscript 2
                // always shows a second label, and any other value hides the marker.
                if(subscript == 1){
                    if(ResourceUtil.isMarkedRead(item.getId())){
                        subscriptMarker.setVisibility(View.GONE);
                    }else{
                        subscriptMarker.setVisibility(View.VISIBLE);
                        subscriptMarker.setText("最新");
                    }
                } else if(subscript == 2){
                    subscriptMarker.setVisibility(View.VISIBLE);
                    subscriptMarker.setText("最热");
                } else {
                    subscriptMarker.setVisibility(View.GONE);
                }
                title.setText(dataList.get(i).getTitle());
                views.add(layout);
            }
            holder.contentText.setViews(views);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 防止重复点击
     * */
    long lastClickTime = 0;
    /**
     * Returns true when called within 1000 ms of the previous call, and every call updates
     * lastClickTime, even rejected ones. Taps at t, t+800 and t+1900 return false, true and false,
     * since 1900 - 800 = 1100. The first call compares against 0 and so passes.
     */
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeDelta = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (timeDelta <= 1000) {
            return true;
        }
        return false;
    }

    //=========================RecyclerView adapter func=========================
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItemHolder((RollNoticeViewHolder)holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 206;
    }
}
