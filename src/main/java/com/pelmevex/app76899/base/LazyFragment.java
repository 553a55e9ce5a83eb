/*
 * Maps visibility hints and lifecycle callbacks onto loadData, onShow, onHide and onFirstHide.
 * lazyLoad only marks loaded on its first call and calls loadData on later calls. It is called
 * from onActivityCreated, after BaseFragment's initData, and from the first visible hint, so data
 * loads once both calls have happened, in either order.
 */
package com.pelmevex.app76899.base;

import android.os.Bundle;

public abstract class LazyFragment extends BaseFragment {

    private boolean firstResume = true;

    protected boolean firstLoad = true;

    private boolean firstHidden = true;

    public abstract void loadData();

    private boolean loaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the first appearance goes through the lazy-load path
        // rather than onShow.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flags sends a reused instance through first-load and first-hide again.
        firstResume = true;
        firstLoad = true;
        loaded = false;
        firstHidden = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstLoad) {
                firstLoad = false;
                lazyLoad();
            } else {
                onShow();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHide();
            } else {
                onHide();
            }
        }
    }


    public void onShow() {

    }


    public void onFirstHide() {

    }


    public void onHide() {

    }

    public synchronized void lazyLoad() {
        if (loaded) {
            if (getActivity() != null) {
                loadData();
            }
        } else {
            loaded = true;
        }
    }
}
