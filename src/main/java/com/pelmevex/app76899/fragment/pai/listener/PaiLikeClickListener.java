/*
 * Like toggle for one post row in a RecyclerView list. For a logged-in user, a click plays a press
 * animation on the like icon and swaps the icon when the animation ends, then sends the like
 * request; a logged-out user is sent to LoginActivity. When the server answers with ret 0,
 * updateLikeState flips the entity's liked flag and adjusts the count and the likers list. The
 * adapter is told to redraw in onAfter. The requester and both views are resolved on the first
 * click and reused for later clicks.
 */
package com.pelmevex.app76899.fragment.pai.listener;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;
import com.pelmevex.app76899.util.DrawableTintUtils;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class PaiLikeClickListener implements View.OnClickListener {

  private Context                  context;
  private InfoFlowPaiEntity        pai;
  private RecyclerView.Adapter     adapter;
  private CommunityApi<SimpleReplyEntity> requester;
  private LinearLayout             likeContainer;
  private ImageView                likeIcon;
  private BaseViewHolder           holder;

  public PaiLikeClickListener(Context context, InfoFlowPaiEntity pai,
      RecyclerView.Adapter adapter, BaseViewHolder holder) {
    this.context = context;
    this.adapter = adapter;
    this.pai = pai;
    this.holder = holder;
  }

  @Override
  public void onClick(final View v) {
    // The requester is created on the first click and kept for every later click on this listener.
    if (requester == null) {
      requester = new CommunityApi<>();
    }

    // Views are looked up from the holder at click time, not in the constructor, and once cached
    // they stay tied to the holder given at construction.
    if (likeContainer == null) {
      likeContainer = (LinearLayout) holder.getView(R.id.ll_zan_operation);
    }

    if (likeIcon == null) {
      likeIcon = (ImageView) holder.getView(R.id.img_zan);
    }

    if (UserSession.getInstance().isLogin()) {
      // Blocks further taps until the animation ends, so a second tap cannot start a second
      // animation and request while one is running.
      likeContainer.setClickable(false);

      AnimatorSet zanAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context,
          R.animator.btn_like_click);

      zanAnim.setTarget(likeIcon);
      zanAnim.start();

      // The icon is chosen from the flag before it changes. Liked (1) gets the plain icon, and
      // unliked (0) gets the tinted pressed icon; any other value leaves the icon as it is. The
      // flag itself changes only when the server accepts the request.
      zanAnim.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);

          if (pai.getIs_liked() == 1) {
            likeIcon.setImageResource(R.mipmap.icon_pai_zan);
          } else if(pai.getIs_liked() == 0){
            likeIcon.setImageDrawable(DrawableTintUtils.tint(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));
          }

          // Clicks come back on before the request goes out; sendLike then disables the container
          // through setEnabled while the request is running.
          likeContainer.setClickable(true);

          sendLike(pai.getId() + "", likeContainer);

        }
      });

    } else {
      Intent intent = new Intent(context, LoginActivity.class);
      context.startActivity(intent);
    }
  }

  /**
   * The call is the same for like and unlike, since only the post id and the fixed 2 are passed.
   * The local state toggles only when the reply has ret 0, so any other ret leaves the entity as
   * it was.
   */
  private void sendLike(String paiId, final LinearLayout likeContainer) {
    requester.loadSide(paiId, 2, new HttpCallback<SimpleReplyEntity>() {

      @Override public void onSuccess(SimpleReplyEntity data) {
        super.onSuccess(data);

        try {
          likeContainer.setEnabled(true);

          if(data.getRet() == 0){

            // Toggle: 0 becomes 1 and 1 becomes 0; any other value is left alone.
            if (pai.getIs_liked() == 0) {
              updateLikeState(1);
            } else if (pai.getIs_liked() == 1) {
              updateLikeState(0);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);

        try {
          likeContainer.setEnabled(false);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onAfter() {
        super.onAfter();
        try {
          // Redraws the list so the row shows the entity as left by onSuccess, and re-enables the
          // container that onBefore disabled.
          adapter.notifyDataSetChanged();
          likeContainer.setEnabled(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

  }

  // Updates the liked flag, the like count and the list of likers locally
  public void updateLikeState(int status){
    // Any status sets the flag, but only 1 and 0 change the count and the likers.
    pai.setIs_liked(status);

    int likeNum = pai.getLike_num();
    if(status==1) {
      // Example: with like_num 4, the count becomes 5 and an entry with the current user's uid and
      // avatar goes in at index 0, so that user is listed first.
      InfoFlowPaiEntity.Like like = new InfoFlowPaiEntity.Like();
      like.setUser_id(UserSession.getInstance().getUid2());
      like.setAvatar(UserSession.getInstance().getFaceUrl());
      if(pai.getLikes()==null){
        ArrayList<InfoFlowPaiEntity.Like> likes = new ArrayList<>();
        pai.setLikes(likes);
      }
      pai.getLikes().add(0,like);
      pai.setLike_num(likeNum+1);
    } else if(status ==0){
      // Unlike lowers the count by one and removes only the first entry whose user id matches the
      // current uid; if none matches, the list stays as it is. Likes must be non-null here.
      pai.setLike_num(likeNum-1);
      for (int i = 0; i < pai.getLikes().size(); i++) {
        if(pai.getLikes().get(i).getUser_id() == UserSession.getInstance().getUid2()){
          pai.getLikes().remove(i);
          break;
        }
      }
    }
  }

  }
