/*
 * Lists balance records in a RecyclerView, with one trailing footer row that shows the loading
 * state. getItemViewType gives positions before the last one type 1204 (record) and the last one
 * type 1203 (footer), and the create and bind methods branch on these types. Tapping a record
 * opens a post, a pai detail screen or a link, depending on its source type; an unknown type shows
 * a toast with the bad value. The owning screen fills the list with setData/addData, sets the
 * footer with setFooterState, and receives retry taps as message 1103 on the Handler it supplied.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.my.MyRewardBalanceEntity;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:我的余额
 */

public class RewardBalanceAdapter extends RecyclerView.Adapter {

    /**
     * Used only for the debug log written when an unknown view type is requested.
     */
    private static final String TAG ="y" ;
    Context context;
    Handler handler;
    List<MyRewardBalanceEntity.MyRewardBalanceData> dataList;

    private LayoutInflater inflater;//加载器
    /**
     * The footer uses the same state codes as bindFooter: 1103 loading, 1104 load more, 1105 no
     * more, 1106 error.
     */
    private int footerState = 1103;//预设脚布局状态为loading
    private int mode;

    /**
     * The Handler receives message 1103 when retry is tapped in the error footer.
     */
    public RewardBalanceAdapter(Context context, Handler handler, int mode) {
        this.context = context;
        dataList = new ArrayList<>();
        this.handler = handler;
        this.mode = mode;
        inflater=LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows the footer at position 0.
        return dataList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // For example, 2 records give a count of 3: positions 0 and 1 are content and position 2
        // is the footer.
        if (position < getItemCount() - 1) {
            viewType = 1204;//内容
        } else {
            viewType = 1203;//脚布局
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown type is logged, and the holder stays null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1204:
                viewHolder=new RewardHolder(inflater.inflate(R.layout.item_reward_balance,parent,false ));
                break;
            case 1203:
                viewHolder=new RewardBalanceAdapter.FooterHolder(inflater.inflate(R.layout.item_footer,parent,false ));
                break;
            default:LogUtil.d(TAG,"onCreateViewHolder,no such type");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RewardHolder){
            // Only positions below dataList.size() are RewardHolders, so this index is always
            // within the list.
            final MyRewardBalanceEntity.MyRewardBalanceData balance =dataList.get(position ) ;

            RewardHolder rewardHolder= (RewardHolder) holder;
            ImageLoader.loadUrl(context,rewardHolder.sdvHeader,balance.getAvatar());
            rewardHolder.tvName.setText(balance.getUsername());
            rewardHolder.tvTime.setText(balance.getDate());
            rewardHolder.tvContent.setText(balance.getDesc());
            // The amount string is shown exactly as it was received, with no formatting.
            rewardHolder.tvMoney.setText(balance.getAmount());

            // Both branches set visibility because recycled holders keep the previous row's state.
            if(balance.getVip()==1){
                rewardHolder.imvVip.setVisibility(View.VISIBLE);
            }
            else {
                rewardHolder.imvVip.setVisibility(View.GONE);
            }

            rewardHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source id is sent as a string extra: "tid" for a post and "id" for a
                    // pai, so id 123 becomes "123". Type 3 opens the source link instead.
                    switch (balance.getSourcetype()){
                        case 1://跳转到帖子
                            Intent intentPost=new Intent(context, PostActivity.class);
                            intentPost.putExtra("tid",String.valueOf( balance.getSourceid()));
                            context.startActivity(intentPost);
                            break;
                        case 2://跳转到拍
                            Intent intentPai=new Intent(context, PaiDetailActivity.class);
                            intentPai.putExtra("id",String.valueOf( balance.getSourceid()));
                            context.startActivity(intentPai);
                            break;
                        case 3://跳转  网页
                            CameraLauncher.openLink(context,balance.getSourcelink(),null);
                            break;
                        default:
                            // The toast includes the unexpected value; for example, type 5 shows
                            // "跳转类型错误5".
                            Toast.makeText(context,"跳转类型错误"+balance.getSourcetype(),Toast.LENGTH_SHORT ).show();
                            break;
                    }
                }
            });
        }else if(holder instanceof FooterHolder){
            bindFooter(holder);
        }
    }

    /**
     * 根据脚布局状态设置FooterHolder中控件的显示
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder= (FooterHolder) holder;
        // Each known state makes one view visible and hides the other three; an unknown state
        // leaves them as they were.
        switch (footerState){
            case 1103://加载中
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvLoadMore.setVisibility(View.GONE);
                footerHolder.tvNomore.setVisibility(View.GONE);
                footerHolder.tvAgain.setVisibility(View.GONE);
                break;
            case 1104://加载更多
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvLoadMore.setVisibility(View.VISIBLE);
                footerHolder.tvNomore.setVisibility(View.GONE);
                footerHolder.tvAgain.setVisibility(View.GONE);
                break;
            case 1105://没有更多
                footerHolder.tvLoadMore.setVisibility(View.GONE);
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvNomore.setVisibility(View.VISIBLE);
                footerHolder.tvAgain.setVisibility(View.GONE);
                break;
            case 1106://出错，点击重试
                footerHolder.tvLoadMore.setVisibility(View.GONE);
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvNomore.setVisibility(View.GONE);
                footerHolder.tvAgain.setVisibility(View.VISIBLE);
                // The retry listener is attached only in state 1106, and it sends 1103 so the
                // owning screen can start loading again.
                footerHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 设置脚布局状态，
     * @param flag 状态值
     */
    public void setFooterState(int flag) {
        this.footerState = flag;
        // Only the footer row, at index dataList.size(), is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 加载更多数据：往列表末尾添加数据
     */
    public void addData(List<MyRewardBalanceEntity.MyRewardBalanceData> list) {
        // The list must not be null, because addAll would throw a NullPointerException; new
        // records are appended after the existing ones.
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置内容数据，之前数据被清除
     */
    public void setData(List<MyRewardBalanceEntity.MyRewardBalanceData> list) {
        // The list must not be null. The old records are cleared before the new ones are copied
        // in.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The root is the item view itself, so a tap anywhere on the row triggers the source
     * navigation.
     */
    class RewardHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdvHeader;
        ImageView imvVip;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        TextView tvMoney;
        View root;//根部局


        RewardHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            sdvHeader = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            imvVip = (ImageView) itemView.findViewById(R.id.imv_vip);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);


        }

    }

    /**
     * Holds the four footer state views and their container; bindFooter toggles the state views.
     */
    class FooterHolder extends RecyclerView.ViewHolder{
        public FooterHolder(View itemView) {
            super(itemView);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            tvNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            llFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }

        ProgressBar proFooter;
        TextView tvNomore;
        TextView tvAgain;
        TextView tvLoadMore;
        LinearLayout llFooter;
    }

}
