/*
 * Shows a list of contacts as rows of avatar and nickname and reports the tapped contact to a
 * listener set by the caller. The caller pushes each new result set through setResults, which
 * copies it into the adapter's own list, or empties the list with clearResults; both redraw the
 * whole list. Rows reuse a contact item layout whose follow icon and index letter are hidden when
 * each holder is made.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results of SelectContactsActivity: the contacts whose nickname matched; a tap hands
 * the contact to ContactSelectListener.
 */
public class ContactsSearchAdapter extends RecyclerView.Adapter<ContactsSearchAdapter.ContactViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setResults copies entries in, so later changes to the caller's list
     * don't show until setResults is called again.
     */
    private List<ContactsDetailEntity> results = new ArrayList<>();
    private ContactSelectListener contactSelectListener;

    public interface ContactSelectListener {
        void onContactSelect(ContactsDetailEntity searchEntity);
    }

    public ContactsSearchAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setContactSelectListener(ContactSelectListener contactSelectListener) {
        this.contactSelectListener = contactSelectListener;
    }

    /**
     * Replaces rather than appends: the old results are cleared first, so calling it twice with
     * the same list still shows each contact once.
     */
    public void setResults(List<ContactsDetailEntity> list) {
        results.clear();
        results.addAll(list);
        notifyDataSetChanged();
    }

    public void clearResults() {
        results.clear();
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(inflater.inflate(R.layout.item_chat_contacts_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // The contact is captured as final so the click listener reports the contact bound here.
        final ContactsDetailEntity contact = results.get(position);
        // Appending "" turns the avatar value into a String for ImageLoader.
        ImageLoader.loadImage(activity, holder.avatarView, contact.getAvatar() + "");
        holder.nameText.setText(contact.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (contactSelectListener != null) {
                    contactSelectListener.onContactSelect(contact);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;

        ContactViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_name);
            // The shared layout also has a follow icon and an index letter; search rows hide both
            // once, when the holder is made, not on every bind.
            itemView.findViewById(R.id.icon_follow).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
        }
    }
}
