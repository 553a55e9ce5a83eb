/*
 * Builds the row list for one post's reply feed, turning each module item into delegate adapters:
 * type 123 becomes a reply row unless a reply with the same id is already listed, and types 502
 * and 500 become banner and feed ad rows, each followed by a divider built from the item's line
 * value. insertReply puts a newly posted reply at the top, and removeReply drops a deleted one.
 * Both rebuild the delegates with updateDelegates and refresh the whole list.
 */
package com.pelmevex.app76899.wedgit.reply;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.activity.Pai.adapter.PaiReplyAdapter;
import com.pelmevex.app76899.activity.Pai.adapter.QfAdBannerDelegate;
import com.pelmevex.app76899.activity.Pai.adapter.QfAdFeedDelegate;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.pelmevex.app76899.entity.QfAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyResultEntity;

import java.util.List;

public class ReplyListAdapter extends FeedAdapter {

    /**
     * Post id handed to every reply row this adapter creates, both from paged data and from
     * insertReply.
     */
    private int target;
    private FragmentManager fragmentManager;

    public ReplyListAdapter(Context context, int id, FragmentManager fragmentManager, RecyclerView.RecycledViewPool viewPool,
                            VirtualLayoutManager layoutManager) {
        super(context, viewPool, layoutManager);
        this.target = id;
        this.fragmentManager = fragmentManager;
    }



    @Override
    protected void appendItems(List<BaseDelegateAdapter> adapters, ModuleItemEntity data) {
        int viewType = data.getType();
        switch (viewType) {
            case 123: { // 回复
                PaiReplyEntity reply = parseEntity(data.getData(), PaiReplyEntity.class);
                boolean flag = false;

                // 已存在相同 id 的回复时不再添加
                List<PaiReplyAdapter> replyAdapters = getItemsOfType(PaiReplyAdapter.class);
                // Linear scan over the reply rows already present, so a page that repeats a reply
                // (for example one just inserted by insertReply) does not add a second row with
                // the same id.
                for (PaiReplyAdapter adapter : replyAdapters) {
                    if (reply != null && adapter.getReplyEntity().getId() == reply.getId()) {
                        flag = true;
                        break;
                    }
                }

                if (reply != null && !flag) {
                    // Raises the recycled view pool's limit for view type 1019 to 10 before each
                    // reply row is added.
                    getRecycledViewPool().setMaxRecycledViews(1019, 10);
                    getItems().add(new PaiReplyAdapter(getContext(), fragmentManager, reply, 1, target));
                    // Each accepted row is followed by its divider, so the item list alternates
                    // row, divider.
                    addDivider(getItems(), data.getLine());
                }
            }

            break;
            case 502: { // 广告
                QfAdEntity entity = parseEntity(data.getData(), QfAdEntity.class);
                if (entity != null) {
                    getItems().add(new QfAdBannerDelegate(getContext(), entity));
                    addDivider(getItems(), data.getLine());
                }
            }
            break;
            case 500: { // 广告
                QfAdEntity entity = parseEntity(data.getData(), QfAdEntity.class);
                if (entity != null) {
                    QfAdFeedDelegate delegate = new QfAdFeedDelegate(getContext(), entity);
                    getItems().add(delegate);
                    addDivider(getItems(), data.getLine());
                }
            }
            break;
        }
    }


    /**
     * Assumes entity is not null; only entity.getData() is checked.
     */
    @SuppressWarnings("ConstantConditions")
    public void insertReply(PaiReplyResultEntity entity) {
        PaiReplyEntity data = entity.getData();
        if (data != null) {
            getRecycledViewPool().setMaxRecycledViews(1019, 10);
            // Index 0 puts the new reply above all loaded rows, so its divider goes at index 1,
            // directly below it; updateDelegates and notifyDataSetChanged still run when data is
            // null.
            getItems().add(0, new PaiReplyAdapter(getContext(), fragmentManager,
                    data, 1, target));
            addDividerAt(getItems(), 1, entity.getLine());
        }
        updateDelegates(getItems());
        notifyDataSetChanged();
    }

    public void removeReply(int replyId) {
        PaiReplyAdapter pa = null;
        List<PaiReplyAdapter> replyAdapters = getItemsOfType(PaiReplyAdapter.class);
        for (PaiReplyAdapter adapter : replyAdapters) {
            // There is no break, so if several rows share the id, the last one in the list is
            // removed.
            if (adapter.getReplyEntity().getId() == replyId) {
                pa = adapter;
            }
        }
        if (pa != null) {
            getItems().remove(pa);
            updateDelegates(getItems());
            notifyDataSetChanged();
            // Footer state 1108 is set only when no item of any kind is left after the removal.
            if(getItems().size() == 0){
                setFooterState(1108); // 没有数据
            }
        }
    }


}
