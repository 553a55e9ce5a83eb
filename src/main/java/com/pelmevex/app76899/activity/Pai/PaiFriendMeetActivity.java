/*
 * Runs a swipe deck of users. loadPage fetches one list, showCards deals it into DragCardsView as
 * card views made by PaiFriendMeetAdapter, and every swipe, whether dragged or thrown by the like
 * and dislike buttons, reaches sendAction through the deck's swipe listener. The cards list is the
 * shared state: it holds the dealt users in list order, and the listener and sendAction use it to
 * find which user a removed card stood for. The overlays rl_edit, rl_tips, rl_time and rl_nodata
 * start hidden and are shown only by server replies or by the deck running empty.
 */
package com.pelmevex.app76899.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.EditPersonInfoActivity;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.PaiFriendMeetEntity;
import com.pelmevex.app76899.fragment.pai.adapter.PaiFriendMeetAdapter;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.wedgit.DragCardsView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Meet: a stack of user cards, swiped or tapped away with the like and dislike buttons; each
 * swipe is sent to the backend. A like the user returns opens the pair screen, another like shows
 * a tip, a like refused for want of a make-friends profile shows the edit prompt. When the stack
 * runs out, "again" deals the cards not liked yet once more.
 */
public class PaiFriendMeetActivity extends BaseActivity {

    Toolbar tool_bar;
    RelativeLayout rl_finish;
    DragCardsView mDragCardsView;
    ImageView btn_dislike;
    ImageView btn_like;
    RelativeLayout rl_time;
    TextView tv_time;
    Button btn_again;
    RelativeLayout rl_edit;
    Button btn_edit;
    SimpleDraweeView smv_pai_friend;
    RelativeLayout rl_tips;
    TextView tv_tips;
    RelativeLayout rl_nodata;
    ImageView iv_magnifying_glass;
    ImageView sdw_edit_data;
    ViewStub iv_pai_friend_meet;

    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> cards = new ArrayList<>();
    private PaiFriendMeetAdapter cardAdapter;
    private CommunityApi<PaiFriendMeetEntity> meetApi = new CommunityApi<>();
    private CommunityApi<JSONObject> actionApi = new CommunityApi<>();

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_meet);
        // The view fields are assigned nowhere in this class; bind fills them, so it has to follow
        // setContentView and come before any line below that touches a view.
        ButterKnife.bind(this);
        setSlidrCanBack();
        // All four overlays are hidden here so that only the deck and the loading view show until
        // the first reply or swipe decides otherwise.
        rl_edit.setVisibility(View.GONE);
        rl_tips.setVisibility(View.GONE);
        rl_time.setVisibility(View.GONE);
        rl_nodata.setVisibility(View.GONE);
        // The adapter gets the same cards list object, so showCards refilling cards is what the
        // adapter builds its views from.
        cardAdapter = new PaiFriendMeetAdapter(context, cards);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not call sendAction itself; it asks the deck to throw its top
                // card, and the swipe listener then reports it, so drags and taps share one path.
                mDragCardsView.swipe(true);
            }
        });
        btn_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDragCardsView.swipe(false);
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is hidden before the edit screen opens, so it is gone on return; a
                // later refused swipe shows it again.
                rl_edit.setVisibility(View.GONE);
                startActivity(new Intent(context, EditPersonInfoActivity.class));
            }
        });
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the empty-deck row and fetches a new list; showCards then replaces both
                // cards and the deck's views.
                rl_time.setVisibility(View.GONE);
                loadPage();
            }
        });
        mDragCardsView.setOnCardSwipeListener(new DragCardsView.OnCardSwipeListener() {
            // With 5 cards dealt, the first swipe leaves 4 children, so 5 - 1 - 4 = 0 picks
            // cards.get(0); the last swipe leaves 0 children and picks index 4. The formula names
            // the top card only if the deck has already dropped that card when this runs.
            @Override
            public void onCardSwiped(View card, boolean like) {
                // The first of the list lies on top, so the cards left say which one went.
                sendAction(cards.get(cards.size() - 1 - mDragCardsView.getChildCount()), like);
                // Once the last card has gone, the again row shows over the empty deck.
                if (mDragCardsView.getChildCount() == 0) {
                    rl_time.setVisibility(View.VISIBLE);
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        // Every call sends the same arguments, so "again" asks the server anew rather than reusing
        // cards; which users come back is decided there.
        meetApi.loadUserPage(1, 0, new HttpCallback<PaiFriendMeetEntity>() {
            @Override
            public void onAfter() {
                loadingView.dismissLoadingView();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // On failure the loading view shows the error code, and its retry runs loadPage
                // again with the same request.
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPage();
                    }
                });
            }

            @Override
            public void onSuccess(PaiFriendMeetEntity response) {
                // A list is used only when ret is 0 and data is present; any other reply, and an
                // empty list, ends in the no-data row and leaves the old deck and cards untouched.
                List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> list =
                        response.getRet() == 0 && response.getData() != null ? response.getData().getList() : null;
                if (list != null && list.size() > 0) {
                    rl_nodata.setVisibility(View.GONE);
                    showCards(list);
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Tells the backend of a like (type 1) or a pass (type 2) of the user at the card's position.
     */
    private void sendAction(final PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList user, final boolean like) {
        // The position sent is the user's index in cards by equality, which is the first match if
        // the list holds the same entry twice. The request goes out for passes as well as likes.
        actionApi.reportAction(user.getUser_id(), like ? 1 : 2, 1, cards.indexOf(user), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any non-zero ret, for a pass as well as a like, shows the edit prompt and the
                // server's text as a toast.
                if (response.getIntValue("ret") != 0) {
                    rl_edit.setVisibility(View.VISIBLE);
                    Toast.makeText(context, response.getString("text"), Toast.LENGTH_SHORT).show();
                } else if (like && response.getJSONObject("data").getIntValue("is_pair") == 1) {
                    // The pair screen gets the matched user's details from the card entry, not
                    // from the reply.
                    Intent intent = new Intent(context, PaiFriendPairActivity.class);
                    intent.putExtra("uid", user.getUser_id());
                    intent.putExtra("is_join", user.getIs_join());
                    intent.putExtra("user_name", user.getUser_name());
                    intent.putExtra("user_avater", user.getUser_avatar());
                    intent.putExtra("age", user.getAge());
                    intent.putExtra("distance", user.getDistance());
                    intent.putExtra("height", user.getHeight());
                    startActivity(intent);
                } else if (like) {
                    rl_tips.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, smv_pai_friend, ImageLoader.convertUrl(user.getUser_avatar()));
                    tv_tips.setText("已喜欢" + user.getUser_name() + "，对方也喜欢你时即可配对");
                }
            }
        });
    }

    /**
     * The first of the list ends up on top of the stack.
     */
    private void showCards(List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> list) {
        // cards is cleared and refilled in place rather than replaced, because the adapter holds
        // this same list.
        cards.clear();
        cards.addAll(list);
        // Old card views are dropped first so that a new deal never stacks on leftover cards,
        // which keeps childCount in step with cards for the index math in the swipe listener.
        mDragCardsView.removeAllViews();
        // Views are added from the last user to the first, so cards.get(0) is added last; with 3
        // users the order is 2, 1, 0.
        for (int i = cards.size() - 1; i >= 0; i--) {
            mDragCardsView.addView(cardAdapter.getView(i, null, mDragCardsView));
        }
    }
}
