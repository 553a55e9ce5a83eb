/*
 * Bottom sheet for adding a photo. The constructor inflates the layout, docks the window at the
 * bottom at full screen width with a slide-in animation, and then looks up its views. Only the
 * cancel view gets a click action here, which dismisses the dialog.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * 添加图片弹窗
 */

public class AddPhotoDialog extends Dialog {
    private final LinearLayout rootView;
    private final Context context;

    private LinearLayout takePictureButton;
    private TextView openGalleryButton, cancelView, firstTitleView, firstHintView, firstPhotoView;

    public AddPhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied. The window size set below decides the dialog size instead.
        rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_add_photo, null);

        setContentView(rootView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Width is the full screen width in pixels from ResourceUtil and height wraps the content,
        // so the panel spans the whole bottom edge.
        window.setLayout(ResourceUtil.getScreenWidth(this.context), LinearLayout.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        // These three are found through the dialog, which searches the content view set above. The
        // lookups below search rootView directly, which is the same view tree.
        firstTitleView = (TextView) findViewById(R.id.tv_first);
        firstHintView = (TextView) findViewById(R.id.tv_first_hint);
        firstPhotoView = (TextView) findViewById(R.id.tv_first_photo);

        takePictureButton = (LinearLayout) rootView.findViewById(R.id.btn_take_picture);
        openGalleryButton = (TextView) rootView.findViewById(R.id.btn_open_photo_gallery);

        cancelView = (TextView) rootView.findViewById(R.id.cancel);

        // Cancel is the only view wired here, and tapping it simply closes the sheet.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
