/*
 * Reply button handler for a post. A logged-in user who passes the access check gets the reply
 * panel; a logged-out user goes to LoginActivity. When the panel reports a sent reply, a local
 * Reply is built from the server callback and the current session. That reply is placed at the top
 * of the post's replies, the reply count rises by one and the adapter redraws, so the post is not
 * fetched again.
 */
package com.pelmevex.app76899.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyCallBackEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.PaiNewReplyView;

public class PaiReplyClickListener implements View.OnClickListener {

  private InfoFlowPaiEntity            pai;
  private Context                      context;
  private PaiNewReplyView              replyView;
  private FragmentManager              fragmentManager;
  private RecyclerView.Adapter         adapter;

  public PaiReplyClickListener(InfoFlowPaiEntity pai, Context context,
      FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
    this.pai = pai;
    this.context = context;
    this.fragmentManager = fragmentManager;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    if (UserSession.getInstance().isLogin()) {
      // If the check fails, the click ends with no panel shown.
      if (!ResourceUtil.checkAccess(context, 3)) {
        return;
      }

      // The panel is created once per listener and reused. The reply listener is set again on
      // every click.
      if (replyView == null) {
        replyView = new PaiNewReplyView();
      }

      replyView.showWithType(fragmentManager, pai.getId(), 2);

      replyView.setReplyListener(new PaiNewReplyView.PaiReplyListener() {
        @Override public void onReplySent(
            PaiReplyCallBackEntity paiReplyCallBackEntity) {
          // The entry takes its content and id from the server callback, and its author nickname
          // and uid from the local session.
          InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
          UserDataEntity userDataEntity =
              UserSession.getInstance().getUserData();
          reply.setContent(
              paiReplyCallBackEntity.getReply().getData().getContent());
          reply.setNickname(userDataEntity.getUsername());
          reply.setId(paiReplyCallBackEntity.getId());
          reply.setUser_id(UserSession.getInstance().getUid2());
          // Inserting at index 0 puts the new reply first, and getReplies must not be null here.
          // Example: reply_num 7 becomes 8.
          pai.getReplies().add(0, reply);
          pai.setReply_num(pai.getReply_num()+1);
          adapter.notifyDataSetChanged();
        }
      });
    } else {
      Intent intent = new Intent(context, LoginActivity.class);
      context.startActivity(intent);
    }
  }
}
