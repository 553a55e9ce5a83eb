/*
 * Appends in-feed ad modules to a FeedAdapter-based list. appendItems handles only module type
 * 503: it parses the data into a QfAdEntity and appends an InfoFlowAdAdapter plus a divider from
 * the entry's line value. The span count is copied into each ad adapter when it is created, so
 * setSpanCount must run before items are appended.
 */
package com.pelmevex.app76899.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.activity.infoflow.InfoFlowAdAdapter;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.pelmevex.app76899.entity.QfAdEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class QfAdAdapter extends FeedAdapter {

    /**
     * Position of the most recently appended ad; each 503 module overwrites it.
     */
    private int position;
    /**
     * Stays 0 until setSpanCount gets a positive value.
     */
    private int spanCount;
    private Context context;

    public QfAdAdapter(Context context, RecyclerView.RecycledViewPool recycledPool, VirtualLayoutManager fLayoutManager) {
        super(context, recycledPool, fLayoutManager);
        this.context = context;
    }

    @Override
    protected void appendItems(List<BaseDelegateAdapter> adapters, ModuleItemEntity moduleEntity) {
        int line = moduleEntity.getLine();
        Object object;
        QfAdEntity data;
        InfoFlowAdAdapter adapter;
        switch (moduleEntity.getType()) {
            case 503:
                object = parseEntity(moduleEntity.getData(), QfAdEntity.class);
                if (object != null) {
                    data = ((QfAdEntity) object);
                    position = data.getPosition();
                    adapter = new InfoFlowAdAdapter(context, data, spanCount);
                    adapters.add(adapter);
                    addDivider(adapters, line);
                }
                break;
        }
    }

    public void setSpanCount(int spanCount) {
        // Zero or negative counts are ignored and the previous value is kept.
        if (spanCount > 0) this.spanCount = spanCount;
    }

    /**
     * Counts the InfoFlowAdAdapter children that getItemsOfType reports.
     */
    public int getAdCount() {
        return getItemsOfType(InfoFlowAdAdapter.class).size();
    }
}
