/*
 * Handler for answering an existing reply under a post. For a logged-in user who passes the access
 * check, it opens the reply panel aimed at the reply at replyIndex, passing that reply's id and
 * author nickname; a logged-out user goes to LoginActivity. When a reply is sent, a local Reply is
 * built with the current user as author. When the server names a target user, that user's nickname
 * and uid are added. The entry is then put first in the post's replies, the count rises by one and
 * the adapter redraws.
 */
package com.pelmevex.app76899.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.entity.UserDataEntity;
import com.pelmevex.app76899.entity.common.CommonUserEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.entity.pai.newpai.PaiReplyCallBackEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.PaiNewReplyView;

public class PaiReplyToReplyClickListener implements View.OnClickListener {

  private InfoFlowPaiEntity            pai;
  /**
   * Position in the post's replies list; it must still be in range when the click happens, because
   * List.get throws otherwise.
   */
  private int                          replyIndex;
  private Context                      context;
  private IBinder                      windowToken;
  private PaiNewReplyView              replyView;
  private FragmentManager              fragmentManager;
  private RecyclerView.Adapter         adapter;

  public PaiReplyToReplyClickListener(InfoFlowPaiEntity pai, int replyIndex,
      Context context, IBinder windowToken,
      FragmentManager fragmentManager,
      RecyclerView.Adapter adapter) {
    this.pai = pai;
    this.replyIndex = replyIndex;
    this.context = context;
    this.windowToken = windowToken;
    this.fragmentManager = fragmentManager;
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    if (UserSession.getInstance().isLogin()) {
      if (!ResourceUtil.checkAccess(context, 3)) {
        return;
      }
      // The panel is created once and reused across clicks, and the reply listener is set again
      // each time.
      if (replyView == null) {
        replyView = new PaiNewReplyView();
      }
      InfoFlowPaiEntity.Reply reply =
          pai.getReplies().get(replyIndex);
      replyView.showReply(fragmentManager, pai.getId(), reply.getId(),
          reply.getNickname(), 2);

      replyView.setReplyListener(new PaiNewReplyView.PaiReplyListener() {
        @Override public void onReplySent(
            PaiReplyCallBackEntity paiReplyCallBackEntity) {
          // This new entry shadows the tapped reply of the same name inside the callback.
          InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
          UserDataEntity userDataEntity =
              UserSession.getInstance().getUserData();
          CommonUserEntity toUser =
              paiReplyCallBackEntity.getReply().getData().getTo_user();
          reply.setContent(
              paiReplyCallBackEntity.getReply().getData().getContent());

          reply.setUser_id(UserSession.getInstance().getUid2());
          reply.setNickname(userDataEntity.getUsername());

          // With no target user in the callback, the entry is stored without the reply-to nickname
          // and uid.
          if (toUser != null) {
            reply.setReply_nickname(toUser.getUsername());
            reply.setReply_user_id(toUser.getUid());
          }

          reply.setId(paiReplyCallBackEntity.getId());

          // Prepending shifts every existing reply one position later in the list. Example:
          // reply_num 3 becomes 4.
          pai.getReplies().add(0, reply);
          pai.setReply_num(pai.getReply_num() + 1);
          adapter.notifyDataSetChanged();
        }
      });

    } else {
      Intent intent = new Intent(context, LoginActivity.class);
      context.startActivity(intent);
    }
  }
}
