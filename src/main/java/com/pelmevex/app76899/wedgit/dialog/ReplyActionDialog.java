/*
 * Shows the same bottom comment menu as PaiReplyDialog but handles every action itself for one
 * reply, picked by index from a post's reply list. Copy puts the reply text on the clipboard, and
 * manage opens the admin page for the reply id. The report row becomes delete for the reply's
 * author and report for everyone else. A successful delete updates the post's reply count and list
 * in place and refreshes the adapter the caller passed in.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.ReportActivity;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

public class ReplyActionDialog extends Dialog {

    private Context context;
    /**
     * Position of this reply in pai.getReplies(). It is read at construction and used again to
     * remove the entry after a delete, so it must still point at this reply then.
     */
    private int replyIndex;
    private InfoFlowPaiEntity pai;
    private InfoFlowPaiEntity.Reply reply;
    /**
     * The adapter that shows the replies; it is notified only after a successful delete.
     */
    private RecyclerView.Adapter adapter;
    private TextView reportView;
    private TextView managerView;
    private TextView copyView;
    private TextView cancelView;
    /**
     * The post id, used as belong_id when reporting.
     */
    private int paiId;

    public ReplyActionDialog(Context context, InfoFlowPaiEntity pai, int replyIndex, RecyclerView.Adapter adapter) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.pai = pai;
        this.paiId = pai.getId();
        this.replyIndex = replyIndex;
        // List.get throws for an index outside the reply list, so the caller must pass a valid
        // position.
        this.reply = pai.getReplies().get(replyIndex);
        this.adapter = adapter;
        initDialog();
    }

    public void initDialog() {
        // Set before bindViews because its lookups search the dialog window.
        setContentView(R.layout.pai_reply_dialog);
        bindViews();
        configWindow();
        bindListeners();
    }

    private void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.pai_reply_dialog, null);

        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) getWindow().findViewById(R.id.tv_manager);

        // Manage appears only when the application reports the user as an admin.
        if (MyApplication.getInstance().getIsAdmin()) {
            managerView.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
        }

    }

    private void configWindow() {
        // Full width at the bottom, with the height wrapping the rows.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String managerUrl = UrlBuilder.buildUrl(ApiUrls.managePai);
                // Unlike PaiReplyDialog, the query uses the reply's own id, so reply 7 gives
                // "?id=7".
                managerUrl += "?id=" + reply.getId();
                CameraLauncher.openUrl(context, managerUrl, null);
                dismiss();
            }
        });

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        // Comparing the reply's author with getUid2 from the session decides which action the
        // shared row performs.
        if (reply.getUser_id() == UserSession.getInstance().getUid2()) {
            reportView.setText("删除");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes without a confirmation; the dialog stays open until the request's
                    // onAfter closes it.
                    deleteReply(reply.getId());
                }
            });
        } else {
            reportView.setText("举报");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting requires sign-in; otherwise CameraLauncher.openLogin is used and
                    // the dialog closes.
                    if (UserSession.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ReportActivity.class);
                        // 举报评论
                        intent.putExtra("user_id", reply.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 2);
                        intent.putExtra("belong_id", paiId);
                        intent.putExtra("extend_id", reply.getId());
                        // The dialog closes before the report screen starts.
                        dismiss();
                        context.startActivity(intent);
                    } else {
                        CameraLauncher.openLogin(context);
                        dismiss();
                    }
                }
            });
        }
    }

    private void deleteReply(final int id) {
        // A new CommunityApi is created for each delete and sends it through loadItem with the
        // reply id.
        CommunityApi paiApi = new CommunityApi();
        paiApi.loadItem(id, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity t) {
                SimpleReplyEntity entity = (SimpleReplyEntity) t;
                handleDeleteResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Closes the dialog when the request finishes; failures while dismissing are
                // logged.
                super.onAfter();
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    // A failed request leaves the post and the list untouched.
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Passes the entity to the base onSuccess, then changes local data only on ret 0.
            public void handleDeleteResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        // The count and the list are updated separately: with reply_num 5 and
                        // three loaded replies, deleting index 1 leaves reply_num 4 and two
                        // replies.
                        pai.setReply_num(pai.getReply_num() - 1);
                        pai.getReplies().remove(replyIndex);
                        // Refreshes the whole adapter because removing a row shifts every later
                        // position.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Any ret other than 0 shows the failure toast and changes nothing.
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
