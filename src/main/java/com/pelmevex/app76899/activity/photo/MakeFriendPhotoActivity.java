/*
 * Shows a three-column grid of another user's photos passed in through the intent and decides, on
 * each tap, whether to open the full-screen viewer or a dialog. Setup in initData binds views,
 * registers with the application bus, and then builds both the adapter list and a parallel list of
 * AttachesEntity copies in the same order, so one grid position indexes both. Taps on the first
 * photo always open the viewer, while other taps pass through a review-status check and then a
 * switch on tipsStatus. reviewStatus is shared state that starts from the intent and can be
 * replaced later by bus events.
 */
package com.pelmevex.app76899.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.EditPersonInfoActivity;
import com.pelmevex.app76899.activity.photo.adapter.PhotoGridAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.model.IntValue;
import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.entity.my.PhotoInfoEntity;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.CustomItemDialog;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendPhotoActivity extends BaseActivity {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    private List<PhotoInfoEntity> photoInfos;
    private PhotoGridAdapter adapter;
    private CustomItemDialog tipDialog;
    private int tipsStatus;//（0-  可以查看 1-不可查看   2--仅好友可查看 3--隐藏信息，完善资料后可见 4--隐藏信息，登录后可见)
    private ArrayList<AttachesEntity> attachesList;
    /**
     * Copied from the MASK_STATUS extra (default 0) onto every incoming photo, and also used to
     * pick how many photos the first tap shows; value 3 shows all of them.
     */
    private int maskStatus;
    private ConfirmDialog confirmDialog;
    /**
     * Stays -1 unless the intent or a bus event supplies a value; while it is -1 the review-status
     * check in onPhotoClick is skipped entirely.
     */
    private int reviewStatus =-1;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_friend_photo);
        // Must run before clearCurrentActivity, which uses rv_content.
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registered here and unregistered in onDestroy, so onEvent can update reviewStatus for
        // the whole life of the screen.
        MyApplication.getBus().register(this);
        clearCurrentActivity();


    }


    /**
     * Creates the dialogs, reads the extras and fills both lists; a missing PHOTO_DETAIL extra
     * leaves the grid empty rather than failing.
     */
    private void clearCurrentActivity() {
        tipDialog = new CustomItemDialog(this);
        confirmDialog = new ConfirmDialog(this);
        photoInfos = new ArrayList<>();
        attachesList = new ArrayList<>();
        List<PhotoInfoEntity> list = (List<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
        maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
        tipsStatus = getIntent().getIntExtra("TIPS_STATUS", 0);
        reviewStatus = getIntent().getIntExtra("review_status_me",-1);
        if (list != null) {
            // addAll copies references, so setting the mask status on items in the loop below also
            // changes what the adapter displays.
            photoInfos.addAll((List<PhotoInfoEntity>) list);
        }
        // Builds one AttachesEntity per photo holding only the URL, big URL, size and video URL,
        // keeping index i aligned with photoInfos for the viewer's position extra.
        for (int i = 0; list != null && i < list.size(); i++) {
            AttachesEntity attachesEntity = new AttachesEntity();
            PhotoInfoEntity photoInfoEntity = list.get(i);
            photoInfoEntity.setMaskStatus(maskStatus);
            attachesEntity.setUrl(photoInfoEntity.getUrl());
            attachesEntity.setBig_url(photoInfoEntity.getBig_url());
            attachesEntity.setWidth(photoInfoEntity.getWidth());
            attachesEntity.setHeight(photoInfoEntity.getHeight());
            attachesEntity.setVideo_url(photoInfoEntity.getVideo_url());
            attachesList.add(attachesEntity);
        }
        adapter = new PhotoGridAdapter(this, photoInfos);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onPhotoClick(position);
            }
        });

    }


    /**
     * Bound by the view binding to the rl_finish view; any click just closes the screen.
     */
    @OnClick
    public void onClick(View view) {
        finish();
    }

    private void onPhotoClick(int position) {
        // The first photo skips all permission checks. Example: with five photos and maskStatus 1,
        // the viewer gets a one-item list opened at index 0; with maskStatus 3 it gets all five.
        if (position == 0) {
            List<AttachesEntity> tempList = new ArrayList<>();
            if (maskStatus != 3) {
                tempList.add(attachesList.get(0));
            } else if (maskStatus == 3) {
                tempList.addAll(attachesList);
            }
            Intent intent = new Intent(MakeFriendPhotoActivity.this, PhotoSeeAndSaveActivity.class);
            intent.putExtra("photo_list", (ArrayList) tempList);
            intent.putExtra("position", position);
            startActivity(intent);
        } else {
            // This check applies only when maskStatus is 1 and a review status is known. Status 2
            // shows a dialog whose OK button opens EditPersonInfoActivity with type 2, and status
            // 0 shows a one-button tip; both return before the tipsStatus switch. Status 1 or any
            // other value falls through to it.
            if (maskStatus == 1&&reviewStatus!=-1){
                //审核状态
                if(reviewStatus==2){
                    confirmDialog.showWithButtons("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！", "去更新", "取消");
                    // Listeners are set again on every tap because confirmDialog is shared by this
                    // branch and the tipsStatus 3 and 4 cases, each with a different OK action.
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    });
                    return;
                }else if(reviewStatus==0){
                    tipDialog.setTexts("资料审核中，请耐心等待", "确定");
                    tipDialog.show();
                    tipDialog.setMessageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    return;
                }else if(reviewStatus==1){
                    //审核通过
                }
            }

            // A tipsStatus value not listed here matches no case, so the tap does nothing.
            switch (tipsStatus) {
                case 0:// 0-  可以查看
                    Intent intent = new Intent(MakeFriendPhotoActivity.this, PhotoSeeAndSaveActivity.class);
                    // Passes the full list with the tapped index; for example, tapping the third
                    // cell sends position 2 and the viewer opens on the third attachment.
                    intent.putExtra("photo_list", attachesList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    break;
                case 1:// 1-不可查看
                    tipDialog.setTexts("对不起，此信息私密无权查看", "知道了");
                    tipDialog.show();
                    tipDialog.setMessageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    break;
                case 2://--仅好友可查看；
                    tipDialog.setTexts("对不起，该用户设置了仅好友查看，需要相互关注哦", "知道了");
                    tipDialog.show();
                    tipDialog.setMessageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    break;
                case 3:// 3--隐藏信息，完善资料后可见
                    confirmDialog.showWithButtons("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            // Unlike the review-status branch, this opens EditPersonInfoActivity
                            // without a type extra.
                            Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case 4:// 4--隐藏信息，登录后可见
                    confirmDialog.showWithButtons("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent intent = new Intent(MakeFriendPhotoActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Replaces reviewStatus with the event's value, so the next tap on a non-first photo is
     * checked against it; the first photo is unaffected.
     */
    public void onEvent(IntValue event) {
        reviewStatus = event.getValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the destroyed activity stops receiving
        // events.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as a click on rl_finish.
        finish();
    }

    @Override
    protected void initLayout() {

    }

}
