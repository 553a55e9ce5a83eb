/*
 * Stateless static helper. postScroll wraps the pai id and the reply id, in that order, in a
 * LayoutSlot and posts it on the application bus at once, on the caller's thread.
 */
package com.pelmevex.app76899.model;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.holder.LayoutSlot;

/** Posts the bus messages of a pai reply row. */
public class EventPoster {

    /**
     * Tells the reply lists of pai paiId that reply replyId was deleted. The row's adapter stays as
     * it is; the receivers find the reply by its id.
     */
    public static void postScroll(int paiId, int replyId, BaseDelegateAdapter adapter) {
        MyApplication.getBus().post(new LayoutSlot(paiId, replyId));
    }
}
