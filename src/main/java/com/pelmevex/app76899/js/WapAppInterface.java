/*
 * Receives the thread page's JavaScript calls and turns each one into a bus event for the screen
 * that hosts the page. Almost every method copies the page's arguments into an event's fields,
 * stamps it with tag() so only the screen owning this web view reacts, and hands it to post(),
 * which delivers it on the main thread. reward works differently: it calls the reward API itself
 * and posts the result once the request succeeds. gift opens a screen directly and its answer
 * comes back through the activity's result.
 */
package com.pelmevex.app76899.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.activity.My.PopularityListActivity;
import com.pelmevex.app76899.api.RewardApi;
import com.pelmevex.app76899.bean.IndexBean;
import com.pelmevex.app76899.bean.PairBean;
import com.pelmevex.app76899.bean.PlainBean;
import com.pelmevex.app76899.bean.ShareBean;
import com.pelmevex.app76899.bean.StatusBean;
import com.pelmevex.app76899.bean.TitledBean;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.reward.RewardDataEntity;
import com.pelmevex.app76899.event.PostSortEvent;
import com.pelmevex.app76899.event.RewardJumpEvent;
import com.pelmevex.app76899.event.forum.TotalPageEvent;
import com.pelmevex.app76899.event.forum.WebLikeEvent;
import com.pelmevex.app76899.event.reward.RewardEvent;
import com.wangjing.androidwebview.CustomWebview;

/**
 * The bridge of the thread page (window.QFNewPost): replies, reports, paging, likes, following,
 * rewards, gifts and sorting. Each call is posted as an event on MyApplication.getBus() on the
 * main thread, tagged with the web view's tag.
 */
public class WapAppInterface {

    /** Request code of the gift list opened for the page; the screen opens the gift panel on RESULT_OK. */
    public static final int REQUEST_GIFT = 564;

    /**
     * Screen that launches the gift list; its onActivityResult receives REQUEST_GIFT.
     */
    private Activity activity;
    private CustomWebview webView;

    public WapAppInterface(Activity activity, CustomWebview webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Concatenation turns the view's tag into text, so a view without a tag yields "null".
     * Receivers compare this text with their own web view's tag.
     */
    private String tag() {
        return "" + webView.getTag();
    }

    /**
     * Bridge methods run on a background thread of the web view, so delivery is queued on the
     * view's thread. Events therefore reach subscribers on the main thread, after the bridge call
     * has already returned.
     */
    private void post(final Object event) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(event);
            }
        });
    }

    /**
     * Replies to the thread's author.
     */
    @JavascriptInterface
    public void replyThread() {
        PlainBean event = new PlainBean();
        event.setTag(tag());
        post(event);
    }

    /**
     * Replies to a floor: its post id, the poster's uid and name, and the hint for the input.
     */
    @JavascriptInterface
    public void replyFloor(String pid, String uid, String name, String hint) {
        ShareBean event = new ShareBean();
        event.setTag(tag());
        // The bean's fields are reused: title carries the post id, url the uid, imageUrl the name
        // and description the hint. The receiver must read them back from these same fields.
        event.setTitle(pid);
        event.setUrl(uid);
        event.setImageUrl(name);
        event.setDescription(hint);
        post(event);
    }

    /**
     * Reports a floor by its post id and poster uid.
     */
    @JavascriptInterface
    public void report(String pid, String uid) {
        PairBean event = new PairBean();
        event.setTag(tag());
        event.setFirst(pid);
        event.setSecond(uid);
        post(event);
    }

    @JavascriptInterface
    public void setTotalPage(int totalPage, int likeCount) {
        TotalPageEvent event = new TotalPageEvent();
        event.setTag(tag());
        event.setTotalPage(totalPage);
        event.setLikeCount(likeCount);
        post(event);
    }

    @JavascriptInterface
    public void setCurrentPage(int page) {
        IndexBean event = new IndexBean();
        event.setTag(tag());
        event.setIndex(page);
        post(event);
    }

    /**
     * Likes or unlikes the thread; callbackName(uid, username, face) is called when it is done.
     */
    @JavascriptInterface
    public void like(String callbackName) {
        WebLikeEvent event = new WebLikeEvent();
        event.setTag(tag());
        event.setFunctionName(callbackName);
        post(event);
    }

    /**
     * Follows the author (followed 0) or stops following (followed 1); callbackName(action) is
     * called when it is done.
     */
    @JavascriptInterface
    public void follow(int followed, String callbackName) {
        StatusBean event = new StatusBean();
        event.setTag(tag());
        // code carries the current state, 0 or 1, and message carries the callback name rather
        // than text for the user.
        event.setCode(followed);
        event.setMessage(callbackName);
        post(event);
    }

    /**
     * Opens the list of the thread's rewards under the header text.
     */
    @JavascriptInterface
    public void rewardList(int position, String title, String header) {
        TitledBean event = new TitledBean();
        event.setTag(tag());
        event.setPosition(position);
        event.setTitle(title);
        event.setSubtitle(header);
        post(event);
    }

    @JavascriptInterface
    public void rewardJump() {
        // Unlike the other events, this one is posted without setting a tag.
        post(new RewardJumpEvent());
    }

    /**
     * Rewards user toUid (the author of thread tid) with gold; callbackName(1, {order_id, cash,
     * gold, desc}) is called when it went through, callbackName(2, {error}) when not.
     */
    @JavascriptInterface
    public void reward(final int tid, final int toUid, final float gold, final String desc, final String callbackName) {
        // The request is started on the view's thread rather than on the bridge thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                new RewardApi<SimpleReplyEntity>().rewardUser(2, tid, 1, "", 0, toUid, gold, desc, new HttpCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity reply) {
                        RewardEvent event = new RewardEvent();
                        event.setTag(tag());
                        event.setStatus(1);
                        // The callback name travels in the face field and the outcome in
                        // justViewCount. A ret of 0 gives 1 (went through) and any other ret gives
                        // 2, so a ret of 5 reaches the page as 2.
                        event.setFace(callbackName);
                        event.setGold(gold);
                        event.setJustViewCount(reply.getRet() == 0 ? 1 : 2);
                        event.setCallbackCount(4);
                        event.setMsg(reply.getText());
                        RewardDataEntity data = new RewardDataEntity();
                        data.setContent(desc);
                        event.setReward(data);
                        // Posted straight from the HTTP callback rather than through post(), so it
                        // is delivered on whatever thread that callback runs on.
                        MyApplication.getBus().post(event);
                    }
                });
            }
        });
    }

    /**
     * Shows who gave user uid (the author) gifts; its "送TA礼物" opens the gift panel on the page's
     * screen (REQUEST_GIFT).
     */
    @JavascriptInterface
    public void gift(int uid) {
        Intent intent = new Intent(activity, PopularityListActivity.class);
        intent.putExtra("uid", uid);
        // The answer comes to the activity's onActivityResult under REQUEST_GIFT; this method
        // itself tells the page nothing.
        activity.startActivityForResult(intent, REQUEST_GIFT);
    }

    /**
     * The order the page shows its replies in, remembered for the next load.
     */
    @JavascriptInterface
    public void setSort(int sortType, int sortOrder, int viewMode) {
        PostSortEvent event = new PostSortEvent();
        event.setTag(tag());
        event.setSortType(sortType);
        event.setSortOrder(sortOrder);
        event.setViewMode(viewMode);
        post(event);
    }
}
