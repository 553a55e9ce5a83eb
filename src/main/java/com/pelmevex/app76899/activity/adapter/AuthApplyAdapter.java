/*
 * Holds one instructions string and a list of AuthListEntity. The instructions are always at
 * position 0 and list index i at position i + 1. setInstructions and setData each redraw the whole
 * list, and the instructions row is shown even while the list is empty.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.my.AuthListEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The verifications a user can apply for (AuthApplyListFragment): the instructions on top, then
 * one row per verification with its icon and name; a row opens its application page ("direct").
 */
public class AuthApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_INSTRUCTIONS = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so the header row can bind before setInstructions is called.
     */
    private String instructions = "";
    private List<AuthListEntity> data = new ArrayList<>();

    public AuthApplyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
        notifyDataSetChanged();
    }

    public void setData(List<AuthListEntity> list) {
        data.clear();
        // Copies the entries, so later changes to the caller's list do not show here.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the instructions: three entries give four rows.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_INSTRUCTIONS : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_INSTRUCTIONS) {
            // The header has no holder class of its own; onBindViewHolder finds its text view each
            // time.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_auth_instructions, parent, false)) {
            };
        }
        return new AuthViewHolder(inflater.inflate(R.layout.item_auth, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row is found by position alone, matching getItemViewType.
        if (position == 0) {
            ((TextView) holder.itemView.findViewById(R.id.tv_instructions)).setText(instructions);
            return;
        }
        AuthViewHolder viewHolder = (AuthViewHolder) holder;
        // position - 1 skips the header: the row at position 1 shows data index 0.
        final AuthListEntity item = data.get(position - 1);
        ImageLoader.loadImage(context, viewHolder.iconView, item.getIcon() + "");
        viewHolder.nameText.setText(item.getName());
        // Every row shows the same apply label, whatever the entry's state.
        viewHolder.stateText.setText("申请");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the entry's direct value captured at bind time.
                ResourceUtil.openDirect(context, item.getDirect(), true);
            }
        });
    }

    static class AuthViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView nameText;
        TextView stateText;

        AuthViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
