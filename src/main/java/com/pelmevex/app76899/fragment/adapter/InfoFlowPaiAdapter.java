/*
 * Feeds a RecyclerView with pai cards followed by one footer row whose look is set by footerState.
 * The item list is the caller's own list, kept by reference, so insertItems, clearItems, addReply
 * and the blacklist and delete callbacks all edit it in place before firing a notify call. Each
 * card is bound by PaiCardHolder, which gets this adapter, the FragmentManager, one shared
 * SparseBooleanArray of expanded states and a listener that removes cards. The footer's retry text
 * reports back through the Handler with message 1, and setFooterState redraws only the footer row.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow3.PaiCardHolder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyEntity;
import com.pelmevex.app76899.util.BlacklistStore;
import com.pelmevex.app76899.wedgit.dialog.PaiItemDialog;

import java.util.List;

//信息流 派 页面 adapter
public class InfoFlowPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object the constructor was given, so edits made here are visible to the caller
     * and the reverse.
     */
    private List<InfoFlowPaiEntity> items;
    private LayoutInflater inflater;
    private Context context;
    private Handler handler;
    /**
     * Footer mode read in onBindViewHolder: 1 spinner, 2 no-more text, 3 retry text, 4 load-more
     * text; starts at 1 so a new list shows the spinner.
     */
    private int footerState = 1;
    private FragmentManager fragmentManager;
    /**
     * One instance is handed to every card bind, so expanded or collapsed state is shared across
     * recycled holders instead of living in a holder.
     */
    private SparseBooleanArray expandedStates;


    public InfoFlowPaiAdapter(Context context, List<InfoFlowPaiEntity> infoFlowPais, Handler handler, FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = infoFlowPais;
        this.handler = handler;
        expandedStates = new SparseBooleanArray();
        this.fragmentManager = fragmentManager;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is built once here with a spinner style and its message, and is never shown
        // within this class.
        progressDialog.setMessage("正在加入黑名单...");
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is always the footer: with 3 cards getItemCount is 4, so
        // position 3 returns type 1 and positions 0 to 2 return type 0.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so even an empty list reports 1 and still shows the
        // footer.
        return items.size() + 1;
    }

    public void insertItems(List<InfoFlowPaiEntity> infoFlowInfoEntities, int insertPosition) {
        // insertPosition is one-based: insertPosition 1 puts the new entries at index 0; a value
        // of 0 gives index -1 and addAll throws.
        items.addAll(insertPosition - 1, infoFlowInfoEntities);
        notifyItemRangeInserted(insertPosition - 1, infoFlowInfoEntities.size());
    }

    /**
     * After clearing, only the footer row remains, because getItemCount still adds 1.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes this adapter from the application bus; the caller decides when to call it, typically
     * when the hosting screen goes away.
     */
    public void unregisterBus(){
        MyApplication.getBus().unregister(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a card and any other type is the footer, matching the two values
        // getItemViewType returns.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_info_flow_pai, parent, false);
            return new PaiCardHolder(view);
        } else {
            View footerView = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer background is reset to white on every bind so a recycled footer never
            // keeps another color.
            footerViewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // A footerState outside 1 to 4 matches no case and leaves the visibilities from the
            // previous bind unchanged.
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.GONE);
                    break;
                case 4:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                    break;
            }
            // Tapping retry sends message 1 to the handler, which must reload; the adapter itself
            // does not change footerState here.
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (holder instanceof PaiCardHolder) {
            PaiCardHolder paiCardHolder = (PaiCardHolder) holder;
            // The callback closes over items, so removals from the card's dialog edit the same
            // list the adapter displays.
            paiCardHolder.bind(context, items.get(position), position, fragmentManager, this, new PaiItemDialog.PaiActionListener() {
                @Override
                public void onBlacklisted(final int id) {
                    // Walking backwards lets remove(i) shift later entries without skipping any:
                    // with user ids [5,5,7] and id 5, indices 1 then 0 are removed, leaving [7].
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getUser_id() == id) {
                            items.remove(i);
                        }
                    }
                    // A full refresh is used because any number of cards, not necessarily
                    // adjacent, may have been removed.
                    notifyDataSetChanged();
                    // The user id is stored as its decimal string form, e.g. 42 becomes "42".
                    BlacklistStore.add(id + "");
                }

                @Override
                public void onDeleted(int id) {
                    // Only the first card whose post id matches is removed, and notifyItemRemoved
                    // animates just that row.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getId() == id) {
                            items.remove(i);
                            notifyItemRemoved(i);
                            break;
                        }
                    }
                }
            }, expandedStates);
            // The first card has no card above it, so its divider is hidden; every later card
            // shows one.
            if (position == 0) {
                paiCardHolder.hideDivider();
            } else {
                paiCardHolder.showDivider();
            }
        }
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // getItemCount minus one is always the footer position, so only the footer is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }


    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        }
    }

    /**
     * Searches for the card whose post id matches and prepends a Reply built from the server
     * reply; if no card matches, nothing changes.
     */
    public void addReply(int id, PaiReplyEntity paiReplyEntity) {
        for (int i = 0; i < items.size(); i++) {
            InfoFlowPaiEntity item = items.get(i);
            if (item.getId() == id) {
                InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
                reply.setContent(paiReplyEntity.getContent());
                reply.setId(paiReplyEntity.getId());
                reply.setNickname(paiReplyEntity.getUser().getUsername());
                // Without a target user, the reply nickname and reply user id stay unset on the
                // new Reply.
                if (paiReplyEntity.getTo_user() != null) {
                    reply.setReply_nickname(paiReplyEntity.getTo_user().getUsername());
                    reply.setReply_user_id(paiReplyEntity.getTo_user().getUid());
                }

                reply.setUser_id(paiReplyEntity.getUser().getUid());
                reply.setReward_type(paiReplyEntity.getType());
                // Insert at index 0 so the newest reply appears first, then the count is bumped by
                // one to match.
                item.getReplies().add(0, reply);
                item.setReply_num(item.getReply_num() + 1);
                notifyItemChanged(i);
                break;
            }
        }
    }

    private ProgressDialog progressDialog;
}
