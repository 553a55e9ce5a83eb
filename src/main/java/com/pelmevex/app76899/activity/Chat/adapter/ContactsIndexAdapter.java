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

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts page of the chat tab: a search row on top (its tap goes to OnClickListener), then
 * letter rows and contact rows. A contact row opens the chat with that contact.
 */
public class ContactsIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CONTACT = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<AllContactsEntity> contactsList = new ArrayList<>();
    private OnClickListener onClickListener;

    public interface OnClickListener {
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
     * The fixed entries carry nothing to show; the letter and contact rows come from nums.
     */
    public void setContactsData(List<ResultContactsEntity.FixedEntity> fixed, List<AllContactsEntity> nums) {
        contactsList.clear();
        contactsList.addAll(nums);
        notifyDataSetChanged();
    }

    public List<AllContactsEntity> getContactsList() {
        return contactsList;
    }

    public void clearData() {
        contactsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contactsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        }
        return contactsList.get(position - 1).getContactsDetailEntity() == null ? TYPE_LETTER : TYPE_CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH) {
            return new SearchViewHolder(inflater.inflate(R.layout.item_contacts_search, parent, false));
        } else if (viewType == TYPE_LETTER) {
            return new LetterViewHolder(inflater.inflate(R.layout.item_contacts_letter, parent, false));
        }
        return new ContactViewHolder(inflater.inflate(R.layout.item_chat_contacts_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.OnClick();
                    }
                }
            });
            return;
        }
        AllContactsEntity row = contactsList.get(position - 1);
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
                intent.putExtra("nickname", contact.getNickname() == null ? "" : contact.getNickname());
                intent.putExtra("headimagename", contact.getAvatar() == null ? "" : contact.getAvatar());
                context.startActivity(intent);
            }
        });
    }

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
            itemView.findViewById(R.id.icon_follow).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
        }
    }
}
