/*
 * Feeds a ListView with a user's dynamic entries followed by one extra footer row that shows
 * loading, end-of-list, a message, or a retry prompt. getCount and getItemViewType reserve the
 * last position for the footer, and getView inflates or reuses a holder per type and then binds
 * either the footer from footerState and footerMessage, or an entry's text, date, like state and
 * media. Tapping like on an unliked entry plays an animation, marks the entry liked in the shared
 * list, then sends one of two requests whose callbacks undo the change when the reply's ret is
 * nonzero. Callers drive the footer through setFooterState, setFooterMessage and
 * setOnRetryListener.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.my.ResultUserDynamicEntity;
import com.pelmevex.app76899.util.DrawableTintUtils;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

public class UserDynamicAdapter extends BaseAdapter {
    /**
     * View type codes returned by getItemViewType; both stay below getViewTypeCount so the
     * ListView can keep a separate recycle pool for each.
     */
    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from the constructor, so entries the adapter mutates on like, and items a
     * caller appends through getDynamicList, are the same objects the rows read.
     */
    private List<ResultUserDynamicEntity.UserDynamicEntity> dynamicList;
    // 1: loading, 2: load done, 3: load error
    private int footerState = 1;

    public UserDynamicAdapter(Context context, List<ResultUserDynamicEntity.UserDynamicEntity> dynamicList) {
        this.dynamicList = dynamicList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra slot for the footer, so an empty list still yields a count of 1 and shows only
        // the footer.
        return dynamicList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The last position is the footer and has no entry; with 3 entries the count is 4 and i =
        // 3 returns null.
        if (i + 1 == getCount()) {
            return null;
        }
        return dynamicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so an entry's id shifts whenever entries before it are
        // inserted or removed.
        return i;
    }


    @Override
    public int getViewTypeCount() {
        // getItemViewType only ever yields 0 or 1, both within this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        FooterHolder footerHolder = null;
        int type = getItemViewType(position);
        View view = convertView;

        ResultUserDynamicEntity.UserDynamicEntity item = null;
        // For the footer position the index equals the list size, so item stays null; the item
        // branch below only runs for positions below the size, where item is set.
        if (dynamicList.size() > 0 && dynamicList.size() > position) {
            item = dynamicList.get(position);
        }

        final ItemHolder finalItemHolder;
        // A recycled view always comes from the same view type, so the tag cast below matches the
        // holder created for that type.
        if (view == null) {
            //创建主体布局或底部布局
            if (type == TYPE_ITEM) {
                itemHolder = new ItemHolder();
                view = inflater.inflate(R.layout.item_first, parent, false);
                itemHolder.dayText = (TextView) view.findViewById(R.id.tv_day);
                itemHolder.monthText = (TextView) view.findViewById(R.id.tv_month);
                itemHolder.contentText = (TextView) view.findViewById(R.id.tv_content);
                itemHolder.hitsText = (TextView) view.findViewById(R.id.tv_read_num);
                itemHolder.likeNameText = (TextView) view.findViewById(R.id.tv_like_name);
                itemHolder.likeIcon = (ImageView) view.findViewById(R.id.iv_like);
                itemHolder.imageFrame = (FrameLayout) view.findViewById(R.id.fl_image);
                itemHolder.imageNumLayout = (LinearLayout) view.findViewById(R.id.ll_num);
                itemHolder.imageView = (SimpleDraweeView) view.findViewById(R.id.iv_image);
                itemHolder.imageNumText = (TextView) view.findViewById(R.id.tv_number);
                itemHolder.firstLayout = (LinearLayout) view.findViewById(R.id.ll_first);
                itemHolder.secondLayout = (LinearLayout) view.findViewById(R.id.ll_second);
                itemHolder.likeLayout = (LinearLayout) view.findViewById(R.id.ll_zan_operation);
                itemHolder.oldYearLayout = (LinearLayout) view.findViewById(R.id.ll_old_year);
                itemHolder.oldYearText = (TextView) view.findViewById(R.id.tv_old_year);
                view.setTag(itemHolder);
            } else if (type == TYPE_FOOTER) {
                footerHolder = new FooterHolder();
                view = inflater.inflate(R.layout.item_footer, parent, false);
                footerHolder.noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
                footerHolder.againText = (TextView) view.findViewById(R.id.tv_footer_again);
                footerHolder.progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
                footerHolder.permissionLayout = (RelativeLayout) view.findViewById(R.id.ll_permission_msg);
                footerHolder.msgText = (TextView) view.findViewById(R.id.tv_msg);
                view.setTag(footerHolder);
            }
        } else {
            if (type == TYPE_FOOTER) {
                footerHolder = (FooterHolder) view.getTag();
            } else {
                itemHolder = (ItemHolder) view.getTag();
            }
        }

        //底部布局的数据操作
        if (type == TYPE_FOOTER) {
            // Each case sets all four footer views, so a recycled footer never keeps visibility
            // from a different state.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);

                    // In the load-done state a non-empty footerMessage replaces the no-more text
                    // with the message layout.
                    if (!StringUtils.isEmpty(footerMessage)) {
                        footerHolder.permissionLayout.setVisibility(View.VISIBLE);
                        footerHolder.msgText.setText(footerMessage);
                        footerHolder.noMoreText.setVisibility(View.GONE);
                    } else {
                        footerHolder.permissionLayout.setVisibility(View.GONE);
                        footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    }

                    break;

                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.permissionLayout.setVisibility(View.GONE);
                    break;

            }

            // The listener is attached on every bind and calls onRetry only when a listener has
            // been registered.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        } else if (type == TYPE_ITEM) {
            String text = "";
            // Entries with source 1 show their content and all others their subject; a null or
            // empty result falls back to "" so setText never receives null.
            if (item.getSource() == 1) {
                text = item.getContent();
            } else {
                text = item.getSubject();
            }
            if (StringUtils.isEmpty(text)) {
                text = "";
            }
            //往年标题显示
            if (!StringUtils.isEmpty(item.getShow_year())) {
                itemHolder.oldYearLayout.setVisibility(View.VISIBLE);
                itemHolder.oldYearText.setText(item.getShow_year());
            } else {
                itemHolder.oldYearLayout.setVisibility(View.GONE);
            }
            itemHolder.contentText.setText(EmojiTextUtils.parseEmoji(context, itemHolder.contentText, "" + text, "" + text, true, null, 0, 0, true));
            itemHolder.hitsText.setText(item.getHits());
            //日期显示
            if (!StringUtils.isEmpty(item.getDate_day()) && !StringUtils.isEmpty(item.getDate_month())) {
                itemHolder.firstLayout.setVisibility(View.VISIBLE);
                itemHolder.secondLayout.setVisibility(View.GONE);
                itemHolder.dayText.setText(item.getDate_day());
                itemHolder.monthText.setText(item.getDate_month());
            } else {
                itemHolder.firstLayout.setVisibility(View.GONE);
                itemHolder.secondLayout.setVisibility(View.VISIBLE);
            }

            //点赞展示
            if (item.getPingcount() == 0) {
                itemHolder.likeNameText.setText("点赞");
            } else {
                itemHolder.likeNameText.setText(String.valueOf(item.getPingcount()));
            }
            // The liked state is drawn with a tinted pressed icon and tinted text, the unliked one
            // with the normal icon and grey text; both branches set both, because rows are
            // recycled.
            if (item.getIs_liked() == 1) {
                itemHolder.likeIcon.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
                itemHolder.likeNameText.setTextColor(context.getResources().getColor(R.color.color_pai_zan_tint));
            } else {
                itemHolder.likeIcon.setImageResource(R.mipmap.icon_like_small_normal);
                itemHolder.likeNameText.setTextColor(context.getResources().getColor(R.color.color_BBBBBB));
            }
            // Final copies let the click listener and animation callback reach this entry and
            // holder after getView returns.
            final ResultUserDynamicEntity.UserDynamicEntity finalItem1 = item;
            finalItemHolder = itemHolder;
            itemHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().isLogin()) {
                        // Only an unliked entry reacts; tapping an already liked one does nothing.
                        // Clickability is turned off so repeated taps cannot start a second
                        // animation and double the count.
                        if (finalItem1.getIs_liked() == 0) {
                            finalItemHolder.likeLayout.setClickable(false);
                            AnimatorSet config = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                            config.setTarget(finalItemHolder.likeIcon);
                            config.start();
                            config.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                    // The like is applied before the request is sent: a count of 4
                                    // shows 5 at once, and the request callbacks set it back to 4
                                    // if the server replies with a nonzero ret. The entry is found
                                    // again by the captured position, so it must still be at that
                                    // index when the animation ends.
                                    dynamicList.get(position).setIs_liked(1);
                                    dynamicList.get(position).setPingcount(dynamicList.get(position).getPingcount() + 1);
                                    notifyDataSetChanged();
                                    finalItemHolder.likeLayout.setClickable(true);
                                    // Source 0 entries go through the thread request with the
                                    // author id, tid and subject; every other source goes through
                                    // the local request with the tid only.
                                    if (finalItem1.getSource() == 0) {
                                        sendTiePraise(String.valueOf(finalItem1.getAuthorid()), String.valueOf(finalItem1.getTid()), finalItem1.getSubject(), position);
                                    } else {
                                        sendLocalPraise(String.valueOf(finalItem1.getTid()), position);
                                    }
                                }

                            });

                        }
                    } else {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        // A guest who taps like is sent to the login screen and the entry is left
                        // unchanged.
                        context.startActivity(loginIntent);
                    }
                }
            });


            //图片或者视频展示
            if (item.getVideo() != null && item.getVideo().size() > 0 && !StringUtils.isEmpty(item.getVideo().get(0).getUrl())) {
                itemHolder.imageFrame.setVisibility(View.VISIBLE);
                itemHolder.imageNumLayout.setVisibility(View.GONE);
                if (item.getAttaches() != null && item.getAttaches().size() > 0 && !StringUtils.isEmpty(item.getAttaches().get(0).getUrl())) {
                    itemHolder.imageView.setImageURI(Uri.parse(item.getAttaches().get(0).getUrl()));
                }
            } else if (item.getAttaches() != null && item.getAttaches().size() > 0 && !StringUtils.isEmpty(item.getAttaches().get(0).getUrl())) {
                itemHolder.imageFrame.setVisibility(View.VISIBLE);
                itemHolder.imageNumLayout.setVisibility(View.VISIBLE);
                itemHolder.imageView.setImageURI(Uri.parse(item.getAttaches().get(0).getUrl()));
                itemHolder.imageNumText.setText(item.getAttaches().get(0).getNum());
            } else {
                itemHolder.imageFrame.setVisibility(View.GONE);
            }

        }

        final int pos = position;
        // Set on every row including the footer; the guard skips the footer because its position
        // equals the list size, e.g. with 3 entries a tap at position 3 does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos >= 0 && dynamicList.size() > 0 && dynamicList.size() > pos) {
                    ResultUserDynamicEntity.UserDynamicEntity itemEntity = dynamicList.get(pos);
                    ResourceUtil.openDirect(context, itemEntity.getDirect(), false);
                }
            }
        });


        return view;
    }

    /**
     * Created on first use and shared by both praise methods.
     */
    private ThreadApi<SimpleReplyEntity> dataRequester;

    /**
     * From getView this receives the author id as board_id, the tid as thread_id and the subject
     * as tid; position is the row whose optimistic like may need undoing.
     */
    private void sendTiePraise(String board_id, String thread_id, String tid, final int position) {
        if (dataRequester == null) {
            dataRequester = new ThreadApi<>();
        }
        dataRequester.sendNotice(1, "" + board_id, "" + thread_id, tid, 2, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                handleReply((SimpleReplyEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);

                try {
                    // A ret of 0 keeps the like already shown; any other value clears the liked
                    // flag and takes one off the count so the row matches the server again.
                    if (entity.getRet() == 0) {
                        String logger = "" + UserSession.getInstance().getUid2();
                        String bg_img = "" + UserSession.getInstance().getUsername2();
                        String faceUrl = "" + UserSession.getInstance().getFaceUrl();
                    } else {
                        dynamicList.get(position).setIs_liked(0);
                        dynamicList.get(position).setPingcount(dynamicList.get(position).getPingcount() - 1);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    final String msg = "点赞：" + e.toString();
                    LogUtil.d("requestTiePing", msg);
                }
            }

        });
    }

    /**
     * Receives the entry's tid as fav_id and follows the same reply handling as sendTiePraise: a
     * nonzero ret undoes the optimistic like at position.
     */
    private void sendLocalPraise(String fav_id, final int position) {
        if (dataRequester == null) {
            dataRequester = new ThreadApi<>();
        }
        dataRequester.setSidePosition("" + fav_id, 2, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                handleReply((SimpleReplyEntity) o);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleReply(SimpleReplyEntity entity) {
                super.onSuccess(entity);

                try {
                    if (entity.getRet() == 0) {
                        String logger = "" + UserSession.getInstance().getUid2();
                        String bg_img = "" + UserSession.getInstance().getUsername2();
                        String faceUrl = "" + UserSession.getInstance().getFaceUrl();
                    } else {
                        dynamicList.get(position).setIs_liked(0);
                        dynamicList.get(position).setPingcount(dynamicList.get(position).getPingcount() - 1);
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    final String msg = "点赞：" + e.toString();
                    LogUtil.d("requestLocalPing", msg);
                }
            }

        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and the footer's retry
     * text does nothing until one is set.
     */
    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Cached child views of an entry row, stored as the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    public static class ItemHolder {
        private TextView dayText;
        private TextView monthText;
        private TextView contentText;
        private TextView hitsText;
        private TextView likeNameText;
        private ImageView likeIcon;
        private FrameLayout imageFrame;
        private LinearLayout imageNumLayout;
        private SimpleDraweeView imageView;
        private TextView imageNumText;
        private LinearLayout firstLayout;
        private LinearLayout secondLayout;
        private LinearLayout likeLayout;
        private LinearLayout oldYearLayout;
        private TextView oldYearText;
    }

    /**
     * Cached child views of the footer row, stored as its tag; getView switches their visibility
     * according to footerState.
     */
    public static class FooterHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progressBar;
        RelativeLayout permissionLayout;
        TextView msgText;
    }

    private OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Returns the adapter's own list, so a caller that changes it must call notifyDataSetChanged
     * for the rows to update.
     */
    public List<ResultUserDynamicEntity.UserDynamicEntity> getDynamicList() {
        return dynamicList;
    }

    /**
     * Redraws the list immediately so the footer reflects the new state.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    private String footerMessage;

    /**
     * Does not refresh the list; the message is only seen on the next bind while footerState is 2,
     * so setting it before setFooterState(2) shows it at once.
     */
    public void setFooterMessage(String footerMessage) {
        this.footerMessage = footerMessage;
    }
}
