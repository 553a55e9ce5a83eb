/*
 * Lists a packet's detail as one header row with the sender's data, one row per receiving user,
 * and a trailing footer whose look follows a numeric footer state. setDetail fills the header and
 * may replace the user list, addUsers appends further pages, and setFooterState switches the
 * footer among loading, load-more, no-more with a text, and retry. The retry footer sends message
 * 1103 to the handler passed in by the owner, which is the hook for loading again. Avatar, wallet
 * and user taps start other activities through the adapter's context.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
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
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.My.wallet.MyWalletDetailActivity;
import com.pelmevex.app76899.entity.packet.PacketDetailEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owner's handler; the adapter only sends it the retry message from the footer.
     */
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Data for the header row; it stays null until setDetail gets a non-null value, and the header
     * binds nothing while it is null.
     */
    private PacketDetailEntity.DataBean detail;
    /**
     * Users shown between header and footer; the user at index i sits at adapter position i + 1.
     */
    private List<PacketDetailEntity.DataBean.UsersBean> users;
    /**
     * Footer state codes: 1103 loading, 1104 load-more view, 1105 no-more with statusText, 1106
     * retry. Any other value hides every footer view. It starts as loading.
     */
    private int footerState = 1103;
    /**
     * Text shown by the footer in state 1105; only the two-argument setFooterState sets it.
     */
    private String statusText;
    private static final String TAG = "w";

    public PacketDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        users = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type codes come from getItemViewType: 1205 header, 1204 user, 1203 footer. For
        // any other code it logs and returns null.
        switch (viewType) {
            case 1204: // user row
                View inflate = inflater.inflate(R.layout.item_packet_detail, parent, false);
                return new UserViewHolder(inflate);
            case 1205: // header
                View inflate2 = inflater.inflate(R.layout.item_packet_detail_header, parent, false);
                return new HeaderViewHolder(inflate2);
            case 1203: // footer
                View inflate3 = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(inflate3);
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (detail != null) {
                ImageLoader.loadImage(headerViewHolder.avatarView, Uri.parse(detail.getAvatar()));
                headerViewHolder.nameText.setText(detail.getUsername());
                headerViewHolder.wishText.setText(detail.getMsg());

                // An empty summary is made INVISIBLE rather than GONE, so its space in the header
                // layout is kept.
                if (!TextUtils.isEmpty(detail.getSummary())) {
                    headerViewHolder.summaryText.setVisibility(View.VISIBLE);
                    headerViewHolder.summaryText.setText(detail.getSummary());
                } else {
                    headerViewHolder.summaryText.setVisibility(View.INVISIBLE);
                }

                // The amount, its currency label and the wallet link are shown or hidden together,
                // depending on whether an amount is present.
                if (!TextUtils.isEmpty(detail.getAmt())) {
                    headerViewHolder.moneyText.setText(detail.getAmt());
                    headerViewHolder.moneyText.setVisibility(View.VISIBLE);
                    headerViewHolder.yuanText.setVisibility(View.VISIBLE);
                    headerViewHolder.walletText.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.moneyText.setVisibility(View.GONE);
                    headerViewHolder.yuanText.setVisibility(View.GONE);
                    headerViewHolder.walletText.setVisibility(View.GONE);
                }

                // Type 1 shows the pin icon; every other type hides it, which also clears an icon
                // left by a recycled header.
                if (detail.getType() == 1) {
                    headerViewHolder.pinIcon.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.pinIcon.setVisibility(View.GONE);
                }

                headerViewHolder.walletText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Without a logged-in session the tap goes to the login screen instead of
                        // the wallet detail.
                        if (!UserSession.getInstance().isLogin()) {
                            intent = new Intent(context, LoginActivity.class);
                        } else {
                            intent = new Intent(context, MyWalletDetailActivity.class);
                        }
                        context.startActivity(intent);
                    }
                });

                headerViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The user id is passed as a string extra, built by concatenating it with
                        // an empty string.
                        intent.putExtra("uid", detail.getUser_id() + "");
                        context.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // Shifted by one because position 0 is the header; e.g. position 1 reads users index
            // 0.
            final PacketDetailEntity.DataBean.UsersBean user = users.get(position - 1);
            if (user != null) {
                ImageLoader.loadImage(userViewHolder.avatarView, Uri.parse(user.getAvatar()));
                userViewHolder.nameText.setText(user.getNickname());
                userViewHolder.timeText.setText(user.getTime());
                // The yuan sign is appended to the amount, so "2.5" shows as "2.5元".
                userViewHolder.moneyText.setText(user.getAmt() + "元");

                // Value 1 shows the badge text and any other value hides it, so a badge from a
                // recycled row does not carry over.
                if (user.getLucky() == 1) {//是否是手气最佳
                    userViewHolder.luckText.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.luckText.setVisibility(View.GONE);
                }

                userViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", user.getUser_id() + "");
                        context.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            bindFooterState(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with no users the count is 2 and positions 0 and 1 give
        // header and footer.
        if (position == 0) {
            return 1205;
        }
        // The last position is the footer; e.g. 3 users give a count of 5, the footer at position
        // 4 and users at positions 1 to 3.
        if (position + 1 == getItemCount()) {
            return 1203;
        }
        return 1204;
    }

    @Override
    public int getItemCount() {
        // Two extra rows, the header and the footer, are present even before any detail is loaded.
        return users.size() + 2;
    }

    private void bindFooterState(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // Each branch sets the visibility of all four views, so a recycled footer never keeps
        // views from an earlier state.
        switch (footerState) {
            case 1103: // loading
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                // State 1104 shows the load-more view but with its text cleared.
                footerViewHolder.loadMoreText.setText("");
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.GONE);
                break;

            case 1105: // no more data, shows the status text
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setText(statusText);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.againText.setVisibility(View.GONE);
                break;

            case 1106: // retry
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.VISIBLE);
                // The retry listener is set only while the retry view is the one shown.
                footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the owner to load again with the loading code; the footer state
                        // itself is not changed here, so the owner must call setFooterState to
                        // show the spinner.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.againText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Rebinds only the last row, which is the footer, and leaves statusText as it was.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Sets the text used by state 1105 together with the state, e.g. setFooterState(1105, text) to
     * end the list with that text.
     */
    public void setFooterState(int footerState, String statusText) {
        this.footerState = footerState;
        this.statusText = statusText;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A null detail is ignored. The user list is replaced only when the new detail has at least
     * one user; an empty or null user list keeps the users already shown, while the header
     * switches to the new detail.
     */
    public void setDetail(PacketDetailEntity.DataBean detail) {
        if (detail != null) {
            this.detail = detail;
            if (detail.getUsers() != null && detail.getUsers().size() > 0) {
                users.clear();
                users.addAll(detail.getUsers());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page after the current users; null is ignored, and an empty list still
     * triggers a full refresh.
     */
    public void addUsers(List<PacketDetailEntity.DataBean.UsersBean> users) {
        if (users != null) {
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        SimpleDraweeView avatarView;
        ImageView pinIcon;
        TextView wishText;
        TextView moneyText;
        TextView walletText;
        TextView summaryText;
        TextView yuanText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            pinIcon = (ImageView) itemView.findViewById(R.id.iv_pin);
            wishText = (TextView) itemView.findViewById(R.id.tv_user_wish);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            walletText = (TextView) itemView.findViewById(R.id.tv_my_wallet);
            summaryText = (TextView) itemView.findViewById(R.id.tv_summary);
            yuanText = (TextView) itemView.findViewById(R.id.tv_yuan);
        }

    }

    class UserViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarView;
        TextView nameText;
        TextView timeText;
        TextView moneyText;
        TextView luckText;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            moneyText = (TextView) itemView.findViewById(R.id.tv_user_money);
            luckText = (TextView) itemView.findViewById(R.id.tv_luck);
        }

    }

    /**
     * Footer views; each footer state decides which of progressBar, noMoreText, loadMoreText and
     * againText is visible.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText, loadMoreText, againText;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

}
