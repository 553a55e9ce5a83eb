/*
 * Bottom sheet that offers taking a picture, picking from the gallery, or cancelling. The
 * constructor inflates the layout, docks the window at the bottom at full screen width with a
 * slide-in animation, sets the two option labels in code and wires cancel to dismiss. Callers
 * attach the camera and gallery actions through the two getters.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * 拍照或从相册选择的Dialog
 */

public class PhotoOperateDialog extends Dialog {
    private final LinearLayout rootView;
    private final Context context;

    private Button takePictureButton;
    private Button openGalleryButton;
    private Button cancelButton;

    public PhotoOperateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_pai_operate, null);

        setContentView(rootView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(ResourceUtil.getScreenWidth(this.context), LinearLayout.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        takePictureButton = (Button) rootView.findViewById(R.id.btn_take_picture);
        openGalleryButton = (Button) rootView.findViewById(R.id.btn_open_photo_gallery);

        cancelButton = (Button) rootView.findViewById(R.id.cancel);

        // The labels are fixed in code and override any text in the layout.
        takePictureButton.setText("拍照");
        openGalleryButton.setText("从相册选择");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returned typed as View, which is enough to attach a click listener. The button has no
     * listener until the caller sets one.
     */
    public View getOpenGalleryButton(){
        return openGalleryButton;
    }

    public View getTakePictureButton(){
        return takePictureButton;
    }
}
