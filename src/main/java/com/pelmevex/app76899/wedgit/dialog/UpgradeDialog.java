/*
 * Shows a centred, 310 dp wide prompt for an app update in one of two modes. showInstall and
 * showUpdate both store the path, set the message when one is given, block outside-touch cancel
 * and label the action button differently; onClick then reads that label to decide what the button
 * does. Install mode opens the file at the path with the package-archive MIME type, update mode
 * opens the path as a URI; both dismiss afterwards.
 */
package com.pelmevex.app76899.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.util.ResourceUtil;

import java.io.File;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button openButton;
    private ImageView closeView;
    private TextView contentText;
    private ImageView topImage;

    private String apkPath;

    public UpgradeDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        View rootView = null;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_download, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        int w = ResourceUtil.dp2px(this.context, 310);
        dialogWindow.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(rootView);
    }

    private void initViews(View rootView) {
        openButton = (Button) rootView.findViewById(R.id.btn_open);
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        topImage = (ImageView) rootView.findViewById(R.id.iv_top);

        // Tints the header image with a colour taken from resources.
        topImage.setColorFilter(ContextCompat.getColor(context, R.color.color_pai_topic_newtopic));

        openButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                // The mode is carried only by the button text, so this literal must match the one
                // set in showInstall.
                if (openButton.getText().toString().equals("去安装")){
                    try {
                        if (!TextUtils.isEmpty(apkPath)) {
                            Uri uri = Uri.parse(apkPath + "");
                            Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
                            // setDataAndType replaces the URI given to the constructor, so this
                            // intent carries a file URI built from the path plus the
                            // package-archive type.
                            updateIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                            // only start when an activity can handle the intent
                            if (updateIntent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(updateIntent);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while building or starting the intent is only printed; the
                        // dialog still closes below.
                        e.printStackTrace();
                    }
                }else if (openButton.getText().toString().equals("下载更新")) {
                    try {
                        if (!TextUtils.isEmpty(apkPath)) {
                            // Here the path is parsed directly as a URI and viewed without a MIME
                            // type, so whichever app handles that URI opens it.
                            Uri uri = Uri.parse(apkPath + "");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            // only start when an activity can handle the intent
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs for both modes and also when the label matches neither or the path is
                // empty.
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void showInstall(String content, String apkUrl) {
        this.apkPath = apkUrl;
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        openButton.setText("去安装");
        // Setting this on each show keeps outside touches from closing the prompt in either mode.
        setCanceledOnTouchOutside(false);
        show();
    }

    public void showUpdate(String content, String apkUrl) {
        this.apkPath = apkUrl;
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        // Pairs with the label check in onClick to select the second branch there.
        openButton.setText("下载更新");
        setCanceledOnTouchOutside(false);
        show();
    }
}
