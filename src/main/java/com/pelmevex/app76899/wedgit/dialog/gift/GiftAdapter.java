/*
 * Shows each gift as a grid cell with its cover, name and price, and ties that cell to the shared
 * GiftSelectManager. Each bind makes a tap select the gift, and registers a listener under the
 * gift's id that every selection change reaches. Through that listener, only the cell whose id
 * matches the selected gift shows the selected background and popularity label, rises and starts
 * pulsing. Every other cell goes back to its resting look and stops its animation.
 */
package com.pelmevex.app76899.wedgit.dialog.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.gift.GiftDialogEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter{
    private List<GiftDialogEntity> items = new ArrayList<>();
    private Context context;

    public GiftAdapter(Context context, List<GiftDialogEntity> items) {
        this.context = context;
        this.items = items;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_gift, parent, false);
        BaseViewHolder itemHolder = new BaseViewHolder(view);
        return itemHolder;
    }

    public void bindItem(final BaseViewHolder holder, int position) {
        final GiftDialogEntity gift = items.get(position);
        holder.setImage(R.id.sdv_gift, gift.getCover());
        holder.setText(R.id.tv_gift_name, gift.getName());

        // The price label depends on type: 0 shows the free text, 1 shows gold plus the unit from
        // AppConfig, and 2 shows cash with the yuan sign. Any other type leaves the label as it
        // was.
        if (gift.getType() == 0) {
            //免费
            holder.setText(R.id.tv_gift_price, "免费");
        } else if (gift.getType() == 1) {
            //金币
            holder.setText(R.id.tv_gift_price, gift.getGold() + AppConfig.getInstance().getGoldUnit());
        } else if (gift.getType() == 2) {
            //现金
            holder.setText(R.id.tv_gift_price, gift.getCash() + "元");
        }

        // The pulse scales the cover 1 → 1.1 → 1 on both axes over 2000 ms. A repeat count of -1
        // makes it repeat forever. It is built on every bind but only started when this gift is
        // selected.
        ObjectAnimator animX = ObjectAnimator.ofFloat(holder.findView(R.id.sdv_gift), "scaleX", 1f, 1.1f, 1f);
        animX.setRepeatCount(-1);
        ObjectAnimator animY = ObjectAnimator.ofFloat(holder.findView(R.id.sdv_gift), "scaleY", 1f, 1.1f, 1f);
        animY.setRepeatCount(-1);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        animatorSet.playTogether(animX, animY);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftSelectManager.getInstance().select(gift);
            }
        });

        // Listeners are keyed by gid, so binding the same gift again replaces its earlier
        // listener. Every registered listener gets each selection, so each one compares ids
        // itself.
        GiftSelectManager.getInstance().registerListener(gift.getGid(), new GiftSelectManager.GiftSelectListener() {
            @Override
            public void onSelected(GiftDialogEntity selectedGift) {
                if (selectedGift != null && selectedGift.getGid() == gift.getGid()) {
                    holder.setVisible(R.id.bg_selected, true);
                    // A positive hot value gets a "+" prefix, so 5 shows as popularity text plus
                    // "+5", while -3 already carries its sign. With the label shown, the cell
                    // rises 12 dp; without it, 7 dp.
                    if (gift.getHot() != 0) {
                        holder.setVisible(R.id.tv_popularity, true);
                        if (gift.getHot() > 0) {
                            holder.setText(R.id.tv_popularity, context.getString(R.string.popularity) + "+" + gift.getHot());
                        } else {
                            holder.setText(R.id.tv_popularity, context.getString(R.string.popularity) + gift.getHot());
                        }
                        holder.findView(R.id.ll_gift).setTranslationY(-ResourceUtil.dp2px(context, 12.0F));
                    } else {
                        holder.setVisible(R.id.tv_popularity, false);
                        holder.findView(R.id.ll_gift).setTranslationY(-ResourceUtil.dp2px(context, 7.0F));
                    }
                    animatorSet.start();
                } else {
                    holder.findView(R.id.ll_gift).setTranslationY(0);
                    holder.setVisible(R.id.bg_selected, false);
                    holder.gone(R.id.tv_popularity);
                    animatorSet.cancel();
                }
            }

            @Override
            public void onDeselected() {
                holder.findView(R.id.ll_gift).setTranslationY(0);
                holder.setVisible(R.id.bg_selected, false);
                holder.gone(R.id.tv_popularity);
                animatorSet.cancel();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a BaseViewHolder.
        BaseViewHolder h = (BaseViewHolder) holder;
        bindItem(h, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
