/*
 * A full-width dialog pinned to the bottom with a slide-in window animation, built once per
 * instance; showImage records the URL and shows it. Save queues the URL with the system
 * DownloadManager into the public Pictures directory, shows a toast and dismisses, while cancel
 * only dismisses.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * Bottom sheet shown on a long press on a web page image: saving downloads the image into the
 * Pictures folder.
 */
public class ImageLongClickDialog extends Dialog {

    private Context context;
    private String imageUrl;

    public ImageLongClickDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_long_click, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            // Screen width together with a wrap-content height makes the dialog a sheet along the
            // bottom edge.
            window.setLayout(ResourceUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.findViewById(R.id.tv_save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveImage runs before dismiss and uses the stored context to reach the download
                // service.
                saveImage();
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showImage(String imageUrl) {
        this.imageUrl = imageUrl;
        show();
    }

    private void saveImage() {
        Uri uri = Uri.parse(imageUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The saved file takes the URL's last path segment as its name; for example, a path ending
        // in /b/pic.jpg saves as pic.jpg under Pictures.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment());
        // The system shows the download's progress and keeps a notification once it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        // The toast appears as soon as the request is queued, while the download itself finishes
        // later in the system service.
        Toast.makeText(context, "正在保存到相册", Toast.LENGTH_SHORT).show();
    }
}
