/*
 * Copies a video file into ScreenConfig.VIDEO_SAVE_PATH under a new timestamped name from a
 * full-width sheet at the bottom of the screen. The constructor builds the layout. setVideoPath
 * stores the source path and wires both buttons. A tap on save runs saveVideo on the UI thread: it
 * copies through copyStream, asks the media scanner to index the result, reports the outcome in a
 * toast and closes the sheet. setVideoPath must be called before the buttons respond, since no
 * listener is attached earlier.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 长按保存视频
 */
public class SaveVideoDialog extends Dialog {

    private Context context;
    private TextView saveButton;
    private TextView cancelButton;
    private String videoPath;
    private ProgressDialog progressDialog;

    public SaveVideoDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    public SaveVideoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("保存中...");
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.long_click_dialog);

        saveButton = (TextView) findViewById(R.id.tv_save);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        saveButton.setText("保存视频");
        // Full screen width with wrapped height, together with bottom gravity, makes the dialog a
        // sheet along the bottom edge.
        getWindow().setLayout(ResourceUtil.getScreenWidth(getContext()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * The listeners capture the argument rather than the field, so each call rebinds the save
     * button to the path given in that call.
     */
    public void setVideoPath(final String videoPath) {
        this.videoPath = videoPath;
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File temp = new File(videoPath);
                saveVideo(temp);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * The target name comes from the current time in milliseconds, e.g. 123456 gives
     * VIDEO_SAVE_PATH + "123456.mp4".
     */
    private void saveVideo(File videof) {
        FileInputStream is1 = null;
        FileOutputStream fos2 = null;
        FileInputStream is2 = null;
        File videoFile = new File(ScreenConfig.VIDEO_SAVE_PATH + System.currentTimeMillis() + ".mp4");
        File videoDic = new File(ScreenConfig.VIDEO_SAVE_PATH);
        if (!videoDic.exists()) {
            // mkdir creates only the last directory level; if a parent is missing, opening the
            // output stream below throws an IOException.
            videoDic.mkdir();
        }
        if (videoFile.exists()) {
            videoFile.delete();
        }
        String message = "";
        boolean failed = false;
        try {
            is1 = new FileInputStream(videof);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fos2 = new FileOutputStream(videoFile);
            is2 = new FileInputStream(videof);
            copyStream(is2, fos2);
        } catch (IOException e) {
            e.printStackTrace();
            String msg = e.getMessage();
            // A permission error adds a hint to the failure toast; any other IOException shows
            // only the generic failure text.
            if (msg.contains("Permission denied")) {
                message = "请检查存储权限";
            }
            failed = true;
        } finally {
            if (is2 != null) {
                try {
                    is2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos2 != null) {
                try {
                    fos2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Sent in finally, so the scan request goes out whether or not the copy succeeded.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(Uri.fromFile(videoFile));
            context.sendBroadcast(scannerIntent);
            // Each branch closes both the progress dialog and this dialog, so the sheet goes away
            // after one save attempt either way.
            if (failed) {
                if (StringUtils.isEmpty(message)) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    dismiss();
                } else {
                    Toast.makeText(context, "保存失败," + message, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    dismiss();
                }
            } else {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                dismiss();
            }
        }
    }

    private void copyStream(FileInputStream is, FileOutputStream os) throws IOException {
        // Writes only the len bytes each read returned, so a 2500-byte file goes out as 1024, 1024
        // and 452 bytes; read returns -1 at end of stream.
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
    }

}
