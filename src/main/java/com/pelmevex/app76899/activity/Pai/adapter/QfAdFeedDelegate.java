/*
 * Adds nothing of its own: the constructor hands the context and ad entity to InfoFlowAdAdapter
 * with a fixed 0, so all drawing comes from there.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.content.Context;

import com.pelmevex.app76899.activity.infoflow.InfoFlowAdAdapter;
import com.pelmevex.app76899.entity.QfAdEntity;

/**
 * The app's own ad (module 500) among a pai's replies, drawn like the feed's ad card.
 */
public class QfAdFeedDelegate extends InfoFlowAdAdapter {

    public QfAdFeedDelegate(Context context, QfAdEntity entity) {
        super(context, entity, 0);
    }
}
