/*
 * Inflates dialog_photo into a full-width dialog pinned to the bottom and routes each of its three
 * rows to the matching OnPhotoClickListener method, passing the tapped view. None of the rows
 * dismisses the dialog; closing it is left to the listener.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * Bottom sheet for a web page's file picker: take a photo, choose one from the album, or cancel.
 * The owner's OnPhotoClickListener acts and dismisses.
 */
public class PhotoDialog extends Dialog {

    public interface OnPhotoClickListener {
        void onTakePhoto(View v);

        void onChoosePhoto(View v);

        void onCancel(View v);
    }

    /**
     * Null until it is set, and every row checks it, so taps before setOnPhotoClickListener are
     * ignored.
     */
    private OnPhotoClickListener onPhotoClickListener;

    public PhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            // Screen width from ResourceUtil with a wrap-content height makes the sheet span the
            // bottom edge.
            window.setLayout(ResourceUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onTakePhoto(v);
                }
            }
        });
        view.findViewById(R.id.tv_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onChoosePhoto(v);
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also goes to the listener rather than closing the dialog here.
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onCancel(v);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; it can be set at any time, because each click reads the field
     * when it happens.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.onPhotoClickListener = listener;
    }
}
