/*
 * Builds the forum detail screen from up to three rows: the forum header, a moderators row and an
 * active users row, the last two each holding a horizontal RecyclerView with its own nested
 * ModeratorAdapter or ActiveUserAdapter. getItemCount and getItemViewType work out the rows from
 * whether masters and activeUsers are empty, so every change to those lists needs a matching
 * notify call, which clearData, addMasters, addActiveUsers and setForum make. The header's collect
 * button sends a toggle request through ThreadApi, and on success it updates the forum entity and
 * the button image in place. The two lists are the caller's own objects, held by reference and
 * changed in place.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.forum.ForumResultEntity.ForumThreadEntity.ActiveuserEntity;
import com.pelmevex.app76899.entity.forum.ForumResultEntity.ForumThreadEntity.ForumEntity;
import com.pelmevex.app76899.entity.forum.ForumResultEntity.ForumThreadEntity.MasterEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子详情adapter
 */
public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter for the forum detail screen: a header row, then a moderators row when there are
     * moderators and an active users row when there are active users.
     */
    private Context context;
    /**
     * Shown in the header; while null the header views stay as inflated until setForum supplies a
     * forum.
     */
    private ForumEntity forum;
    /**
     * The constructor replaces these empty lists with the caller's lists. getItemCount tolerates
     * null lists, but clearData and the add methods would throw on them.
     */
    private List<ActiveuserEntity> activeUsers = new ArrayList<ActiveuserEntity>();
    private List<MasterEntity> masters = new ArrayList<MasterEntity>();
    private int footerState = 1;
    /**
     * Shared by all collect requests; the constructor sets its spinner style and each request sets
     * its own message.
     */
    private ProgressDialog progressDialog;
    private ThreadApi<SimpleReplyEntity> requestHelper;
    private LayoutInflater inflater;

    public ForumDetailAdapter(Context context, List<ActiveuserEntity> activeUsers, List<MasterEntity> masters, ForumEntity forum) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activeUsers = activeUsers;
        this.masters = masters;
        this.forum = forum;
        // Collect requests go through ThreadApi, unlike the follow requests in ActiveUserAdapter.
        requestHelper = new ThreadApi<SimpleReplyEntity>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*view1:圈子头部介绍
        *view2：版主展示*/
        if (viewType == 0) {
            // View type 0 is the header, which only getItemViewType position 0 produces.
            View view1 = inflater.inflate(R.layout.item_forumdetail_activity_head, parent, false);
            return new HeadHolder(view1);
        } else if (viewType == 1) {
            View view2 = inflater.inflate(R.layout.item_forumdetail_activity, parent, false);
            ModeratorsHolder moderatorsHolder = new ModeratorsHolder(view2);

            // Moderators scroll horizontally; the layout manager is set once when the row is
            // created, and the holder makes the nested adapter.
            LinearLayoutManager userManager = new LinearLayoutManager(context);
            userManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            moderatorsHolder.recyclerView.setLayoutManager(userManager);

            return moderatorsHolder;
        } else if (viewType == 2) {
            // The active users holder sets up its own horizontal layout manager and nested
            // adapter.
            return new ActiveUsersHolder(inflater.inflate(R.layout.item_forumdetail_activeuser, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            final HeadHolder headHolder = (HeadHolder) holder;
            if (forum != null) {
                // A final local keeps the click callback tied to the entity bound here, even if
                // setForum later replaces the field.
                final ForumEntity forumEntity = forum;
                // The forum logo is requested resized to 100 by 100.
                ImageLoader2.loadResizedImage(headHolder.topIcon, forumEntity.getLogo() + "",
                        100, 100);
                headHolder.titleView.setText(forumEntity.getName());
                // The label from resources is followed directly by the favors count, so 25 favors
                // shows the label immediately followed by 25.
                headHolder.focusNumView.setText(context.getString(R.string.plat_collect_title) + forumEntity.getFavors());
                headHolder.contentView.setText(forumEntity.getDescrip() + "");
                // The header's top section is shown only when the forum has moderators.
                if (masters != null && !masters.isEmpty()) {
                    headHolder.topLayout.setVisibility(View.VISIBLE);
                } else {
                    headHolder.topLayout.setVisibility(View.GONE);
                }
                if (forumEntity.getIsfavor()==0) {//0表示未收藏，1表示收藏
                    headHolder.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                }else {
                    headHolder.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                }

                headHolder.collectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserSession.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Flips the current state: isfavor 0 requests 1 (collect), and any
                            // other value requests 0 (cancel). For example, with isfavor 1 the
                            // request carries 0, the dialog shows the cancel message, and success
                            // sets isfavor to 0 and restores the selector background.
                            final int requestedState = forumEntity.getIsfavor() == 0 ? 1 : 0;
                            requestHelper.collectForum(forumEntity.getFid() + "", requestedState, new HttpCallback<SimpleReplyEntity>() {
                                @Override
                                public void onSuccess(SimpleReplyEntity result) {
                                    handleResult(result);
                                }

                                @Override
                                public void onBefore(Request request) {
                                    super.onBefore(request);
                                    // The dialog message follows the direction of the request.
                                    if (requestedState == 0) {
                                        progressDialog.setMessage("正在取消收藏...");
                                    } else {
                                        progressDialog.setMessage("正在收藏...");
                                    }
                                    progressDialog.show();
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    progressDialog.dismiss();
                                }

                                public void handleResult(SimpleReplyEntity result) {
                                    // The base onSuccess runs first, then the reply code decides
                                    // whether to apply the change.
                                    super.onSuccess(result);
                                    int ret = result.getRet();
                                    // Only ret 0 applies the new state, and it is written to the
                                    // entity and the button directly, not through
                                    // notifyItemChanged. Any other code leaves both unchanged.
                                    if (0 == ret) {
                                        if (requestedState == 0) {
                                            forumEntity.setIsfavor(0);
                                            headHolder.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                                        } else {
                                            forumEntity.setIsfavor(1);
                                            headHolder.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                                        }
                                    }
                                }
                            });
                        }

                    }
                });
            }
        } else if (holder instanceof ModeratorsHolder) {
            /*版主列表展示*/
            ModeratorsHolder moderatorsHolder = (ModeratorsHolder) holder;
            if (masters != null && !masters.isEmpty()) {
                // Only a non-empty list is handed over; the nested adapter would also ignore an
                // empty one.
                moderatorsHolder.moderatorAdapter.setMasters(masters);
            }
        } else if (holder instanceof ActiveUsersHolder) {
            /*活跃用户列表展示*/
            ActiveUsersHolder activeUsersHolder = (ActiveUsersHolder) holder;
            // With users present, both the container and the list are made visible; otherwise both
            // are hidden.
            if (activeUsers != null && !activeUsers.isEmpty()) {
                activeUsersHolder.container.setVisibility(View.VISIBLE);
                activeUsersHolder.recyclerView.setVisibility(View.VISIBLE);
                // The nested adapter copies the list, so later changes to activeUsers reach it
                // only on the next bind.
                activeUsersHolder.adapter.setUsers(activeUsers);
            } else {
                activeUsersHolder.container.setVisibility(View.GONE);
                activeUsersHolder.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header, then a moderators row and an active users row when there are any.
        return 1 + (masters != null && !masters.isEmpty() ? 1 : 0) + (activeUsers != null && !activeUsers.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Position 1 is the moderators row only while masters is
        // non-empty; the row after them is the active users.
        if (position == 0) {
            return 0;
        } else if (position == 1 && masters != null && !masters.isEmpty()) {
            return 1;
        }
        else {
            return 2;
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Empties the caller's lists in place, so afterwards getItemCount is 1 and only the header
        // remains.
        masters.clear();
        activeUsers.clear();
        notifyDataSetChanged();
    }

    /**
     * The active users row is always the last row, after the header and the optional moderators
     * row. For example, with one master and no users the count is 2; adding three users makes it 3
     * and notifies an insert at position 2, while adding to users already present notifies a
     * change at that position. A null list throws.
     */
    public void addActiveUsers(List<ActiveuserEntity> list) {
        boolean hadActiveUsers = !activeUsers.isEmpty();
        activeUsers.addAll(list);
        if (activeUsers.isEmpty()) {
            // Adding an empty list to an empty list creates no row, so there is nothing to notify.
            return;
        }
        if (hadActiveUsers) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }


    /**
     * 设置圈子详情
     */
    public void setForum(ForumEntity forum1) {
        this.forum = forum1;
        // Rebinds only the header at position 0.
        notifyItemChanged(0);
    }

    /**
     * The moderators row always sits at position 1. For example, with no masters and some users
     * the count is 2, with users at 1; adding masters makes the count 3, inserts at 1 and pushes
     * the users row to 2. A null list throws.
     */
    public void addMasters(List<MasterEntity> list) {
        boolean hadMasters = !masters.isEmpty();
        masters.addAll(list);
        if (masters.isEmpty()) {
            return;
        }
        if (hadMasters) {
            notifyItemChanged(1);
        } else {
            notifyItemInserted(1);
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount());
    }

    /**
     * Static because it only looks up views and needs nothing from the adapter.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        LinearLayout headLayout, topLayout;
        View grayLine, hardGrayLine;
        SimpleDraweeView topIcon;
        TextView titleView, focusNumView, contentView;
        ImageButton collectButton;

        public HeadHolder(View view) {
            super(view);
            headLayout = (LinearLayout) view.findViewById(R.id.forumdetail_head);
            topIcon = (SimpleDraweeView) view.findViewById(R.id.forumdetail_top_icon);
            titleView = (TextView) view.findViewById(R.id.forumdetail_title);
            focusNumView = (TextView) view.findViewById(R.id.forumdetail_focusnum);
            grayLine = view.findViewById(R.id.grayline);
            contentView = (TextView) view.findViewById(R.id.forumdetail_tv_content);
            hardGrayLine = view.findViewById(R.id.hardgrayline);
            topLayout = (LinearLayout) view.findViewById(R.id.forum_zhiding);
            collectButton = (ImageButton) view.findViewById(R.id.btn_collect_plat);
        }
    }

    /**
     * An inner class so it can reach the adapter's context; each holder creates its
     * ModeratorAdapter once, and binding only passes in fresh data.
     */
    class ModeratorsHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ModeratorAdapter moderatorAdapter;

        public ModeratorsHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_moderator);
            moderatorAdapter = new ModeratorAdapter(context);
            recyclerView.setAdapter(moderatorAdapter);
        }
    }

    /**
     * Also an inner class for the context; its horizontal layout manager is set here, whereas for
     * moderators onCreateViewHolder sets it.
     */
    class ActiveUsersHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RecyclerView recyclerView;
        ActiveUserAdapter adapter;

        public ActiveUsersHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_active_user);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_active_user);
            LinearLayoutManager userManager = new LinearLayoutManager(context);
            userManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(userManager);
            adapter = new ActiveUserAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }

}
