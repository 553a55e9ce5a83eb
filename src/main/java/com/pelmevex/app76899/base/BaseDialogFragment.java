/*
 * DialogFragment base whose view is the subclass layout inside a FrameLayout, with a LoadingView
 * added on top. onCreateDialog supplies a Dialog with the shared theme. onCreateView inflates the
 * layout, binds ButterKnife and runs initViews, initData and initListeners in that order. onStart
 * hands the dialog to onDialogReady before the superclass shows it.
 */
package com.pelmevex.app76899.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.wedgit.LoadingView;

public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;
    private LoadingView loadingView;
    protected FrameLayout rootLayout;

    protected LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * 获取布局 resId
     *
     * @return resId
     */
    protected abstract int getLayoutId();

    /**
     * 用来初始化 view
     */
    protected abstract void initViews();

    /**
     * 用来初始化 data
     */
    protected abstract void initData();

    /**
     * 用来初始化 listener
     */
    protected abstract void initListeners();

    /**
     * onStart 时回调，用于配置 Dialog
     */
    protected abstract void onDialogReady(Dialog dialog);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception from inflating or from the init hooks is only printed; the method then
        // returns whatever rootLayout holds, which is null if the failure came before it was
        // created.
        try {
            View view = LayoutInflater.from(getContext()).inflate(
                    getLayoutId(), null, false);
            loadingView = new LoadingView(getContext());
            rootLayout = new FrameLayout(getContext());

            rootLayout.addView(view);
            // Added after the content, so the loading view is drawn above it and can cover it.
            rootLayout.addView(loadingView);

            unbinder = ButterKnife.bind(this, view);
            initViews();
            initData();
            initListeners();
            return rootLayout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        // Runs before super.onStart because DialogFragment shows the dialog there, so window
        // settings made in onDialogReady apply before it appears.
        onDialogReady(getDialog());
        super.onStart();

    }


}
