/*
 * Binds PhotoSeeAndSaveChatActivity's annotated fields to views found under the source view, and
 * routes btn_look clicks to its OnClick method. The constructor fills each field and keeps the
 * button view so that unbind can detach its listener. unbind clears every binding and works only
 * once; a second call throws IllegalStateException.
 */
package com.pelmevex.app76899.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveChatActivity_ViewBinding implements Unbinder {
    private PhotoSeeAndSaveChatActivity target;

    private View btnLookView;

    public PhotoSeeAndSaveChatActivity_ViewBinding(PhotoSeeAndSaveChatActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view is not of the expected
        // type.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_look, "field 'btn_look' and method 'OnClick'");
        target.btn_look = Utils.castView(view, R.id.btn_look, "field 'btn_look'", Button.class);
        btnLookView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap does not start setImageView twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PhotoSeeAndSaveChatActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released, so any later unbind call fails
        // fast.
        this.target = null;

        target.viewpager = null;
        target.tv_num = null;
        target.btn_save = null;
        target.imageView = null;
        target.btn_look = null;

        btnLookView.setOnClickListener(null);
        btnLookView = null;
    }
}
