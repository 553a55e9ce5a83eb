/*
 * Only forwards its constructor arguments to PaiHotAdapter, so the footer states, the retry
 * message on the handler and all the data methods behave exactly as they do there.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.content.Context;
import android.os.Handler;

import com.pelmevex.app76899.entity.pai.Pai_WeekorMonthHotEntity;

import java.util.List;

/**
 * The weekly or monthly hot posts, drawn like the hot grid with its type choice (PaiHotAdapter).
 */
public class PaiWeekorMonthHotAdapter extends PaiHotAdapter {

    public PaiWeekorMonthHotAdapter(Context context, List<Pai_WeekorMonthHotEntity.DataEntity> items, Handler handler) {
        super(context, items, handler);
    }
}
