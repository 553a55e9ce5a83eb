package com.pelmevex.app76899.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.bean.IndexBean;
import com.pelmevex.app76899.bean.PairBean;
import com.pelmevex.app76899.bean.PlainBean;
import com.pelmevex.app76899.bean.ShareBean;
import com.pelmevex.app76899.bean.StatusBean;
import com.pelmevex.app76899.bean.TitledBean;
import com.pelmevex.app76899.event.PostSortEvent;
import com.pelmevex.app76899.event.RewardJumpEvent;
import com.pelmevex.app76899.event.forum.TotalPageEvent;
import com.pelmevex.app76899.event.forum.WebLikeEvent;
import com.wangjing.androidwebview.CustomWebview;

/**
 * The bridge of the thread page (window.QFNewPost): replies, reports, paging, likes, following,
 * rewards and sorting. Each call is posted as an event on MyApplication.getBus() on the main
 * thread, tagged with the web view's tag.
 */
public class WapAppInterface {

    private CustomWebview webView;

    public WapAppInterface(Activity activity, CustomWebview webView) {
        this.webView = webView;
    }

    private String tag() {
        return "" + webView.getTag();
    }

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
        post(new RewardJumpEvent());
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
