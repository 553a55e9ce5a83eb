/*
 * Shows a bottom-anchored action menu for one post in an info flow, offering copy, blacklist
 * author, delete, report and an admin manage link. The constructor copies the post's id, author
 * id, nickname and content into fields and builds the window. initViews then hides options by
 * comparing the author with the signed-in user and by checking the app's admin flag. onClick
 * routes each option; blacklist and delete first open a separate confirmation dialog and close
 * this menu, and that dialog's OK button calls addToBlacklist or deletePai, which report to the
 * PaiActionListener only when the reply's ret is 0.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.chat.Chat_BadManEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.util.BlacklistStore;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.BlackListDialog;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.pelmevex.app76899.wedgit.TitleDialog;
import com.squareup.okhttp.Request;

public class PaiItemDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Used by deletePai; created once in the constructor.
     */
    private CommunityApi paiApi;
    private LinearLayout itemView;
    /**
     * Single spinner shared by addToBlacklist and deletePai; each request shows it in onBefore and
     * closes it in onAfter.
     */
    private ProgressDialog progressDialog;
    private LinearLayout copyLayout;
    private LinearLayout manageLayout;
    private LinearLayout blacklistLayout;
    private LinearLayout deleteLayout;
    private LinearLayout reportLayout;
    private LinearLayout cancelLayout;
    /**
     * Kept whole so the delete branch can read its red-packet amount; the other values are copied
     * out at construction.
     */
    private InfoFlowPaiEntity pai;
    private int paiId;
    private int userId;
    private String nickname;
    private String content;
    /**
     * Receives the blacklisted user id or the deleted post id after a successful request; it is
     * called directly, so callers must pass one.
     */
    private PaiActionListener listener;
    /**
     * Created on the first blacklist request and reused afterwards.
     */
    private SocialApi blacklistApi;

    public PaiItemDialog(Context context, InfoFlowPaiEntity pai, PaiActionListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.pai = pai;
        this.paiId = pai.getId();
        this.userId = pai.getUser_id();
        this.nickname = pai.getNickname();
        this.content = pai.getContent();
        this.listener = listener;

        paiApi = new CommunityApi();
        itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(itemView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Full screen width with height -2, the framework's WRAP_CONTENT value, so the sheet spans
        // the bottom edge and is only as tall as its rows.
        dialogWindow.setLayout(ResourceUtil.getScreenWidth(context), -2);
        setCanceledOnTouchOutside(true);
        // initViews looks up rows inside itemView, so it must run after the layout is inflated.
        initViews();
    }

    private void initViews() {
        // The author check uses getUid2 from the session; onClick repeats the same comparison for
        // blacklist and report.
        boolean isSelf = userId == UserSession.getInstance().getUid2();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // addToBlacklist shows this message; deletePai replaces it with its own text before
        // showing the spinner.
        progressDialog.setMessage("正在加入黑名单...");

        manageLayout = (LinearLayout) itemView.findViewById(R.id.pai_item_manager);
        copyLayout = (LinearLayout) itemView.findViewById(R.id.pai_item_copy);
        blacklistLayout = (LinearLayout) itemView.findViewById(R.id.pai_item_blacklist);
        deleteLayout = (LinearLayout) itemView.findViewById(R.id.pai_item_delete);
        reportLayout = (LinearLayout) itemView.findViewById(R.id.pai_item_report);
        cancelLayout = (LinearLayout) itemView.findViewById(R.id.pai_item_cancel);
        manageLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        blacklistLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // The author sees delete but not blacklist or report; everyone else sees blacklist and
        // report but not delete. Copy and cancel are never hidden here.
        if (isSelf) {
            blacklistLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        // The manage row appears only when the application reports the user as an admin.
        if (!MyApplication.getInstance().getIsAdmin()) {
            manageLayout.setVisibility(View.GONE);
        } else {
            manageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_item_blacklist:
                // A signed-out user is sent to the login screen instead, and the menu closes.
                if (!UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    dismiss();
                    return;
                }
                // initViews already hides this row for the author, but this check still stops a
                // self-blacklist with a toast.
                if (userId == UserSession.getInstance().getUid2()) {
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }

                // The confirmation names the author by nickname; its OK button sends the request,
                // and Cancel only closes it.
                final BlackListDialog blackListDialog = new BlackListDialog(context);
                blackListDialog.showBlacklist(nickname, "确定", "取消");
                blackListDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is passed as a string; handleBlacklistResult parses it back to an
                        // int for the listener.
                        addToBlacklist(Integer.toString(userId));
                        blackListDialog.dismiss();
                    }
                });
                blackListDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        blackListDialog.dismiss();
                    }
                });
                // This menu closes before the confirmation appears; the confirmation's handlers
                // still use this instance's fields afterwards.
                dismiss();
                blackListDialog.show();
                break;
            case R.id.pai_item_copy:
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the post's text content as plain text; the first string is only the
                // clip's label.
                clip.setPrimaryClip(ClipData.newPlainText("onItemLongClick", content));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.pai_item_delete:
                // A post with a red-packet amount above zero gets a titled warning that deleting
                // returns the balance; any other post gets a plain confirm. Both OK buttons call
                // deletePai with the post id.
                if (pai != null && pai.getRedpkg() > 0) {
                    final TitleDialog titleDialog = new TitleDialog(context);
                    titleDialog.showWithTitle("您在内容中设置了“分享红包”，确定要删除此内容吗？", "删除后，删除后，余额将在24小时内原路返回至您的账户中", "确定删除", "我再想想");
                    titleDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deletePai(paiId);
                            titleDialog.dismiss();
                        }
                    });
                    titleDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            titleDialog.dismiss();
                        }
                    });
                    // Both buttons of the red-packet warning are recolored to #0072FF after their
                    // listeners are set.
                    titleDialog.getOkButton().setTextColor(Color.parseColor("#0072FF"));
                    titleDialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                } else {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.showWithButtons("确定删除此内容？", "确定", "取消");
                    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deletePai(paiId);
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
                // Reached on both branches, so the menu closes whether or not the user later
                // confirms.
                dismiss();
                break;
            case R.id.pai_item_manager:
                // Builds the manage address from ApiUrls.manageUser plus the post id as a query,
                // so post 42 gives the built URL followed by "?id=42". The address is opened
                // through CameraLauncher.openUrl.
                String managerUrl = UrlBuilder.buildUrl(ApiUrls.manageUser);
                managerUrl += "?id=" + paiId;
                CameraLauncher.openUrl(context, managerUrl, null);
                dismiss();
                break;
            case R.id.pai_item_cancel:
                dismiss();
                break;
            case R.id.pai_item_report:
                // The menu closes first, so every path below, including the early returns, leaves
                // it dismissed.
                dismiss();
                if (!UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                if (userId == UserSession.getInstance().getUid2()) {
                    Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(context, ReportActivity.class);
                // 举报信息
                intent.putExtra("user_id", userId);
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", paiId);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 添加到黑名单
     *
     * @param hisUserId
     */
    private void addToBlacklist(final String hisUserId) {
        // hisUserId is the author id as a string; the SocialApi instance is created on first use
        // and kept in blacklistApi.
        if (blacklistApi == null) {
            blacklistApi = new SocialApi();
        }

        // Sends the blacklist request with "0" as the first argument and the target id; the
        // callback below drives the spinner and handles the result.
        blacklistApi.reportBadman("0", hisUserId,
                new HttpCallback<Chat_BadManEntity>() {
                    @Override
                    public void onSuccess(Chat_BadManEntity t) {
                        Chat_BadManEntity entity = (Chat_BadManEntity) t;
                        handleBlacklistResult(entity);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Showing the spinner is wrapped so that a failure, such as the owning
                        // window already being gone, is only logged.
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            // Dismisses the spinner only while it is showing; any failure is
                            // logged and swallowed.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int errorCode) {
                        try {
                            // A network failure shows a toast, and the listener is not called.
                            Toast.makeText(context, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // On ret 0 this records the id in BlacklistStore, tells the listener the id as
                    // an int and shows a success toast. Any other ret does nothing visible, and
                    // exceptions are logged.
                    public void handleBlacklistResult(Chat_BadManEntity entity) {
                        // Passes the entity to the base class onSuccess before acting on it.
                        super.onSuccess(entity);
                        try {
                            if (entity.getRet() == 0) {
                                BlacklistStore.add(hisUserId);
                                listener.onBlacklisted(Integer.parseInt(hisUserId));
                                Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
        );
    }


    /**
     * 删除信息
     *
     * @param id
     */
    private void deletePai(final int id) {
        // Sends the delete request for the post id through CommunityApi.loadSideById.
        paiApi.loadSideById(id, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity t) {
                SimpleReplyEntity entity = (SimpleReplyEntity) t;
                handleDeleteResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Replaces the shared spinner's message so it reads as deleting rather than
                // blacklisting.
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // A failed request only shows a toast; the listener is not called.
                    Toast.makeText(context, "网络错误，删除失败", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // Closes the spinner here as well as in onAfter, then reports the deleted post id to
            // the listener only on ret 0; any other ret is silent.
            public void handleDeleteResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    progressDialog.dismiss();
                    if (entity.getRet() == 0) {
                        listener.onDeleted(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets the owner update its list: onBlacklisted receives the author's user id, and onDeleted
     * receives the post id.
     */
    public interface PaiActionListener {
        void onBlacklisted(int userId);

        void onDeleted(int paiId);
    }
}
