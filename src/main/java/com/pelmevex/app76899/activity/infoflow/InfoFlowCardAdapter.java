/*
 * Binds a flat list of card items, each with a title, description, icon and optional badge, into
 * rows of a RecyclerView. setItems replaces the adapter's own list and refreshes the whole view.
 * onBindViewHolder sets each row's badge from the item's subscript value and ResourceUtil's read
 * state. A row click goes through ResourceUtil.handleDirect, and a return code of 0 on a
 * subscript-1 item marks it read, clears its subscript and rebinds that row so the badge
 * disappears.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowCardEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ReadRecordManager;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowCardAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<InfoFlowCardEntity.ItemsBean> items;
    private LayoutInflater inflater;

    private Random random;

    public InfoFlowCardAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.item_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only CardViewHolder instances.
        CardViewHolder holder1= (CardViewHolder) holder;
        final InfoFlowCardEntity.ItemsBean item=items.get(position);
        // Every branch sets the badge's visibility explicitly, because holders are recycled and
        // would otherwise keep the previous row's badge. Subscript 1 shows the newest label only
        // while the id is unread, 2 always shows the hottest label, and any other value hides it.
        if (item.getSubscript() == 1) {
            if (ResourceUtil.isRead(item.getId())) {
                holder1.subscriptView.setVisibility(View.GONE);
            } else {
                holder1.subscriptView.setVisibility(View.VISIBLE);
                holder1.subscriptView.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            holder1.subscriptView.setVisibility(View.VISIBLE);
            holder1.subscriptView.setText("最热");
        } else {
            holder1.subscriptView.setVisibility(View.GONE);
        }

        holder1.titleView.setText(item.getTitle());
        holder1.descView.setText(item.getDesc());
        loadIcon(holder1.iconView, item.getIcon());

        holder1.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within ResourceUtil's fast-click window are dropped before any
                // navigation or recording happens.
                if (ResourceUtil.isFastClick()){
                    return;
                }
                int code = ResourceUtil.handleDirect(context, item.getDirect(),
                        item.getNeed_login());
                // Only a return code of 0 counts here. Setting the subscript to 0 sends the rebind
                // into the hide branch without needing the read check. position is the value
                // captured when this row was bound.
                if (code == 0 && item.getSubscript() == 1) {
                    ResourceUtil.markRead(item.getId());
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }
                // Runs for every click that was not dropped, whether or not handleDirect returned
                // 0.
                ReadRecordManager.getInstance().record(item.getId());
            }
        });
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list, and a
     * null argument makes addAll throw NullPointerException.
     */
    public void setItems(List<InfoFlowCardEntity.ItemsBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;
        TextView subscriptView;
        SimpleDraweeView iconView;
        View rootView;
        public CardViewHolder(View itemView) {
            super(itemView);
            descView= (TextView) itemView.findViewById(R.id.tv_desc);
            iconView= (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            titleView= (TextView) itemView.findViewById(R.id.tv_title);
            subscriptView= (TextView) itemView.findViewById(R.id.tv_subscript);
            this.rootView=itemView;
        }
    }

    private void loadIcon(SimpleDraweeView imageView, String url) {
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = imageView.getHierarchy();

        // nextInt(7) yields 0 to 6, so only the first seven entries of StaticUtil.placeholderDrawables are used, and
        // each rebind may pick a different one.
        Drawable placeholderImage = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholderImage);
        hierarchy.setFailureImage(placeholderImage);

        // Appending an empty string turns a null url into the text "null" before it is passed on.
        // The image is requested resized to 400 by 400.
        ImageLoader2.loadResizedImage(imageView, url + "", 400, 400);
    }

    @Override
    public int getItemViewType(int position) {
        return 1002;
    }



}
