/*
 * Support fragment base that wraps the subclass layout in a FrameLayout with a LoadingView
 * overlay, runs initData once the activity is created, and then notifies an optional
 * PaiChangeListener. start2 stacks another BaseFragment into the same container. The container id
 * travels in the arguments under fragmentation_arg_container, and start2 copies it into the target
 * so the target can push further fragments the same way. A fragment whose arguments lack that id
 * cannot start others. The ready flag is only stored here, for callers to set and read.
 */
package com.pelmevex.app76899.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.fragment.pai.listener.PaiChangeListener;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.wedgit.LoadingView;

public abstract class BaseFragment extends Fragment {

    /**
     * 获取布局 resId
     *
     * @return resId
     */
    public abstract int getLayoutId();

    protected abstract void initData();

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    private boolean ready = false;

    protected Context context;
    private PaiChangeListener loadCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the hosting activity from getActivity rather than the context passed in.
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            FrameLayout rootLayout = new FrameLayout(inflater.getContext());
            // Inflated with rootLayout as parent so it gets FrameLayout layout params, but not
            // attached; it is added explicitly as the first child so the loading view sits above
            // it.
            contentView = inflater.inflate(getLayoutId(), rootLayout, false);
            rootLayout.addView(contentView);
            loadingView = new LoadingView(inflater.getContext());
            rootLayout.addView(loadingView);

            // Bound against the wrapper, so ButterKnife finds views anywhere in the content
            // layout.
            ButterKnife.bind(this, rootLayout);
            return rootLayout;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building the view threw; the fragment then has no view and loadingView
        // stays unset, so dismissLoading must not be called.
        return null;

    }

    public LoadingView loadingView;
    public View contentView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log("BaseFragment setUserVisibleHint===>" + System.currentTimeMillis() + " " + getClass().getName());
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    public void dismissLoading() {
        loadingView.dismissLoadingView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.log("BaseFragment onActivityCreated===>" + System.currentTimeMillis() + " " + getClass().getName());
        // initData runs after onCreateView, so bound views exist; the listener is notified only
        // after initData returns.
        initData();
        if (loadCallback != null) {
            loadCallback.notifyChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected View getContentView() {
        return contentView;
    }

    public void start2(BaseFragment toFragment) {
        if (toFragment == null) {
            return;
        }

        // A container id of 0 means this fragment was never given one, and the call does nothing.
        int toContainer = getContainerId();
        if (toContainer != 0) {
            final String toFragmentTag = toFragment.getClass().getName();
            if (getFragmentManager() != null) {
                setContainerArg(toContainer, toFragment);
                // The target is added on top rather than replacing this fragment, and is tagged
                // and back-stacked under its class name so Back pops it with the reverse slide
                // animations. commitAllowingStateLoss does not throw if state has already been
                // saved.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .add(toContainer, toFragment, toFragmentTag)
                        .addToBackStack(toFragmentTag)
                        .commitAllowingStateLoss();
            }
        }
    }

    int getContainerId() {
        if (getArguments() != null) {
            return getArguments().getInt("fragmentation_arg_container", 0);
        }
        return 0;
    }

    private void setContainerArg(int containerId, BaseFragment toFragment) {
        // Reuses the target's existing arguments bundle and creates one only when it has none, so
        // arguments already set are kept.
        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }
        args.putInt("fragmentation_arg_container", containerId);
    }


    public void setLoadCallback(PaiChangeListener loadCallback) {
        this.loadCallback = loadCallback;
    }
}
