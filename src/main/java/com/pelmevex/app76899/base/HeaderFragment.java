/*
 * Lazy-loading fragment base that receives header scroll callbacks, left for subclasses to
 * implement, and is retained across activity recreation.
 */
package com.pelmevex.app76899.base;

import android.os.Bundle;

import com.pelmevex.app76899.headerscrolllayout.HeaderScrollListener;

public abstract class HeaderFragment extends LazyFragment implements HeaderScrollListener.OnHeaderScrollListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

}
