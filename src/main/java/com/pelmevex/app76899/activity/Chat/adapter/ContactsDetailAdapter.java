/*
 * Lists contacts with avatar and nickname and opens a chat screen for the tapped contact. Data is
 * copied into an internal list by setContacts and emptied by clearContacts, each followed by a
 * full refresh. The tap passes uid, nickname and avatar name as extras, with empty strings in
 * place of empty values.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatActivity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ContactsDetailAdapter extends  RecyclerView.Adapter<ContactsDetailAdapter.ContactsViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ContactsDetailEntity> contacts;

    public ContactsDetailAdapter(Context mContext){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        contacts = new ArrayList<>();
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_contacts_detail,parent,false);
        ContactsViewHolder vh = new ContactsViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, final int position) {
        // Appending an empty string turns a null avatar or nickname into the text null instead of
        // passing null.
        String avatarUrl =contacts.get(position).getAvatar()+"";
        ImageLoader.loadImage(mContext,holder.avatarView,avatarUrl);
        holder.nameView.setText(contacts.get(position).getNickname()+"");
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers user_id and falls back to uid only when user_id is 0; user_id 0 with uid
                // 42 yields the string 42.
                String uid = contacts.get(position).getUser_id()!=0? (contacts.get(position).getUser_id()+"") :(contacts.get(position).getUid()+"");
                    Intent intent= new Intent(mContext,ChatActivity.class);
                String nickname = contacts.get(position).getNickname();
                    // Values that StringUtils.isEmpty reports as empty are replaced by an empty
                    // string before being sent.
                    if(StringUtils.isEmpty(nickname)){
                        nickname = "";
                    }
                String headimagename = contacts.get(position).getAvatar();
                if(StringUtils.isEmpty(headimagename)){
                    headimagename = "";
                }
                    intent.putExtra("uid",uid);
                    intent.putExtra("nickname",nickname);
                    intent.putExtra("headimagename",headimagename);
                    mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to data do not reach the
     * adapter until setContacts is called again.
     */
    public void setContacts(List<ContactsDetailEntity> data){
        contacts.clear();
        contacts.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clearContacts(){
        contacts.clear();
        this.notifyDataSetChanged();
    }

    public class ContactsViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView avatarView;
        TextView nameView;
        SimpleDraweeView followIcon;
        TextView letterView;
        public ContactsViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarView = (SimpleDraweeView)itemView.findViewById(R.id.img_fans_avatar);
            nameView = (TextView)itemView.findViewById(R.id.tv_fans_name);
            followIcon = (SimpleDraweeView)itemView.findViewById(R.id.icon_follow);
            letterView = (TextView)itemView.findViewById(R.id.tv_letter);
            // This list always hides the follow icon and letter views of the row layout.
            followIcon.setVisibility(View.GONE);
            letterView.setVisibility(View.GONE);
        }
    }
}
