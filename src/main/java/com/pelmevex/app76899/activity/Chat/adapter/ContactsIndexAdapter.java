/*
 * Builds the contacts page from one search row at position 0, then the fixed rows, then the letter
 * and contact rows of contactsList, so each position is shifted by one for the search row and by
 * fixedList.size() for the fixed rows. setContactsData replaces both lists and clearData empties
 * them, and either leaves only the search row. A contact row starts ChatActivity with the
 * contact's uid, nickname and avatar. A tap on the search row is passed on to the OnClickListener
 * if one is set. bindFixed is package-level so that ContactsAdapter can bind its fixed rows the
 * same way.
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
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.entity.chat.AllContactsEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.ResultContactsEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts page of the chat tab: a search row on top (its tap goes to OnClickListener), the
 * server's fixed rows (each opens its direct link), then letter rows and contact rows. A contact
 * row opens the chat with that contact.
 */
public class ContactsIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CONTACT = 2;
    private static final int TYPE_FIXED = 3;

    private Context context;
    private LayoutInflater inflater;
    private List<ResultContactsEntity.FixedEntity> fixedList = new ArrayList<>();
    private List<AllContactsEntity> contactsList = new ArrayList<>();
    private OnClickListener onClickListener;

    public interface OnClickListener {
        /**
         * Called with no arguments when the search row is tapped.
         */
        void OnClick();
    }

    public ContactsIndexAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The fixed rows, then the letter and contact rows of nums.
     */
    public void setContactsData(List<ResultContactsEntity.FixedEntity> fixed, List<AllContactsEntity> nums) {
        fixedList.clear();
        // A null fixed list gives no fixed rows, but nums is added directly and must not be null.
        if (fixed != null) {
            fixedList.addAll(fixed);
        }
        contactsList.clear();
        contactsList.addAll(nums);
        notifyDataSetChanged();
    }

    /**
     * The contact rows, without the letter rows (the contacts search reads these).
     */
    public List<AllContactsEntity> getContactsList() {
        // The rows are copied into a new list, and entries without a detail entity, which are the
        // letter rows, are left out. Changing the result therefore does not change this adapter.
        List<AllContactsEntity> contacts = new ArrayList<>();
        for (AllContactsEntity row : contactsList) {
            if (row.getContactsDetailEntity() != null) {
                contacts.add(row);
            }
        }
        return contacts;
    }

    public void clearData() {
        fixedList.clear();
        contactsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The added one is the search row, so the count is never below 1.
        return contactsList.size() + fixedList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        } else if (position <= fixedList.size()) {
            return TYPE_FIXED;
        }
        return contactsList.get(position - 1 - fixedList.size()).getContactsDetailEntity() == null ? TYPE_LETTER : TYPE_CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH) {
            return new SearchViewHolder(inflater.inflate(R.layout.item_contacts_search, parent, false));
        } else if (viewType == TYPE_LETTER) {
            return new LetterViewHolder(inflater.inflate(R.layout.item_contacts_letter, parent, false));
        }
        // Both fixed and contact rows use the contact layout. The holder hides that layout's
        // follow icon and its own letter view.
        return new ContactViewHolder(inflater.inflate(R.layout.item_chat_contacts_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setOnClickListener also works after the
                    // row has been bound, and a tap with no listener set does nothing.
                    if (onClickListener != null) {
                        onClickListener.OnClick();
                    }
                }
            });
            return;
        }
        // Position 0 has already returned as the search row, so this range is the fixed rows only.
        if (position <= fixedList.size()) {
            ContactViewHolder fixedHolder = (ContactViewHolder) holder;
            // One is subtracted for the search row. Position 1 binds fixedList index 0.
            bindFixed(context, holder.itemView, fixedHolder.avatarView, fixedHolder.nameText, fixedList.get(position - 1));
            return;
        }
        AllContactsEntity row = contactsList.get(position - 1 - fixedList.size());
        if (holder instanceof LetterViewHolder) {
            ((LetterViewHolder) holder).letterText.setText(row.getLetter());
            return;
        }
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        final ContactsDetailEntity contact = row.getContactsDetailEntity();
        ImageLoader.loadImage(context, viewHolder.avatarView, contact.getAvatar() + "");
        viewHolder.nameText.setText(contact.getNickname());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("uid", contact.getUid() + "");
                // A null nickname or avatar is sent as an empty string rather than as null.
                intent.putExtra("nickname", contact.getNickname() == null ? "" : contact.getNickname());
                intent.putExtra("headimagename", contact.getAvatar() == null ? "" : contact.getAvatar());
                context.startActivity(intent);
            }
        });
    }

    /**
     * A fixed row: its icon and name; a tap opens its direct link.
     */
    static void bindFixed(final Context context, View itemView, SimpleDraweeView iconView, TextView nameText,
                          final ResultContactsEntity.FixedEntity fixed) {
        // The icon is concatenated with "", so a null icon reaches the loader as the text "null".
        ImageLoader.loadImage(context, iconView, fixed.getIcon() + "");
        nameText.setText(fixed.getName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ContactsAdapter and this adapter route fixed-row taps through here, with
                // the third argument always true.
                ResourceUtil.openDirect(context, fixed.getDirect(), true);
            }
        });
    }

    /**
     * The holder keeps no views, because the search row only needs its click listener.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {
        SearchViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView letterText;

        LetterViewHolder(View itemView) {
            super(itemView);
            letterText = (TextView) itemView.findViewById(R.id.tv_letter);
        }
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;

        ContactViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_name);
            // The layout carries a follow icon and a letter view of its own. Both are hidden once
            // here, because letters have their own rows in this list.
            itemView.findViewById(R.id.icon_follow).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
        }
    }
}
