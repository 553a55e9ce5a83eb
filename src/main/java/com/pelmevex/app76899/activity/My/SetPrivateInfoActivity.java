/*
 * Shows and edits the user's privacy settings in four groups: who may see a list (five choices),
 * how far back it reaches (four choices), friend visibility (three choices, shown only for some
 * join states) and who may chat (four choices). initData binds the views, builds the two request
 * helpers and a spinner dialog, fetches the current status and wires every option to onClick. Each
 * click sends one setting to the server through settingApi. The matching refresh method runs only
 * after the server replies with ret 0 (plus a success flag for the first two groups), so the ticks
 * show what the server accepted rather than the tap itself.
 */
package com.pelmevex.app76899.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.SettingPrivacyEntity;
import com.pelmevex.app76899.entity.my.PrivateStatusEntity;
import com.squareup.okhttp.Request;

/**
 * Every clickable option on the screen is routed through the single onClick below, which
 * loadAdConfig registers on this activity.
 */
public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.btn_back) RelativeLayout btnBack;
    @BindView(R.id.tv_black_list) TextView tvBlackList;
    @BindView(R.id.tv_all_user) TextView tvAllUser;
    @BindView(R.id.tv_login) TextView tvLogin;
    @BindView(R.id.tv_follow_fans) TextView tvFollowFans;
    @BindView(R.id.tv_follow) TextView tvFollow;
    @BindView(R.id.tv_self) TextView tvSelf;
    @BindView(R.id.tv_ten_day) TextView tvTenDay;
    @BindView(R.id.tv_one_month) TextView tvOneMonth;
    @BindView(R.id.tv_half_year) TextView tvHalfYear;
    @BindView(R.id.tv_time_all) TextView tvTimeAll;
    @BindView(R.id.rl_friend_open) RelativeLayout rlFriendOpen;
    @BindView(R.id.rl_friend_only) RelativeLayout rlFriendOnly;
    @BindView(R.id.rl_friend_private) RelativeLayout rlFriendPrivate;
    @BindView(R.id.imv_check_open) ImageView imvCheckOpen;
    @BindView(R.id.imv_check_friend) ImageView imvCheckFriend;
    @BindView(R.id.imv_check_private) ImageView imvCheckPrivate;
    @BindView(R.id.tv_chat_all) TextView tvChatAll;
    @BindView(R.id.tv_chat_follow_fans) TextView tvChatFollowFans;
    @BindView(R.id.tv_chat_follow) TextView tvChatFollow;
    @BindView(R.id.tv_chat_none) TextView tvChatNone;
    @BindView(R.id.ll_friend) LinearLayout llFriend;

    /**
     * One spinner dialog shared by all three save requests; each request shows it in onBefore and
     * dismisses it in onAfter, so it stays up for exactly one round trip.
     */
    private ProgressDialog progressDialog;

    // 请求部分
    private ApiRequest<PrivateStatusEntity> statusApi;
    /**
     * statusApi only loads the current settings; settingApi sends every change, through
     * updateCounter, updateOrder or updateStatus depending on the group.
     */
    private ApiRequest<SettingPrivacyEntity> settingApi;

    /**
     * Last who-can-see value the server returned or accepted, 0 to 4, matching tvAllUser through
     * tvSelf in refreshWhoSelection.
     */
    private int whoPrivacy;
    /**
     * Last how-long value, where 0 is tvTimeAll and 3 is tvTenDay, so the numbering runs opposite
     * to the order the fields are declared in.
     */
    private int howLongPrivacy;
    /**
     * Chat value as loaded from the status request; 9, not 3, stands for tvChatNone. A later chat
     * save moves the tick but does not write this field.
     */
    private int chatPrivacy;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();
        ButterKnife.bind(this);

        // Removes the toolbar's default start and end content insets so its custom content reaches
        // the edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        settingApi = new ApiRequest<>();
        statusApi = new ApiRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Starts loading the current settings, then attaches the click handlers, including the
        // retry handler on loadingView.
        clearCurrentActivity();
        loadAdConfig();
    }

    @Override
    protected void initLayout() {
        // 此处不需要
    }

    // 获取隐私设置数据
    private void clearCurrentActivity() {
        // Shows the loading state while the status is fetched; the same method runs again from the
        // retry listener set in loadAdConfig.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        statusApi.loadHome(new HttpCallback<PrivateStatusEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception exception, int flag) {
                // On a network failure the loading view switches to its failed state with the flag
                // code; tapping it calls this method again.
                loadingView.showFailed(false, flag);
            }

            @Override
            public void onSuccess(PrivateStatusEntity privateStatusEntity) {
                super.onSuccess(privateStatusEntity);
                try {
                    // ret 0 means the settings came back; any other ret is handed to showFailed
                    // like an error code. Any exception thrown while reading the data, for example
                    // from a null data object, is printed and leaves the screen in whatever state
                    // it had reached.
                    if (privateStatusEntity.getRet() == 0) {
                        loadingView.dismissLoadingView();
                        // Each group is drawn straight from the server value; a value outside the
                        // known options clears every tick in that group through the default
                        // branch.
                        refreshWhoSelection(privateStatusEntity.getData().getUser_list_who());
                        whoPrivacy = privateStatusEntity.getData().getUser_list_who();
                        refreshHowLongSelection(privateStatusEntity.getData().getUser_list_how_long());
                        howLongPrivacy = privateStatusEntity.getData().getUser_list_how_long();
                        // Join status 1 or 2 shows the friend section with its current choice, 0
                        // hides it, and any other value leaves its visibility as the layout set
                        // it.
                        if (privateStatusEntity.getData().getJoin_status_me() == 1 || privateStatusEntity.getData().getJoin_status_me() == 2) {
                            llFriend.setVisibility(View.VISIBLE);
                            refreshFriendCheck(privateStatusEntity.getData().getPrivacy_status());
                        } else if (privateStatusEntity.getData().getJoin_status_me() == 0) {
                            llFriend.setVisibility(View.GONE);
                        }

                        chatPrivacy = privateStatusEntity.getData().getChat_privacy_status();
                        refreshChatSelection(privateStatusEntity.getData().getChat_privacy_status());
                    } else {
                        loadingView.showFailed(false, privateStatusEntity.getRet());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 更新隐私
    private void updatePrivacy(final int type, final int id) {
        // type selects the group (0 who, 1 how long) and id the option. For example, tapping
        // tvTenDay sends (1, 3); on success howLongPrivacy becomes 3 and refreshHowLongSelection
        // ticks tvTenDay.
        settingApi.updateCounter(type, id, new HttpCallback<SettingPrivacyEntity>() {
            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception exception, int flag) {
            }

            @Override
            public void onSuccess(SettingPrivacyEntity settingPrivacyEntity) {
                super.onSuccess(settingPrivacyEntity);
                try {
                    // Both ret 0 and the data's success flag are required; if either is missing
                    // the previous tick stays, since nothing on screen changes before this point.
                    if (settingPrivacyEntity.getRet() == 0 && settingPrivacyEntity.getData().isIs_success()) {
                        // A type other than 0 or 1 still reaches the server but changes nothing on
                        // screen.
                        if (type == 0) {
                            whoPrivacy = id;
                            refreshWhoSelection(whoPrivacy);
                        } else if (type == 1) {
                            howLongPrivacy = id;
                            refreshHowLongSelection(howLongPrivacy);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 更新好友隐私
    private void saveFriendPrivacy(final int type) {
        // type is the friend option, 0 open, 1 friends only, 2 private, as sent from rlFriendOpen,
        // rlFriendOnly and rlFriendPrivate. The check image moves only when ret is 0, and no field
        // records the choice.
        settingApi.updateOrder(type, new HttpCallback<SettingPrivacyEntity>() {
            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            @Override
            public void onSuccess(SettingPrivacyEntity settingPrivacyEntity) {
                super.onSuccess(settingPrivacyEntity);
                try {
                    if (settingPrivacyEntity.getRet() == 0) {
                        refreshFriendCheck(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 保存聊天隐私
    private void saveChatPrivacy(final int type) {
        // type is the chat option (0, 1, 2 or 9); on ret 0 refreshChatSelection moves the tick,
        // which is then the only record of the change on this screen.
        settingApi.updateStatus(type, new HttpCallback<SettingPrivacyEntity>() {
            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }

            @Override
            public void onSuccess(SettingPrivacyEntity settingPrivacyEntity) {
                super.onSuccess(settingPrivacyEntity);
                try {
                    if (settingPrivacyEntity.getRet() == 0) {
                        refreshChatSelection(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 设置点击监听
    private void loadAdConfig() {
        // Every option shares this activity as its listener and onClick tells them apart by id, so
        // a new option needs both a listener here and a case there.
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);
        tvChatAll.setOnClickListener(this);
        tvChatFollowFans.setOnClickListener(this);
        tvChatFollow.setOnClickListener(this);
        tvChatNone.setOnClickListener(this);
        // Tapping the failed state retries the status load.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCurrentActivity();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Maps each option to its group and the value sent. The how-long values run backwards:
        // tvTimeAll sends 0, tvHalfYear 1, tvOneMonth 2, tvTenDay 3. The last chat option sends 9
        // rather than 3. tvBlackList opens BlackListActivity without any request.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_all_user:
                updatePrivacy(0, 0);
                break;
            case R.id.tv_login:
                updatePrivacy(0, 1);
                break;
            case R.id.tv_follow_fans:
                updatePrivacy(0, 2);
                break;
            case R.id.tv_follow:
                updatePrivacy(0, 3);
                break;
            case R.id.tv_self:
                updatePrivacy(0, 4);
                break;
            case R.id.tv_ten_day:
                updatePrivacy(1, 3);
                break;
            case R.id.tv_one_month:
                updatePrivacy(1, 2);
                break;
            case R.id.tv_half_year:
                updatePrivacy(1, 1);
                break;
            case R.id.tv_time_all:
                updatePrivacy(1, 0);
                break;
            case R.id.tv_black_list:
                startActivity(new Intent(SetPrivateInfoActivity.this, BlackListActivity.class));
                break;
            case R.id.rl_friend_open:
                saveFriendPrivacy(0);
                break;
            case R.id.rl_friend_only:
                saveFriendPrivacy(1);
                break;
            case R.id.rl_friend_private:
                saveFriendPrivacy(2);
                break;
            case R.id.tv_chat_all:
                saveChatPrivacy(0);
                break;
            case R.id.tv_chat_follow_fans:
                saveChatPrivacy(1);
                break;
            case R.id.tv_chat_follow:
                saveChatPrivacy(2);
                break;
            case R.id.tv_chat_none:
                saveChatPrivacy(9);
                break;
            default:
                break;

        }
    }

    /**
     * Ticks exactly one of the five who options for op 0 to 4, and clears all five for any other
     * value. For example, op 2 ticks only tvFollowFans.
     */
    private void refreshWhoSelection(int op) {
        switch (op) {
            case 0:
                setCheckedIcon(tvAllUser, true);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, false);
                break;
            case 1:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, true);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, false);
                break;
            case 2:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, true);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, false);
                break;
            case 3:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, true);
                setCheckedIcon(tvSelf, false);
                break;
            case 4:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, true);
                break;
            default:
                setCheckedIcon(tvAllUser, false);
                setCheckedIcon(tvLogin, false);
                setCheckedIcon(tvFollowFans, false);
                setCheckedIcon(tvFollow, false);
                setCheckedIcon(tvSelf, false);
                break;
        }
    }

    /**
     * Same pattern for how long, but op counts from the last option up: 0 ticks tvTimeAll and 3
     * ticks tvTenDay; any other value clears all four.
     */
    private void refreshHowLongSelection(int op) {
        switch (op) {
            case 0:
                setCheckedIcon(tvTenDay, false);
                setCheckedIcon(tvOneMonth, false);
                setCheckedIcon(tvHalfYear, false);
                setCheckedIcon(tvTimeAll, true);
                break;
            case 1:
                setCheckedIcon(tvTenDay, false);
                setCheckedIcon(tvOneMonth, false);
                setCheckedIcon(tvHalfYear, true);
                setCheckedIcon(tvTimeAll, false);
                break;
            case 2:
                setCheckedIcon(tvTenDay, false);
                setCheckedIcon(tvOneMonth, true);
                setCheckedIcon(tvHalfYear, false);
                setCheckedIcon(tvTimeAll, false);
                break;
            case 3:
                setCheckedIcon(tvTenDay, true);
                setCheckedIcon(tvOneMonth, false);
                setCheckedIcon(tvHalfYear, false);
                setCheckedIcon(tvTimeAll, false);
                break;
            default:
                setCheckedIcon(tvTenDay, false);
                setCheckedIcon(tvOneMonth, false);
                setCheckedIcon(tvHalfYear, false);
                setCheckedIcon(tvTimeAll, false);
                break;
        }

    }

    /**
     * Friend choices use separate check images toggled by visibility instead of drawables on text.
     * GONE rather than INVISIBLE means hidden marks take no space. Any value outside 0 to 2 hides
     * all three.
     */
    private void refreshFriendCheck(int op) {
        switch (op) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Chat values are 0, 1, 2 and 9; 9 ticks tvChatNone, while 3 or any other value clears all
     * four ticks.
     */
    private void refreshChatSelection(int op) {
        switch (op) {
            case 0:
                setCheckedIcon(tvChatAll, true);
                setCheckedIcon(tvChatFollowFans, false);
                setCheckedIcon(tvChatFollow, false);
                setCheckedIcon(tvChatNone, false);
                break;
            case 1:
                setCheckedIcon(tvChatAll, false);
                setCheckedIcon(tvChatFollowFans, true);
                setCheckedIcon(tvChatFollow, false);
                setCheckedIcon(tvChatNone, false);
                break;
            case 2:
                setCheckedIcon(tvChatAll, false);
                setCheckedIcon(tvChatFollowFans, false);
                setCheckedIcon(tvChatFollow, true);
                setCheckedIcon(tvChatNone, false);
                break;
            case 9:
                setCheckedIcon(tvChatAll, false);
                setCheckedIcon(tvChatFollowFans, false);
                setCheckedIcon(tvChatFollow, false);
                setCheckedIcon(tvChatNone, true);
                break;
            default:
                setCheckedIcon(tvChatAll, false);
                setCheckedIcon(tvChatFollowFans, false);
                setCheckedIcon(tvChatFollow, false);
                setCheckedIcon(tvChatNone, false);
                break;
        }
    }

    /**
     * Puts the check icon on the right of the text, or removes every compound drawable when
     * unchecked, which also drops any left, top or bottom drawable the view had.
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
     * set from the icon's minimum size.
     */
    private void setCheckedIcon(TextView textView, boolean status) {
        if (status) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_private_check);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
