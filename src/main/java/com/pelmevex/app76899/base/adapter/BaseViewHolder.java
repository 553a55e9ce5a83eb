/*
 * Binds one RecyclerView row. Each child view is found once through findViewById and kept in a
 * SparseArray keyed by id, and every setter goes through that lookup, so a holder reused for
 * another item works on the same view objects. Most setters return the holder so calls chain, e.g.
 * setText(a, x).setVisible(b, false). The pai binders fill the like icon, level marks, inline
 * reply list, expandable text and picture grid of a feed card. bindFooter drives the four footer
 * views and hands a retry tap back to the owner through a Handler. Apart from level_view, every id
 * a setter uses must exist in the row's layout.
 */
package com.pelmevex.app76899.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.common.UserTagsEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.util.DrawableTintUtils;
import com.pelmevex.app76899.fragment.pai.listener.PaiReplyToReplyClickListener;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.pelmevex.app76899.wedgit.YcNineImageLayout.YcNineGridView;
import com.pelmevex.app76899.wedgit.dialog.ReplyActionDialog;
import com.pelmevex.app76899.wedgit.reply.ReplyListDialog;
import com.wangjing.expandablelayout.ExpandableTextview;

import java.util.List;

/**
 * A RecyclerView holder that finds and caches its child views by id, with chainable setters for
 * text, images, visibility and listeners, plus the binders of the pai feed rows and of the
 * item_footer row.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Footer states: loading, load more, no more, retry (a retry tap sends 1103 to the handler). */
    public static final int FOOTER_LOADING = 1103;
    /**
     * bindFooter compares the state against each of these four values in turn; any value outside
     * 1103 to 1106 matches none of them and hides every footer view.
     */
    public static final int FOOTER_LOAD_MORE = 1104;
    public static final int FOOTER_NO_MORE = 1105;
    public static final int FOOTER_RETRY = 1106;

    /**
     * Both fields hold the same object as itemView, assigned once in the constructor.
     */
    public final View convertView;
    public final View rootView;

    /**
     * Holds the child views this holder has looked up. getView fills it lazily, and it keeps them
     * across rebinds for as long as the holder lives.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
        rootView = itemView;
    }

    // views

    /**
     * The child view with the id, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A cached hit skips the view-tree search. A miss stores whatever findViewById returned,
        // including null, and get then returns null again, so an id absent from the row is
        // searched afresh on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type compiles, and fails with
        // ClassCastException at the caller's assignment rather than here.
        return (T) view;
    }

    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public View findViewById(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }

    // setters

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        // When the id is not in the row, getView returns null and this line throws
        // NullPointerException.
        view.setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // false gives GONE, not INVISIBLE, so the hidden view also gives up its space in the
        // layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public BaseViewHolder gone(int viewId) {
        return setGone(viewId);
    }

    public BaseViewHolder setImage(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        // Concatenating with an empty string turns a null url into the text null, so Uri.parse is
        // never handed null. The view must be a SimpleDraweeView.
        view.setImageURI(Uri.parse("" + url));
        return this;
    }

    public BaseViewHolder setImageUrl(Context context, int viewId, String url) {
        return setImage(viewId, url);
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    // pai feed rows

    /**
     * The marks after the user's name in the row's level view (R.id.level_view), when it has one:
     * gender, level with its name, user group in its colour, and the make-friends mark.
     */
    public BaseViewHolder setUserLevel(int gender, String level, String levelName, int isJoinMeet,
                                       String groupName, String groupColor) {
        // The null check lets layouts without R.id.level_view call this setter safely, because
        // getView returns null for them.
        UserLevelLayout levelView = getView(R.id.level_view);
        if (levelView != null) {
            // The new tags entity has only the make-friends flag set; every other field keeps the
            // entity's defaults.
            UserTagsEntity tags = new UserTagsEntity();
            tags.setIs_join_meet(isJoinMeet);
            levelView.setLevel(gender, level, levelName, groupName, groupColor, tags);
        }
        return this;
    }

    /**
     * The like icon: tinted when liked (1), plain otherwise.
     */
    public BaseViewHolder setLikeState(Context context, int viewId, int isLiked) {
        ImageView view = getView(viewId);
        // Only exactly 1 counts as liked; 0, 2 or any other value shows the plain icon. In the
        // liked case the pressed drawable is tinted with the pai like colour each time the row
        // binds.
        if (isLiked == 1) {
            view.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed),
                    ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
        } else {
            view.setImageResource(R.mipmap.icon_pai_zan);
        }
        return this;
    }

    /**
     * The reply button shows the reply count once there are replies; below it the pai's replies
     * the card carries (R.id.ll_reply_list: a tap answers one, a long press opens its actions) and,
     * when there are more, the "all replies" row (R.id.tv_all_reply) that opens ReplyListDialog.
     */
    public BaseViewHolder setReplyList(final Context context, final int replyNum, final InfoFlowPaiEntity entity,
                                       final FragmentManager fragmentManager, final RecyclerView.Adapter adapter) {
        // A count of 0 or less leaves the text of tv_pinglun as it was.
        if (replyNum > 0) {
            setText(R.id.tv_pinglun, String.valueOf(replyNum));
        }
        LinearLayout replyList = getView(R.id.ll_reply_list);
        // Clearing first is needed because the holder is reused; without it, the reply rows of the
        // previous item would stay in front of the new ones.
        replyList.removeAllViews();
        List<InfoFlowPaiEntity.Reply> replies = entity.getReplies();
        // A null list counts as no replies. shown is the number of replies the entity carries,
        // which can be smaller than replyNum.
        int shown = replies == null ? 0 : replies.size();
        for (int i = 0; i < shown; i++) {
            // index is copied into a final local so that each row's listeners keep their own
            // position in the reply list.
            final int index = i;
            InfoFlowPaiEntity.Reply reply = replies.get(i);
            TextView row = new TextView(context);
            // There are two text forms. When the reply names no one, the text is the nickname, a
            // colon and the content, e.g. nickname a and content b give a:b. Otherwise the
            // replied-to nickname is also included.
            String text = StringUtils.isEmpty(reply.getReply_nickname()) ? reply.getNickname() + ":" + reply.getContent()
                    : reply.getNickname() + "回复~`~" + reply.getReply_nickname() + ":~`~" + reply.getContent();
            EmojiTextUtils.setReplyText(context, row, reply.getUser_id(), reply.getReply_user_id(), text, text, true);
            // The window token is read at bind time and handed to the listener together with the
            // entity and the reply's position.
            row.setOnClickListener(new PaiReplyToReplyClickListener(entity, index, context, itemView.getWindowToken(),
                    fragmentManager, adapter));
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new ReplyActionDialog(context, entity, index, adapter).show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            replyList.addView(row);
        }
        replyList.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        TextView allReplies = getView(R.id.tv_all_reply);
        // The row shows only when the total count exceeds what the card carries. replyNum 5 with 2
        // shown makes it visible with 5 in its label; replyNum 2 with 2 shown hides it.
        allReplies.setVisibility(replyNum > shown ? View.VISIBLE : View.GONE);
        allReplies.setText("查看全部" + replyNum + "条评论");
        // The listener is set even when the row is hidden; a GONE view receives no taps.
        allReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReplyListDialog(context, fragmentManager, entity.getId(), replyNum, 0).show();
            }
        });
        return this;
    }

    /**
     * The pai text with emoji and topic tags in its expandable container, collapsed or expanded as
     * the state array holds for its position.
     */
    public BaseViewHolder setExpandableText(Context context, SparseBooleanArray expandedPositions, int position,
                                            int containerId, int textId, String content, List<String> tags,
                                            int userId, int moduleFrom) {
        TextView textView = getView(textId);
        ExpandableTextview container = getView(containerId);
        // The emoji and tag spans are built on textView, then passed to the container together
        // with the state array and the position, so the expanded state is looked up by position
        // and not kept in this holder.
        container.setText(EmojiTextUtils.setEmojiText(context, textView, content, content, true, tags, 0, 0, true),
                expandedPositions, position);
        return this;
    }

    public YcNineGridView getNineGridView(int viewId) {
        return getView(viewId);
    }

    /**
     * Shows the pai's pictures in the grid and returns the grid.
     */
    public YcNineGridView initNineGridView(int viewId, InfoFlowPaiEntity entity) {
        YcNineGridView gridView = getView(viewId);
        // The grid is rebound on every call, and its ad flag is taken from the entity itself.
        gridView.bindData(entity, false, entity.getIs_ad());
        return gridView;
    }

    public BaseViewHolder setNineGridImages(int position, int viewId, InfoFlowPaiEntity entity) {
        initNineGridView(viewId, entity);
        return this;
    }

    // footer row (item_footer)

    /**
     * Shows the footer view for the state; in the retry state a tap sends 1103 to the handler.
     */
    public void bindFooter(int footerState, final Handler handler) {
        // Each view is visible only for its own state, so at most one of the four shows. For
        // example, FOOTER_NO_MORE shows tv_footer_nomore and hides the other three.
        getView(R.id.pro_footer).setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        getView(R.id.tv_footer_loadmore).setVisibility(footerState == FOOTER_LOAD_MORE ? View.VISIBLE : View.GONE);
        getView(R.id.tv_footer_nomore).setVisibility(footerState == FOOTER_NO_MORE ? View.VISIBLE : View.GONE);
        View retryView = getView(R.id.tv_footer_again);
        retryView.setVisibility(footerState == FOOTER_RETRY ? View.VISIBLE : View.GONE);
        // The retry listener is installed on every bind, but the view can only be tapped while it
        // is visible. A null handler makes the tap throw.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(FOOTER_LOADING);
            }
        });
    }
}
