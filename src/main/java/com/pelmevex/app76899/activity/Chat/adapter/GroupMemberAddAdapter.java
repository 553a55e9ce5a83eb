/*
 * Keeps the contacts and, separately, a list of selected uids. Every getView redraws the check
 * boxes from that list, so the selection survives row reuse. A tap toggles its uid, refuses a new
 * pick once maxSelected uids are chosen, then redraws and reports the whole live list to the
 * listener. getSelectedContacts maps the uids back to contacts, and cancelSelected removes uids
 * and reports again. maxSelected is package-visible so a subclass can change the limit.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts that can be added to a group (GroupMemberAddActivity), each with a check box; at most
 * 10 can be picked at once. cancelSelected drops the uids the server refused.
 * Every change of the selection is reported through OnUserAddListener.
 */
public class GroupMemberAddAdapter extends BaseAdapter {

    /**
     * The limit is checked before adding: with 10 selected, an 11th tap shows a toast and changes
     * nothing.
     */
    int maxSelected = 10;

    private Context context;
    private LayoutInflater inflater;
    private List<ContactsDetailEntity> contacts = new ArrayList<>();
    /**
     * Stores uids, not positions, so setData keeps the selection. getSelectedContacts returns only
     * the selected uids still found among the current contacts.
     */
    private List<Integer> selectedUids = new ArrayList<>();
    private OnUserAddListener onUserAddListener;

    public interface OnUserAddListener {
        void onUserAdd(List<Integer> users);
    }

    public GroupMemberAddAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnUserAddListener(OnUserAddListener onUserAddListener) {
        this.onUserAddListener = onUserAddListener;
    }

    public void setData(List<ContactsDetailEntity> data) {
        contacts.clear();
        contacts.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The live list, the same one passed to the listener; callers see later changes.
     */
    public List<Integer> getSelectedUids() {
        return selectedUids;
    }

    public List<ContactsDetailEntity> getSelectedContacts() {
        List<ContactsDetailEntity> selected = new ArrayList<>();
        for (ContactsDetailEntity contact : contacts) {
            // The result follows the contact list order, not the order of selection.
            if (selectedUids.contains(contact.getUid())) {
                selected.add(contact);
            }
        }
        return selected;
    }

    public void cancelSelected(List<Integer> uids) {
        if (uids != null) {
            // removeAll drops every occurrence of each given uid, then redraws and reports the
            // rest.
            selectedUids.removeAll(uids);
            notifyDataSetChanged();
            onUserAddListener.onUserAdd(selectedUids);
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactsDetailEntity getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_member_select, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        SimpleDraweeView avatarView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_avatar);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_name);
        final ContactsDetailEntity contact = contacts.get(position);
        // Boxed Integer, so selectedUids.remove(uid) removes that value rather than the element at
        // index uid.
        final Integer uid = contact.getUid();
        ImageLoader.loadImage(context, avatarView, contact.getAvatar() + "");
        nameText.setText(contact.getNickname());
        // The check state is recomputed on every bind because convertView may have shown another
        // row.
        checkBox.setChecked(selectedUids.contains(uid));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUids.contains(uid)) {
                    selectedUids.remove(uid);
                } else if (selectedUids.size() >= maxSelected) {
                    Toast.makeText(context, "一次最多选择" + maxSelected + "人", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selectedUids.add(uid);
                }
                // Redraws every row so the tapped check box matches the list.
                notifyDataSetChanged();
                if (onUserAddListener != null) {
                    onUserAddListener.onUserAdd(selectedUids);
                }
            }
        });
        return convertView;
    }
}
