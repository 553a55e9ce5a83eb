/*
 * Shows recommended users as rows followed by one footer row, fed by appendData and driven by a
 * footer state code between 1103 and 1106. Each user row fills avatar, hot tag, media icons, name,
 * distance, age and height from its entry; the greeting icon posts a message to the fragment's
 * RecommendHandler, and tapping the row opens the person's home screen. The footer either shows a
 * spinner, a load-more text, a "see all" link that posts an IdHolder on the application bus chosen
 * by the logged-in user's gender, or a retry text that sends 1103 back to the handler.
 * setFooterState stores the code and rebinds only the footer.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.pai.PaiFriendRecommendEntity;
import com.pelmevex.app76899.fragment.pai.PaiFriendRecommendFragment;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.holder.IdHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PaiFriendRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter: created empty here and changed only through appendData and clearItems.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> items;
    private PaiFriendRecommendFragment.RecommendHandler handler;
    /**
     * Starts at 1103, the spinner mode, so the footer shows loading until told otherwise.
     */
    private int footerState = 1103;
    private LayoutInflater inflater;

    public PaiFriendRecommendAdapter(Context context, PaiFriendRecommendFragment.RecommendHandler handler) {
        this.context = context;
        items = new ArrayList<>();
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the last is a user row (type 1); the last is the footer (type 3).
        // With 2 users, positions 0 and 1 give 1 and position 2 gives 3.
        if (position < getItemCount() - 1) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 and 3 are ever produced by getItemViewType, so the null return is not
        // reached through it.
        switch (viewType) {
            case 1:
                View root = inflater.inflate(R.layout.item_pai_friend_recommend, parent, false);
                return new PaiFriendViewHolder(root);
            case 3:
                View footerView = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(footerView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaiFriendViewHolder) {
            PaiFriendViewHolder friendHolder = (PaiFriendViewHolder) holder;
            final PaiFriendRecommendEntity.PaiFriendRecommendData data = items.get(position);
            friendHolder.avatar.setImageURI(data.getAvatar());
            // hot_tag 1 and 2 pick different labels and backgrounds; any other value hides the tag
            // so a recycled row does not keep an old one.
            if (data.getHot_tag() == 1) {
                friendHolder.rankTag.setVisibility(View.VISIBLE);
                friendHolder.rankTag.setText("超人气");
                friendHolder.rankTag.setBackgroundResource(R.mipmap.text_pai_rank);
            }else if(data.getHot_tag() ==2){
                friendHolder.rankTag.setVisibility(View.VISIBLE);
                friendHolder.rankTag.setText("人气");
                friendHolder.rankTag.setBackgroundResource(R.mipmap.text_pai_rank1);
            } else {
                friendHolder.rankTag.setVisibility(View.GONE);
            }
            // avatar_type 2 shows the play overlay on the avatar; have_audio 1 shows the voice
            // icon.
            if (data.getAvatar_type() == 2) {
                friendHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                friendHolder.playIcon.setVisibility(View.GONE);
            }
            if (data.getHave_audio() == 1) {
                friendHolder.voiceIcon.setVisibility(View.VISIBLE);
            } else {
                friendHolder.voiceIcon.setVisibility(View.GONE);
            }
            // The age check further down sets the divider again in both of its branches, so that
            // later result is what finally shows.
            if (TextUtils.isEmpty(data.getHeight())) {
                friendHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                friendHolder.divider.setVisibility(View.VISIBLE);
            }
            friendHolder.nameText.setText(data.getUser_name());
            friendHolder.locationText.setText(data.getDistance());
            // An age string of exactly "0岁" hides both the age text and the divider; any other
            // string, including null, is shown.
            if ("0岁".equals(data.getAge())) {
                friendHolder.ageText.setVisibility(View.GONE);
                friendHolder.divider.setVisibility(View.GONE);
            } else {
                friendHolder.ageText.setVisibility(View.VISIBLE);
                friendHolder.divider.setVisibility(View.VISIBLE);
                friendHolder.ageText.setText(data.getAge());
            }
            friendHolder.heightText.setText(data.getHeight());
            friendHolder.likeNum.setText(data.getLike_times_total());
            friendHolder.sayHiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Greeting yourself is refused with a toast; otherwise message what 0 carries
                    // the target user id in arg1 for the handler to act on.
                    if (UserSession.getInstance().getUid2() == data.getUser_id()) {
                        Toast.makeText(context, "不能向自己打招呼哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Message msg = new Message();
                        msg.arg1 = data.getUser_id();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }
            });
            friendHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is passed as a string extra along with the fixed enter_type, and
                    // any exception from starting the activity is only printed.
                    try {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", String.valueOf(data.getUser_id()));
                        intent.putExtra("enter_type", "enter_jiayou");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows it.
        return items.size() + 1;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;
        TextView loadMoreText;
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

    /**
     * 绑定footer
     *
     * @param holder
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footer = (FooterViewHolder) holder;
        // Codes: 1103 spinner, 1104 load-more text, 1105 "see all" link, 1106 retry; any other
        // code leaves the footer as it was.
        switch (footerState) {
            case 1103:
                footer.progressBar.setVisibility(View.VISIBLE);
                footer.loadMoreText.setVisibility(View.GONE);
                footer.noMoreText.setVisibility(View.GONE);
                footer.againText.setVisibility(View.GONE);
                break;
            case 1104:
                footer.progressBar.setVisibility(View.GONE);
                footer.loadMoreText.setVisibility(View.VISIBLE);
                footer.noMoreText.setVisibility(View.GONE);
                footer.againText.setVisibility(View.GONE);
                break;
            case 1105:
                footer.loadMoreText.setVisibility(View.GONE);
                footer.progressBar.setVisibility(View.GONE);
                footer.noMoreText.setVisibility(View.VISIBLE);
                // The no-more text view is reused as a "see all" link by overwriting its text and
                // giving it a click handler.
                footer.noMoreText.setText("查看全部");
                footer.noMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDataEntity userDataEntity = UserSession.getInstance().getUserData();
                        if (userDataEntity != null) {
                            // Gender 2 posts IdHolder(2); any other gender, or no logged-in user
                            // data, posts IdHolder(1).
                            if (userDataEntity.getGender() == 2) {
                                MyApplication.getBus().post(new IdHolder(2));
                            } else {
                                MyApplication.getBus().post(new IdHolder(1));
                            }
                        } else {
                            MyApplication.getBus().post(new IdHolder(1));
                        }
                    }
                });
                footer.againText.setVisibility(View.GONE);
                break;
            case 1106:
                footer.loadMoreText.setVisibility(View.GONE);
                footer.progressBar.setVisibility(View.GONE);
                footer.noMoreText.setVisibility(View.GONE);
                footer.againText.setVisibility(View.VISIBLE);
                footer.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry asks the handler for code 1103, the same code as the spinner mode,
                        // so the caller can reload and set the footer back to loading.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                break;
        }
    }

    class PaiFriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        ImageView sayHiIcon;
        ImageView voiceIcon;
        TextView rankTag, nameText, locationText, ageText, heightText, likeNum;
        ImageView playIcon;
        View divider;
        View rootView;

        public PaiFriendViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smw_image);
            sayHiIcon = (ImageView) itemView.findViewById(R.id.smv_hi);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            rankTag = (TextView) itemView.findViewById(R.id.tv_rank);
            likeNum = (TextView) itemView.findViewById(R.id.tv_pai_like_num);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            heightText = (TextView) itemView.findViewById(R.id.tv_height);
            divider = itemView.findViewById(R.id.line);
            playIcon = (ImageView) itemView.findViewById(R.id.imv_play);
        }
    }

    /**
     * 追加数据
     *
     * @param list
     */
    public void appendData(List<PaiFriendRecommendEntity.PaiFriendRecommendData> list) {
        // Null or empty pages are ignored, so the list and the screen stay as they were.
        if (list == null || list.size() == 0) {
            return;
        }
        items.addAll(list);
        // A full refresh is used even though the new rows are only appended at the end.
        notifyDataSetChanged();
    }

    /**
     * 设置底部状态
     *
     * @param state
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Only the list is emptied; no notify call follows, so the screen keeps showing old rows
        // until something else refreshes the adapter.
        items.clear();
    }


}
