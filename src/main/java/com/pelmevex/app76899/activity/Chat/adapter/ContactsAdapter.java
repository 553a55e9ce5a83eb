/*
 * Lists the fixed rows first, then letter and contact rows from one flat list, in which letter
 * rows are the entries that have no detail entity. The selection is a set of uids, seeded from the
 * constructor's list and changed only through addSelected, removeSelected and addSelectedList, and
 * each of these redraws every row. Tapping a contact does not change the selection itself. It
 * sends message 3 with a new ChatRecentlyEntity to the handler, and the check box changes only
 * once the owner calls back into one of those methods.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.chat.AllContactsEntity;
import com.pelmevex.app76899.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.ResultContactsEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The contact list of ChatContactsActivity: the server's fixed rows (each opens its direct link),
 * then letter rows and contact rows. A tapped contact is sent
 * to the activity's handler as message 3 with a ChatRecentlyEntity; in multi-choice mode each row
 * shows a check box for the current selection, and contacts whose uid is in originData (chosen
 * before) stay checked and cannot be tapped.
 */
public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CONTACT = 2;
    private static final int TYPE_FIXED = 3;

    private Context context;
    private LayoutInflater inflater;
    private boolean multiChoose;
    private Handler handler;
    private List<String> originData;
    private ShareEntity shareEntity;
    private List<ResultContactsEntity.FixedEntity> fixedList = new ArrayList<>();
    private List<AllContactsEntity> contacts = new ArrayList<>();
    /**
     * Uids picked in this screen. Keeping them in a set means adding the same uid twice keeps a
     * single entry.
     */
    private Set<String> selectedUids = new HashSet<>();

    public ContactsAdapter(Context context, boolean multiChoose, Handler handler, List<ChatRecentlyEntity> selectedList,
                           List<String> originData, ShareEntity shareEntity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.multiChoose = multiChoose;
        this.handler = handler;
        // A null list becomes an empty one, so the contains check in onBindViewHolder needs no
        // null test.
        this.originData = originData != null ? originData : new ArrayList<String>();
        this.shareEntity = shareEntity;
        // selectedList is iterated directly, so it must not be null, even when empty.
        for (ChatRecentlyEntity entity : selectedList) {
            selectedUids.add(entity.getUid());
        }
    }

    /**
     * The fixed rows, then the letter and contact rows of the list.
     */
    public void setData(List<ResultContactsEntity.FixedEntity> fixed, List<AllContactsEntity> list) {
        // fixed may be null and then gives no fixed rows, but list is added directly and must not
        // be null.
        fixedList.clear();
        if (fixed != null) {
            fixedList.addAll(fixed);
        }
        contacts.clear();
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    public void addSelected(String uid) {
        selectedUids.add(uid);
        notifyDataSetChanged();
    }

    public void removeSelected(String uid) {
        selectedUids.remove(uid);
        notifyDataSetChanged();
    }

    public void addSelectedList(List<ChatRecentlyEntity> list) {
        for (ChatRecentlyEntity entity : list) {
            selectedUids.add(entity.getUid());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is no search row here, so position 0 is the first fixed row, or the first entry of
        // contacts when there are none.
        return fixedList.size() + contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < fixedList.size()) {
            return TYPE_FIXED;
        }
        // With 2 fixed rows, position 2 reads contacts index 0. It is a letter row when that entry
        // has no ContactsDetailEntity.
        return contacts.get(position - fixedList.size()).getContactsDetailEntity() == null ? TYPE_LETTER : TYPE_CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            return new LetterViewHolder(inflater.inflate(R.layout.item_contacts_letter, parent, false));
        }
        // Fixed rows and contact rows share this layout, and TYPE_FIXED falls through to it.
        return new ContactViewHolder(inflater.inflate(R.layout.item_group_member_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < fixedList.size()) {
            ContactViewHolder fixedHolder = (ContactViewHolder) holder;
            // Set on every bind, because a holder recycled from a multi-choice contact row would
            // still show its check box.
            fixedHolder.checkBox.setVisibility(View.GONE);
            // The same binding as the fixed rows of ContactsIndexAdapter, so both lists open a
            // fixed row's link the same way.
            ContactsIndexAdapter.bindFixed(context, holder.itemView, fixedHolder.avatarView, fixedHolder.nameText, fixedList.get(position));
            return;
        }
        AllContactsEntity row = contacts.get(position - fixedList.size());
        if (holder instanceof LetterViewHolder) {
            ((LetterViewHolder) holder).letterText.setText(row.getLetter());
            return;
        }
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        final ContactsDetailEntity contact = row.getContactsDetailEntity();
        // Uids are compared as Strings, both in originData and in selectedUids, so the numeric uid
        // is turned into text first.
        final String uid = String.valueOf(contact.getUid());
        boolean chosenBefore = originData.contains(uid);
        ImageLoader.loadImage(context, viewHolder.avatarView, contact.getAvatar() + "");
        viewHolder.nameText.setText(contact.getNickname());
        viewHolder.checkBox.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        // A contact chosen before shows as checked even when it is not in selectedUids.
        viewHolder.checkBox.setChecked(chosenBefore || selectedUids.contains(uid));
        viewHolder.itemView.setEnabled(!chosenBefore);
        // Passing null removes a listener left on a recycled holder, so a contact chosen before
        // really cannot be tapped.
        viewHolder.itemView.setOnClickListener(chosenBefore ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRecentlyEntity entity = new ChatRecentlyEntity();
                entity.setUid(uid);
                entity.setUserName(contact.getNickname());
                entity.setUserAvatar(contact.getAvatar());
                Message message = Message.obtain();
                message.what = 3;
                message.obj = entity;
                // The entity carries only uid, nickname and avatar.
                handler.sendMessage(message);
            }
        });
    }

    static class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView letterText;

        LetterViewHolder(View itemView) {
            super(itemView);
            letterText = (TextView) itemView.findViewById(R.id.tv_letter);
        }
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        SimpleDraweeView avatarView;
        TextView nameText;

        ContactViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
