/*
 * Shows one row with the user's daily sign-in state and up to four asset entries from an
 * InfoFlowUserAssetEntity. The constructor loads and sizes the two sign-in icons once. Binding
 * picks one icon by assign_status, fills the holder's four fixed slots from the entity's items,
 * and wires clicks. Item and sign-in taps go through ResourceUtil.jumpByDirect, and the info area
 * opens PersonDetailActivity. setEntity swaps in new data and triggers a rebind of the single row.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonDetailActivity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.pelmevex.app76899.util.ResourceUtil;

public class UserAssetAdapter extends DelegateAdapter.Adapter{

    private Context context;

    /**
     * Created once and returned on every onCreateLayoutHelper call.
     */
    private LayoutHelper layoutHelper;

    private int itemCount;
    private InfoFlowUserAssetEntity entity;

    private LayoutInflater inflater;

    private Drawable signDrawable, unsignDrawable;

    public UserAssetAdapter(Context context, InfoFlowUserAssetEntity entity) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        inflater = LayoutInflater.from(context);

        // setCompoundDrawables draws with the drawable's existing bounds, unlike the
        // WithIntrinsicBounds variant, so bounds are set here once for reuse on every bind.
        signDrawable = context.getResources().getDrawable(R.mipmap.icon_my_sign);
        signDrawable.setBounds(0, 0, signDrawable.getMinimumWidth(), signDrawable.getMinimumHeight());

        unsignDrawable = context.getResources().getDrawable(R.mipmap.icon_my_unsign);
        unsignDrawable.setBounds(0, 0, unsignDrawable.getMinimumWidth(), unsignDrawable.getMinimumHeight());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return this.layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAssetViewHolder(parent, viewType);
    }

    public AssetViewHolder createAssetViewHolder(ViewGroup parent, int viewType) {
        return new AssetViewHolder(inflater.inflate(R.layout.item_user_info_asset, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindAssetHolder((AssetViewHolder) holder, position);
    }

    public void bindAssetHolder(AssetViewHolder holder, int position) {

        // 0 means not yet signed; any other value is treated as signed.
        if (entity.getAssign_status() == 0) {
            //未签到
            holder.signedText.setTextColor(context.getResources().getColor(R.color.color_ff5964));
            holder.signedText.setCompoundDrawables(unsignDrawable, null, null, null);
            holder.signedText.setText("每日签到");
        } else {
            //已签到
            holder.signedText.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.signedText.setCompoundDrawables(signDrawable, null, null, null);
            holder.signedText.setText("已签到");
        }

        // When items is null, the four slots are left untouched.
        if (entity.getItems() != null) {
            // All slots are hidden first, so a rebind with fewer items leaves no stale slot
            // visible.
            for (int i=0; i < holder.itemLayouts.length; i++) {
                holder.itemLayouts[i].setVisibility(View.GONE);
            }
            // Bounded by both lengths. Six items fill only slots 0–3, and two items show slots 0
            // and 1.
            for (int i=0; i < entity.getItems().size() && i < holder.itemLayouts.length; i++) {
                // Copied into a final local so the click listener can capture the index.
                final int itemIndex = i;
                holder.itemLayouts[i].setVisibility(View.VISIBLE);
                holder.valueViews[i].setText(entity.getItems().get(itemIndex).getValue());
                holder.textViews[i].setText(entity.getItems().get(itemIndex).getText());
                holder.itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转
                        ResourceUtil.jumpByDirect(UserAssetAdapter.this.context, entity.getItems().get(itemIndex).getDirect(), 0);
                    }
                });
            }
        }

        // The info and sign-in listeners are set again on every bind and read entity only when
        // clicked.
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonDetailActivity.class);
                UserAssetAdapter.this.context.startActivity(intent);
            }
        });
        holder.signedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.jumpByDirect(UserAssetAdapter.this.context, entity.getAssign_url(), 0);
            }
        });
    }

    /**
     * notifyDataSetChanged makes the single row rebind, which runs bindAssetHolder against the new
     * entity.
     */
    public void setEntity(InfoFlowUserAssetEntity entity) {
        this.entity = entity;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 133;
    }

    static class AssetViewHolder extends RecyclerView.ViewHolder {

        FrameLayout infoLayout;
        FrameLayout signedLayout;
        TextView signedText;

        /**
         * Four fixed slots. The three arrays are parallel: index i holds one entry's layout, value
         * and label.
         */
        LinearLayout[] itemLayouts = new LinearLayout[4];
        TextView[] valueViews = new TextView[4];
        TextView[] textViews = new TextView[4];

        public AssetViewHolder(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.fl_info);
            signedLayout = itemView.findViewById(R.id.fl_signed);
            signedText = itemView.findViewById(R.id.tv_signed);

            itemLayouts[0] = itemView.findViewById(R.id.ll_item1);
            itemLayouts[1] = itemView.findViewById(R.id.ll_item2);
            itemLayouts[2] = itemView.findViewById(R.id.ll_item3);
            itemLayouts[3] = itemView.findViewById(R.id.ll_item4);

            valueViews[0] = itemView.findViewById(R.id.tv_value1);
            valueViews[1] = itemView.findViewById(R.id.tv_value2);
            valueViews[2] = itemView.findViewById(R.id.tv_value3);
            valueViews[3] = itemView.findViewById(R.id.tv_value4);

            textViews[0] = itemView.findViewById(R.id.tv_text1);
            textViews[1] = itemView.findViewById(R.id.tv_text2);
            textViews[2] = itemView.findViewById(R.id.tv_text3);
            textViews[3] = itemView.findViewById(R.id.tv_text4);
        }
    }
}
