/*
 * Backs a list of recent chat partners with one header row at position 0, so list index i is shown
 * at adapter position i+1. In multi-choose mode a tap toggles a check mark and updates two
 * records: selectedPositions holds adapter positions inside this adapter, while selectedList,
 * shared with the caller, holds the chosen entities. In single mode a tap sends what=100 with the
 * entity to the handler. The header opens the contacts screen for a result with the mode, the
 * selected uids and the share data. setRecentlyList, selectUsers, addSelectedUid and
 * removeSelectedUid keep the positions in step with list changes and with selection made
 * elsewhere.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.ChatContactsActivity;
import com.pelmevex.app76899.entity.chat.ChatRecentlyEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatRecentlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "f";
    /**
     * Filled only through setRecentlyList; it starts empty, so the adapter first shows just the
     * header.
     */
    private List<ChatRecentlyEntity> recentlyList;
    private LayoutInflater inflater;
    private Activity activity;
    private Handler handler;
    /**
     * Owned by the caller and changed in place by row taps; entries are matched by uid.
     */
    private List<ChatRecentlyEntity> selectedList;
    /**
     * Adapter positions, that is list index plus one, of the rows drawn as selected; boxed
     * Integers, so remove((Integer)x) removes by value.
     */
    private List<Integer> selectedPositions;
    /**
     * False at start; toggleMultiChoose flips it and clears selectedPositions but leaves
     * selectedList alone.
     */
    private boolean isMultiChoose;
    private ShareEntity shareEntity;

    public ChatRecentlyAdapter(Activity activity, Handler handler,List<ChatRecentlyEntity> selectedList,ShareEntity shareEntity){
        this.activity = activity;
        this.handler = handler;
        inflater = LayoutInflater.from(activity);
        recentlyList = new ArrayList<>();
        this.selectedList = selectedList;
        selectedPositions = new ArrayList<>();
        this.shareEntity = shareEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Unknown view types are only logged and null is returned; getItemViewType yields only
        // 1205 and 1204.
        switch (viewType){
            case 1204:
                view = inflater.inflate(R.layout.item_chat_recently,parent,false);
                return new RecentlyViewHolder(view);
            case 1205:
                view = inflater.inflate(R.layout.item_chat_recently_header,parent,false);
                return new HeaderViewHolder(view);
            default:
                LogUtil.d(TAG,"onCreateViewHolder,no such type");
                break;
        }
        return null;
    }

    /**
     * Position 0 is always the header, so there is one position even when the list is empty.
     */
    @Override
    public int getItemViewType(int position) {
        // 1205 header, 1204 item
        if(position==0){
            return 1205;
        }else{
            return 1204;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof  HeaderViewHolder){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            headerViewHolder.contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps, as judged by ResourceUtil.isFastClick, are ignored.
                    if(ResourceUtil.isFastClick()){
                        return;
                    }
                    // Only uids are passed on, collected from the shared selectedList, so the
                    // contacts screen receives the current choice.
                    List<String> selectedUids = new ArrayList<>();
                    for (ChatRecentlyEntity entity : selectedList) {
                        selectedUids.add(entity.getUid());
                    }
                    // Message 1000 reaches the handler before the contacts screen is started.
                    handler.sendEmptyMessage(1000);
                    Intent intent = new Intent(activity, ChatContactsActivity.class);
                    intent.putExtra("isMultiChoose",isMultiChoose);
                    intent.putExtra("entity",(ArrayList<String>)selectedUids);
                    intent.putExtra("shareEntity",shareEntity);
                    // Request code 100; the result is delivered to the activity, not to this
                    // adapter.
                    activity.startActivityForResult(intent, 100);
                }
            });
        }else if(holder instanceof RecentlyViewHolder){
            RecentlyViewHolder viewHolder = (RecentlyViewHolder)holder;
            // Shifted by one to skip the header; position 1 reads list index 0.
            final ChatRecentlyEntity recently = recentlyList.get(position-1);
            // The check mark is shown only in multi-choose mode and follows selectedPositions, not
            // selectedList.
            if(isMultiChoose){
                if(selectedPositions.contains(position)){
                    viewHolder.chooseView.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                }else{
                    viewHolder.chooseView.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                }
                viewHolder.chooseView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.chooseView.setVisibility(View.GONE);
            }
            viewHolder.nameView.setText(recently.getUserName());
            ImageLoader.setImageUri(viewHolder.avatarView, Uri.parse(recently.getUserAvatar()));

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isMultiChoose){
                        if(selectedPositions.contains(position)){
                            // The cast makes remove match by value instead of treating position as
                            // an index.
                            selectedPositions.remove((Integer)position);
                            // Removes only the first selectedList entry whose uid matches this
                            // row, then stops.
                            for (int i = 0;i<selectedList.size();i++) {
                                if(selectedList.get(i).getUid().equals(recently.getUid())){
                                    selectedList.remove(i);
                                    break;
                                }
                            }
                        }else{
                            // With 9 already chosen, the tap shows a toast and changes neither
                            // record.
                            if(selectedList.size()>=9){
                                Toast.makeText(activity,"一次最多只能选9个联系人",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedPositions.add(position);
                            selectedList.add(recently);
                        }
                        // The row is redrawn and the handler gets what=1 after every add or
                        // remove.
                        notifyItemChanged(position);
                        handler.sendEmptyMessage(1);
                    }else {
                        // Single-choose mode hands the tapped entity to the handler as what=100.
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = recently;
                        handler.sendMessage(msg);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the header.
        return recentlyList.size() + 1;
    }

    /**
     * A null list is ignored. Otherwise the selected uids are read from the old list before it is
     * replaced, and positions are rebuilt from where those uids sit in the new list; a uid at old
     * position 3 and new index 0 becomes position 1, and uids missing from the new list drop out.
     */
    public void setRecentlyList(List<ChatRecentlyEntity> entityList){
        if(entityList!=null){
            List<String> markedUids = new ArrayList<>();
            for (Integer markedPosition : selectedPositions) {
                markedUids.add(recentlyList.get(markedPosition-1).getUid());
            }
            recentlyList.clear();
            recentlyList.addAll(entityList);
            selectedPositions.clear();
            for (int i = 0;i<recentlyList.size();i++) {
                if(markedUids.contains(recentlyList.get(i).getUid())){
                    selectedPositions.add(i+1);
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Each flip clears the marked positions and redraws every row.
     */
    public void toggleMultiChoose(){
        isMultiChoose = !isMultiChoose;
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public boolean isMultiChoose(){
        return isMultiChoose;
    }

    /**
     * Removes the first selected position whose row has the given uid and redraws only that row;
     * the >0 check skips the header, and selectedList is not touched here.
     */
    public void removeSelectedUid(String uid){
        int position = -1;
        for (int i = 0;i<selectedPositions.size();i++) {
            if(selectedPositions.get(i)>0 &&uid.equals(recentlyList.get(selectedPositions.get(i)-1).getUid())){
                position = selectedPositions.get(i);
                selectedPositions.remove(i);
                break;
            }
        }
        if(position>=0){
            notifyItemChanged(position);
        }
    }

    /**
     * Null or empty input does nothing; otherwise the position of every row whose uid appears in
     * selectedUsers is added to the existing positions, then all rows are redrawn.
     */
    public void selectUsers(List<ChatRecentlyEntity> selectedUsers){
        if(selectedUsers!=null && selectedUsers.size()>0){
            for (int i = 0;i<recentlyList.size();i++) {
                for(int j= 0;j<selectedUsers.size();j++){
                    if(recentlyList.get(i).getUid().equals(selectedUsers.get(j).getUid())){
                        selectedPositions.add(i+1);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the first row with the given uid; if no row has it, position stays -1 and nothing
     * changes.
     */
    public void addSelectedUid(String uid){
        int position = -1;
        for (int i = 0;i<recentlyList.size();i++) {
            if(uid.equals(recentlyList.get(i).getUid())){
                position = i+1;
                break;
            }
        }
        if(position>=0){
            selectedPositions.add(position);
            notifyItemChanged(position);
        }
    }

    class RecentlyViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView remarkView;
        ImageView chooseView;
        public RecentlyViewHolder(View view){
            super(view);
            this.rootView = view;
            avatarView = (SimpleDraweeView) view.findViewById(R.id.img_fans_avatar);
            nameView = (TextView)view.findViewById(R.id.tv_fans_name);
            remarkView = (TextView)view.findViewById(R.id.tv_bak_name);
            chooseView = (ImageView)view.findViewById(R.id.iv_choose);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView contactView;
        public HeaderViewHolder(View view){
            super(view);
            contactView = (TextView)view.findViewById(R.id.tv_contact);
        }
    }
}
