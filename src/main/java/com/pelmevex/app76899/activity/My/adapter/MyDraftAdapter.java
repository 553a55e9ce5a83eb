/*
 * Lists saved drafts in a swipe-menu list, showing each draft's kind, optional title and text.
 * Drafts are appended with addData and dropped with clear or removeItem, each followed by a full
 * redraw; getItem lets the caller read a draft by position, for instance before removing it. Rows
 * are built in two steps for the swipe library: onCreateContentView inflates the row and
 * onCompatCreateViewHolder wraps the view the library hands back. A tap only acts on forum drafts.
 */
package com.pelmevex.app76899.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPublishActivity;
import com.pelmevex.app76899.entity.my.MyDraftEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts of MyDraftActivity (swipe to delete): the board or kind, title and text of each. A
 * forum draft (type 0) opens ForumPublishActivity to go on editing it.
 */
public class MyDraftAdapter extends SwipeMenuAdapter<MyDraftAdapter.DraftViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<MyDraftEntity> drafts = new ArrayList<>();

    public MyDraftAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Appends; a reload must call clear first or the drafts appear twice.
     */
    public void addData(List<MyDraftEntity> list) {
        drafts.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        drafts.clear();
        notifyDataSetChanged();
    }

    public MyDraftEntity getItem(int position) {
        return drafts.get(position);
    }

    public void removeItem(int position) {
        // Removing by position shifts the later drafts down by one; e.g. removing position 1 of
        // three leaves the old position 2 at 1.
        drafts.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_my_draft, parent, false);
    }

    @Override
    public DraftViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DraftViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DraftViewHolder holder, int position) {
        final MyDraftEntity draft = drafts.get(position);
        // Type 0 shows the draft's own type text; any other type shows the fixed label 拍拍.
        holder.typeText.setText(draft.getType() == 0 ? draft.getTypeString() : "拍拍");
        // An empty or null title hides the title line instead of leaving a blank gap.
        holder.titleText.setVisibility(TextUtils.isEmpty(draft.getTitle()) ? View.GONE : View.VISIBLE);
        holder.titleText.setText(draft.getTitle());
        holder.contentText.setText(draft.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drafts of other types get no screen from here; their tap does nothing.
                if (draft.getType() == 0) {
                    Intent intent = new Intent(activity, ForumPublishActivity.class);
                    intent.putExtra("edit_draft_forum", true);
                    // The draft is passed by its database id, not as an object, together with the
                    // edit_draft_forum flag.
                    intent.putExtra("edit_draft_database_id", draft.getId());
                    activity.startActivity(intent);
                }
            }
        });
    }

    static class DraftViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView titleText;
        TextView contentText;

        DraftViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
