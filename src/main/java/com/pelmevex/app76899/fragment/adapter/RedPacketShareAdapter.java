/*
 * Turns a red-packet record response into a RecyclerView list made of one header row, one row per
 * record entry and a trailing footer row. setShareData stores the mode and the header summary, and
 * replaces the entries; addItems appends more entries. Entry rows sit one position below their
 * index in items because the header takes position 0, and the footer is always the last position,
 * so the list always has at least two rows. Header and footer taps do not load anything here: they
 * post messages to the Handler given at construction. footerState picks which footer view
 * bindFooter shows.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.packet.RedPacketShareEntity;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.ShareChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包使用记录
 */

public class RedPacketShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag used only when onCreateViewHolder gets an unknown view type.
     */
    private static final String TAG = "af";

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; their
     * values only need to differ from each other.
     */
    private static final int TYPE_HEADER = 1205;
    private static final int TYPE_ITEM = 1204;
    private static final int TYPE_FOOTER = 1203;

    private LayoutInflater inflater;
    private Context context;
    private List<RedPacketShareEntity.DataBean.ListBean> items ;

    /**
     * Summary shown in the header; it stays null until setShareData first gets non-null data, and
     * until then the header keeps its inflated defaults.
     */
    private RedPacketShareEntity.DataBean shareData;
    /**
     * Receives message 1 when a dialog option differing from the current mode is picked, and
     * message 1103 when the footer retry text is tapped.
     */
    private Handler handler;
    /**
     * 是否是收到的  1 收到的  2发出的
     */
    private int mode;


    /**
     * Created on the first header tap and reused afterwards; its option listeners read mode when
     * clicked, not when the dialog was built.
     */
    private ShareChoiceDialog shareDialog;

    public RedPacketShareAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        inflater = LayoutInflater.from(context);

        // Starts empty, so getItemCount is 2 (header plus footer) before any data arrives.
        items = new ArrayList<>();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder= null;

        switch (viewType){

            case TYPE_FOOTER:
                View footerView = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(footerView);

            case TYPE_ITEM:

                View itemView = inflater.inflate(R.layout.item_red_packet_share, parent, false);
                return new ItemViewHolder(itemView);

            case TYPE_HEADER:

                View headerView = inflater.inflate(R.layout.item_packet_share_header, parent, false);
                return new HeaderViewHolder(headerView);

            // An unknown type only logs and falls through, so the method returns the null holder.
            default:
                LogUtil.d(TAG,"onCreateViewHolder,no such type");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder){
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            if (shareData!=null){

                headerViewHolder.moneyText.setText(shareData.getSum());
                headerViewHolder.redPacketNumText.setText(shareData.getNum());

                // Mode 1 selects the received wording; any other value, including the default 0,
                // selects the sent wording.
                if (mode == 1){
                    headerViewHolder.sendTopText.setText("共收到");
                    headerViewHolder.sendRightText.setText("我收到的");
                    headerViewHolder.redPacketNumStrText.setText("收到");
                }else {
                    headerViewHolder.sendTopText.setText("共发出");
                    headerViewHolder.sendRightText.setText("我发出的");
                    headerViewHolder.redPacketNumStrText.setText("发出");
                }

                headerViewHolder.sendMeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog is built only once, so later taps just show it again.
                        if (shareDialog == null) {
                            shareDialog = new ShareChoiceDialog(context);
                            shareDialog.setOptions("我收到的","我发出的");
                            shareDialog.setOptionListeners(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The first option posts message 1 only when the list is not
                                    // already in mode 1; picking the current mode only dismisses.
                                    // For example, in mode 2 tapping the first option posts 1.
                                    if (mode != 1){
                                        handler.sendEmptyMessage(1);
                                    }

                                    shareDialog.dismiss();

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Same rule for the second option against mode 2.
                                    if (mode != 2){
                                        handler.sendEmptyMessage(1);
                                    }

                                    shareDialog.dismiss();
                                }
                            });
                        }

                        shareDialog.show();
                    }
                });
            }

        }else if (holder instanceof ItemViewHolder){

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Subtract one for the header: position 1 maps to items[0]. The last position is the
            // footer, so the index never goes past items.size() - 1.
            final RedPacketShareEntity.DataBean.ListBean item = items.get(position - 1);

            if (item != null){
                itemHolder.nameText.setText(item.getTitle());
                itemHolder.timeText.setText(item.getTime());
                itemHolder.amountText.setText(item.getAmt());

                // The state label is shown only in mode 2 and only when the state text is
                // non-empty; it is hidden otherwise because holders are recycled.
                if (mode == 2 && !TextUtils.isEmpty(item.getState())){
                    itemHolder.luckText.setVisibility(View.VISIBLE);
                    itemHolder.luckText.setText(item.getState());
                }else {
                    itemHolder.luckText.setVisibility(View.GONE);
                }

                // The pin image is shown only for entries of type 1.
                if (item.getType()==1){
                    itemHolder.pinImage.setVisibility(View.VISIBLE);
                }else {
                    itemHolder.pinImage.setVisibility(View.GONE);
                }

                // Rebound on every bind so the click opens the entry now bound to this row, not
                // one from an earlier binding.
                itemHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResourceUtil.openDirect(context,item.getDirect(),false);
                    }
                });

            }


        }else if (holder instanceof FooterViewHolder){

            bindFooter(holder);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // The header test comes first, so with no items position 0 is the header and position 1 is
        // the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position + 1 == getItemCount() ) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }

    }

    /**
     * A null data argument still updates mode but neither refreshes nor clears the list; non-null
     * data replaces all entries and redraws everything, header included.
     */
    public void setShareData(int mode,RedPacketShareEntity.DataBean data){

        this.mode = mode;

        if (data != null){

            shareData = data;
            items.clear();

            // A null or empty list leaves items empty, so only the header and footer are shown.
            if (data.getList() != null && data.getList().size() > 0){
                items.addAll(data.getList());
            }

            notifyDataSetChanged();

        }

    }

    /**
     * Appends a page and redraws the whole list; the header summary is left as it was.
     */
    public void addItems(List<RedPacketShareEntity.DataBean.ListBean> list){

        if ( list != null){
            items.addAll(list);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // Adds one row for the header and one for the footer.
        return items.size() + 2;
    }

    /**
     * Starts at 1103, so the footer shows its progress bar until setFooterState is called.
     */
    private int footerState = 1103;

    /**
     * 设置footer状态
     *
     * @param footerState
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer, always the last position, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }


    /**
     * The Foot items holder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * 底部进度条
         */
        ProgressBar progressBar;
        /**
         * 底部没有跟多数据文本
         */
        TextView noMoreText;
        /**
         * 底部重试文本
         */
        TextView retryText;
        /**
         * 底部加跟多文本
         */
        TextView loadMoreText;
        /**
         * 底部加载更多layout
         */
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView
                    .findViewById(R.id.ll_footer);
        }
    }
    /**
     * 绑定footItemView
     *
     * @param holder
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {

        // bindFooter is called only for FooterViewHolder instances, so the cast matches.
        FooterViewHolder footViewHolder = (FooterViewHolder) holder;

        // Each case sets all four views, so a recycled footer never keeps a view from its previous
        // state; an unknown value hides them all.
        switch (footerState) {
            case 1106:// 网络错误
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.loadMoreText.setVisibility(View.GONE);
                footViewHolder.noMoreText.setVisibility(View.GONE);
                footViewHolder.retryText.setVisibility(View.VISIBLE);
                // The retry tap only posts 1103; the adapter leaves footerState unchanged, so the
                // Handler's owner must call setFooterState to update the footer.
                footViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            case 1105:// 历史结尾
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.loadMoreText.setVisibility(View.GONE);
                footViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1103:// 加载数据
                footViewHolder.progressBar.setVisibility(View.VISIBLE);
                footViewHolder.loadMoreText.setVisibility(View.GONE);
                footViewHolder.noMoreText.setVisibility(View.GONE);
                footViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1104:// 加载更多
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                footViewHolder.noMoreText.setVisibility(View.GONE);
                footViewHolder.retryText.setVisibility(View.GONE);
                break;
            default:
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.loadMoreText.setVisibility(View.GONE);
                footViewHolder.noMoreText.setVisibility(View.GONE);
                footViewHolder.retryText.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Holds the views of one record row; rootLayout takes the click that opens the entry.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        TextView nameText;
        TextView timeText;
        TextView amountText;

        TextView luckText;
        ImageView pinImage;
        public ItemViewHolder(View itemView) {
            super(itemView);

            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_root);

            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            amountText = (TextView) itemView.findViewById(R.id.tv_user_money);

            luckText = (TextView) itemView.findViewById(R.id.tv_luck);

            pinImage = (ImageView) itemView.findViewById(R.id.iv_pin);
        }
    }

    /**
     * Holds the header views; sendMeLayout is the area whose tap opens the option dialog.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView sendTopText;
        TextView moneyText;
        TextView redPacketNumStrText;
        TextView redPacketNumText;
        TextView sendRightText;

        LinearLayout sendMeLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            sendTopText = (TextView) itemView.findViewById(R.id.tv_send_top);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            redPacketNumStrText = (TextView) itemView.findViewById(R.id.tv_red_packet_num_str);
            redPacketNumText = (TextView) itemView.findViewById(R.id.tv_red_packet_num);
            sendRightText = (TextView) itemView.findViewById(R.id.tv_send_right);
            sendMeLayout = (LinearLayout) itemView.findViewById(R.id.ll_send_me);

        }
    }

}
