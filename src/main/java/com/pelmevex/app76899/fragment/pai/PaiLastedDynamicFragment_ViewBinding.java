/*
 * Butter Knife binding that looks up R.id.recyclerView in the inflated view, stores it in the
 * fragment's mRecyclerView, and nulls that field on unbind.
 */
package com.pelmevex.app76899.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;

public class PaiLastedDynamicFragment_ViewBinding implements Unbinder {
    private PaiLastedDynamicFragment target;

    public PaiLastedDynamicFragment_ViewBinding(PaiLastedDynamicFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaiLastedDynamicFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
