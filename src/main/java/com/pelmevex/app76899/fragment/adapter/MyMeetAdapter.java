/*
 * Shows a user list in a RecyclerView with one extra footer row at the end that reflects the
 * loading state. getItemCount adds one to the list size, and getItemViewType gives the last
 * position type 1203 (footer) and every other position type 1204 (user row); onCreateViewHolder
 * and onBindViewHolder branch on these two types. When mode is 1, each row shows an unlike button.
 * Confirming it sends a request through UserApi, and a ret of 0 removes the row; in mode 1 that
 * success also posts LevelHolder(2) on the application bus. The owning screen drives the rows with
 * setData/addData and the footer with setFooterState, and it receives retry taps as message 1106
 * on the Handler it passed in.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.UserApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.my.MyMeetEntity;
import com.pelmevex.app76899.profile.LevelHolder;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class MyMeetAdapter extends RecyclerView.Adapter {
    /**
     * Used only for the debug log written when an unknown view type is requested.
     */
    private static final String TAG = "x" ;

    private Context context;
    private Handler handler;
    private List<MyMeetEntity.MyMeetList> meetList;

    /**
     * Footer state: 1103 loading, 1104 load more, 1105 no more, 1106 error with retry; any other
     * value leaves the footer views as they were. It starts at 1103 so the footer shows a spinner
     * before the first data arrives.
     */
    private int footerState=1103;//初识为加载数据状态
    private LayoutInflater inflater;

    /**
     * A value of 1 shows the unlike button and posts a level event after a removal; any other
     * value hides the button.
     */
    private int mode;//从ta喜欢的人，还从喜欢ta的人加载数据

    /**
     * Created on the first unlike and reused for every later one.
     */
    private UserApi<BaseResultEntity> unlikeRequest;
    private ProgressDialog progressDialog;
    /**
     * Only one dialog is shared by all rows. It is created on the first tap, and its button
     * listeners are replaced each time it is shown.
     */
    private ConfirmDialog confirmDialog;//取消喜欢的确认框

    /**
     * The Handler receives message 1106 when the user taps retry in the error footer.
     */
    public MyMeetAdapter(Context context, Handler h,int mode) {
        this.context = context;
        this.handler=h;
        this.inflater=LayoutInflater.from(context);
        this.mode=mode;
        meetList=new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types come from getItemViewType. An unknown type is logged and null is
        // returned.
        switch (viewType){
            case 1203://脚布局
                return new FooterHolder(inflater.inflate(R.layout.item_footer,parent,false));
            case 1204://内容
                return new MeetHolder(inflater.inflate(R.layout.item_my_meet,parent,false));
            default:LogUtil.d(TAG,"onCreateViewHolder,no such type");
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MeetHolder){
            MeetHolder meetHolder= (MeetHolder) holder;

            // Only positions 0 to size-1 get a MeetHolder, so this index is always within the
            // list.
            final MyMeetEntity.MyMeetList meet=meetList.get(position);
            ImageLoader.loadUri(meetHolder.avatar,Uri.parse(meet.getAvatar()));
            meetHolder.tvName.setText(meet.getUser_name());

            // For example, age 25 and height 170 with an empty distance give "25丨170"; with
            // distance "3km" they give "25丨170丨3km".
            if(TextUtils.isEmpty(meet.getDistance())){
                //距离为空，
                meetHolder.tvAge.setText(meet.getAge() + "丨" + meet.getHeight());
            }else {
                //有距离值
                meetHolder.tvAge.setText(meet.getAge() + "丨" + meet.getHeight()+"丨"+meet.getDistance());
            }
            meetHolder.userLevel.setTags(meet.getTags());//设置小标签

            // Both branches set visibility because a recycled holder keeps whatever the previous
            // row left; the VIP crown below is handled the same way.
            if(mode==1){
                //查看喜欢ta的人
                meetHolder.tvUnlike.setVisibility(View.VISIBLE);
            }
            else {
                //查看ta喜欢的人
                meetHolder.tvUnlike.setVisibility(View.GONE );
            }


            //是否显示皇冠
            if(meet.getIs_vip()==1){
                meetHolder.iconVip.setVisibility(View.VISIBLE);
            }else {
                meetHolder.iconVip.setVisibility(View.GONE);
            }

            // Listeners are attached again on every bind, so they capture this row's meet and
            // position rather than those of the row the holder showed before.
            conditionClick(meetHolder, meet, position);

            meetHolder.clRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The user id is sent as a string extra under "uid"; for example, id 42
                    // becomes "42".
                    intent.putExtra("uid",""+meet.getUser_id() );
                    context.startActivity(intent);
                }
            });

        }else if(holder instanceof FooterHolder){
            bindFooter(holder);
        }
    }


    /**
     * 取消喜欢按钮的点击事件
     */
    private void conditionClick(MeetHolder meetHolder, final MyMeetEntity.MyMeetList meet, final int position) {
        // A tap opens the shared dialog. OK runs unlike for the meet and position captured at bind
        // time, and Cancel only closes the dialog.
        meetHolder.tvUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the OK listener is rebound on each show, it always acts on the row
                // tapped most recently.
                if(confirmDialog==null){
                    confirmDialog=new ConfirmDialog(context);
                }
                confirmDialog.showWithButtons("确定取消喜欢Ta?","确定","取消");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unlike(meet.getUser_id(),position);
                        // The dialog closes as soon as the request starts; the result arrives
                        // later through the callback in unlike.
                        confirmDialog.dismiss();

                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 取消喜欢
     * @param id :喜欢人的id
     * @param position :第几个item（从0计数）
     */
    private void unlike(int id, final int position) {
        // Shows a progress dialog, sends the request for id, and on a ret of 0 removes the item at
        // position from meetList.
        if (unlikeRequest==null){
            unlikeRequest=new UserApi<BaseResultEntity>();
        }
        if(progressDialog==null){
            progressDialog= new ProgressDialog(context);
        }
        // The progress dialog stays up until the success or the error path dismisses it.
        progressDialog.setMessage("正在加载中");
        progressDialog.show();

        unlikeRequest.fetchUser(id, new HttpCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity data) {
                // Handling moves into handleResult, which also calls the base class onSuccess.
                handleResult((BaseResultEntity) data);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                // The guard means an error that arrives after the dialog is already closed causes
                // no second dismiss.
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            public void handleResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // A ret of 0 counts as success. Any other ret only closes the progress dialog and
                // leaves the list unchanged.
                if (entity.getRet()==0){

                    //取消喜欢成功，列表移除该item
                    meetList.remove(position);
                    // Removal uses the position captured at bind time, and a full refresh rebinds
                    // every row so the remaining rows capture new positions. For example, with 3
                    // users, unliking position 1 leaves 2 users, and the footer moves to position
                    // 2.
                    notifyDataSetChanged();

                    // The level event is posted only when viewing the people who like this user.
                    if (mode == 1) {
                        //当前查看的是喜欢我的列表
                        MyApplication.getBus().post(new LevelHolder(2));
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still has a count of 1, with the footer at
        // position 0.
        return meetList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 3 users give a count of 4, so position 3 is the footer.
        if(position+1==getItemCount()){
            return 1203;
        }
        return 1204;
    }

    /**
     * Holds the views of one user row; it is created for type 1204.
     */
    class MeetHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;//头像
        TextView tvName;//名字
        TextView tvUnlike;//取消喜欢 或 喜欢
        TextView tvAge;//年龄丨身高丨距离
        UserLevelLayout userLevel;//小标签
        ConstraintLayout clRoot;//根部局
        ImageView iconVip;//皇冠

        public MeetHolder(View itemView) {
            super(itemView);

            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvUnlike = (TextView) itemView.findViewById(R.id.tv_unlike);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            userLevel= (UserLevelLayout) itemView.findViewById(R.id.user_level);
            clRoot= (ConstraintLayout) itemView.findViewById(R.id.cl_root);
            iconVip= (ImageView) itemView.findViewById(R.id.icon_vip);
        }
    }

    /**
     * Holds the four footer state views and their container; bindFooter shows one of the four
     * state views according to footerState.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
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


    /**
     * 根据脚布局状态设置FooterHolder中控件的显示
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder) holder;

        // Each known state makes exactly one of the four views visible and hides the other three.
        switch (footerState) {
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
                // The retry listener is attached only in the error state, and it posts 1106 to the
                // owning screen's Handler.
                footerHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1106);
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
        // Only the footer row, at index meetList.size(), is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 设置内容数据，之前数据被清除
     */
    public void setData(List<MyMeetEntity.MyMeetList> list){
        // A null list leaves the current rows untouched. Otherwise the elements are copied into
        // the adapter's own list, so later structural changes to the caller's list are not seen.
        if (list!=null){
            meetList.clear();
            meetList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载更多数据：往列表末尾添加数据
     */
    public void addData(List<MyMeetEntity.MyMeetList> list){
        // A null list is ignored. Otherwise the items are appended after the existing rows, and
        // the whole list is refreshed.
        if (list!=null){
            meetList.addAll(list);
            notifyDataSetChanged();
        }
    }

}
