/*
 * Dialog base that builds its content from a subclass layout while it is being constructed, and
 * styles its window each time it starts. The constructor calls init, which inflates getLayoutId,
 * binds ButterKnife fields, then runs initViews, initData and initListeners in that order. Because
 * this happens inside the super constructor, field initializers declared in a subclass have not
 * run yet when those hooks execute.
 */
package com.pelmevex.app76899.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

public abstract class BaseDialog extends Dialog {


    protected abstract int getLayoutId();


    protected abstract void initViews();

  
    protected abstract void initData();


    protected abstract void initListeners();

    Context context;

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);

        setContentView(view);
        ButterKnife.bind(this, view);

        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stretches the window to full screen size with a transparent background, so the layout
        // itself draws the visible dialog over a 65% dim.
        getWindow().setLayout(ResourceUtil.getScreenWidth(getContext()), ResourceUtil.getScreenHeight(context));

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.65f;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }




}
