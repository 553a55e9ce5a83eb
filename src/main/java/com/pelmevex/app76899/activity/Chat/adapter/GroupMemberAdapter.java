/*
 * Lays out the members first and then the optional action cells. Their positions are computed from
 * the member count and two flags: full hides the "+" cell, and isAdmin equal to 1 adds the "-"
 * cell. setData replaces everything, addData appends members and updates full, and removeData
 * drops matching members and clears full. Binding checks a position against the add and delete
 * positions before using it as a member index. Both action cells pass the stored groupId to the
 * screen they open.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.GroupMemberAddActivity;
import com.pelmevex.app76899.activity.Chat.GroupMemberDeleteActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The member grid of GroupDetailActivity: one cell per member (opens the member's home page),
 * then a "+" cell while the group is not full (GroupMemberAddActivity) and, for an admin, a "-"
 * cell (GroupMemberDeleteActivity).
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ContactsDetailEntity> members = new ArrayList<>();
    /**
     * When true there is no "+" cell; only setData, addData and removeData change it.
     */
    private boolean full;
    /**
     * Only the value 1 produces the "-" cell.
     */
    private int isAdmin;
    private int groupId;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null users list leaves only the action cells in the grid.
     */
    public void setData(List<ContactsDetailEntity> users, boolean full, int isAdmin, int groupId) {
        members.clear();
        if (users != null) {
            members.addAll(users);
        }
        this.full = full;
        this.isAdmin = isAdmin;
        this.groupId = groupId;
        notifyDataSetChanged();
    }

    public void addData(List<ContactsDetailEntity> users, boolean full) {
        members.addAll(users);
        this.full = full;
        notifyDataSetChanged();
    }

    /**
     * Removes the members with the uids of the given entries.
     */
    public void removeData(List<ContactsDetailEntity> users) {
        for (ContactsDetailEntity user : users) {
            // Walks backwards so removing at i doesn't shift entries still to be checked. Every
            // match is removed, duplicates included.
            for (int i = members.size() - 1; i >= 0; i--) {
                if (members.get(i).getUid() == user.getUid()) {
                    members.remove(i);
                }
            }
        }
        // After a removal the group has room, so the "+" cell comes back.
        full = false;
        notifyDataSetChanged();
    }

    private int getAddPosition() {
        // -1 never matches a position, so a full group has no "+" cell. Otherwise it sits right
        // after the members: 5 members put it at position 5.
        return full ? -1 : members.size();
    }

    private int getDeletePosition() {
        // Comes after the "+" cell when there is one. With 5 members, an admin gets 6 if not full
        // and 5 if full; a non-admin gets -1.
        return isAdmin == 1 ? members.size() + (full ? 0 : 1) : -1;
    }

    @Override
    public int getItemCount() {
        // Agrees with the positions above: 5 members, not full, admin gives 5 + 1 + 1 = 7.
        return members.size() + (full ? 0 : 1) + (isAdmin == 1 ? 1 : 0);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(inflater.inflate(R.layout.item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // Action cells are checked first; any other position is a member index below
        // members.size().
        if (position == getAddPosition() || position == getDeletePosition()) {
            // add is captured as final so each cell's click opens its own screen.
            final boolean add = position == getAddPosition();
            holder.avatarView.setVisibility(View.GONE);
            holder.signText.setVisibility(View.VISIBLE);
            holder.signText.setText(add ? "+" : "-");
            holder.nameText.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, add ? GroupMemberAddActivity.class : GroupMemberDeleteActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
            return;
        }
        final ContactsDetailEntity member = members.get(position);
        holder.avatarView.setVisibility(View.VISIBLE);
        holder.signText.setVisibility(View.GONE);
        // Appending "" yields a string even when the avatar is null.
        ImageLoader.loadImage(context, holder.avatarView, member.getAvatar() + "");
        holder.nameText.setText(member.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The uid is sent as a string extra.
                intent.putExtra("uid", member.getUid() + "");
                context.startActivity(intent);
            }
        });
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView signText;
        TextView nameText;

        MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
