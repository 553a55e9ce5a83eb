/*
 * Feeds a RecyclerView with red packet items plus one footer row that is always last. Items and
 * footer are told apart by position alone: the last position is the footer, bound with footerState
 * and the handler, and every other position binds the item at the same index to a
 * RedPacketViewHolder. setItems replaces the list, appendItems adds rows before the footer, and
 * the two update methods change one matching item in place and refresh only that row.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.my.OpenRedPacketEntity;
import com.pelmevex.app76899.entity.my.RedPacketListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包
 */
public class RedPacketAdapter extends RecyclerView.Adapter {

    private static int TYPE_ITEM = 1;
    private static int TYPE_FOOTER = 2;
    /**
     * Passed unchanged to the footer's bindFooter; setFooterState changes it and redraws only the
     * footer row.
     */
    private int footerState = 1104;

    private Context context;
    private Handler handler;

    List<RedPacketListEntity.RedPacketEntity> items = new ArrayList<>();

    public RedPacketAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false);
            return new RedPacketViewHolder(convertView, context);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new BaseViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 1, so position 0 is the footer and no item is read.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            RedPacketViewHolder redPacketViewHolder = (RedPacketViewHolder) holder;
            // Item positions equal list indices because the footer comes after all items.
            redPacketViewHolder.bind(context, items.get(position));
        } else {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            baseViewHolder.bindFooter(footerState, handler);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * 设置列表数据
     *
     * @param items
     */
    public void setItems(List<RedPacketListEntity.RedPacketEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 追加列表数据
     *
     * @param items
     */
    public void appendItems(List<RedPacketListEntity.RedPacketEntity> items) {
        // The old size is the first inserted index; the footer moves down by the number of added
        // items.
        int count = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(count, items.size());
    }

    /**
     * 更新相应的item的领取状态
     *
     * @param type
     * @param position
     */
    public void updateItemStatus(int type, int position) {
        // Finds the first item whose user_envelope_id equals type and sets its status to position;
        // later matches are not touched, and an id with no match leaves the list unchanged.
        for(int i = 0; i < items.size(); i++ ){
            RedPacketListEntity.RedPacketEntity entity = items.get(i);
            if(entity.getUser_envelope_id() == type){
                entity.setStatus(position);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 更新指定的item的领取状态
     *
     * @param entity
     */
    public void applyOpenResult(OpenRedPacketEntity.RedPacketContentEntity entity) {

        for (int i = 0; i < items.size(); i++) {
            RedPacketListEntity.RedPacketEntity content = items.get(i);
            if (content.getUser_envelope_id() == entity.getUser_envelope_id()) {
                content.setStatus(entity.getStatus());
                content.setOpen_time(entity.getOpen_time());
                // Delivery and reward fields are copied only when the result carries an item;
                // has_real_code becomes real_code 1 or 0, which the view holder uses to choose
                // between a code dialog and a plain confirmation.
                if (entity.getItem() != null) {
                    content.setReward(entity.getItem().getUnion_name());
                    content.setReal_linkman(entity.getItem().getReal_linkman());
                    content.setReal_tel(entity.getItem().getReal_tel());
                    content.setReal_address(entity.getItem().getReal_address());
                    if(entity.getItem().isHas_real_code()){
                        content.setReal_code(1);
                    }else{
                        content.setReal_code(0);
                    }
                    content.setActive_time(entity.getItem().getActive_time());
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

}
