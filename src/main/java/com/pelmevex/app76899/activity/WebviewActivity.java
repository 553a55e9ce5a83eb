/*
 * Works out the URL and options for a web page, hands them to SystemWebviewActivity and finishes
 * itself straight away. initData reads the URL either from a deep link of the form
 * <app_name_pinyin>://webview/?url=... or from the url and title extras. URLs that begin with the
 * app's own scheme go back to the system as a view intent. Otherwise initData collects the
 * remaining extras, and clearCurrentActivity copies everything into a bundle and starts the real
 * web view.
 */
package com.pelmevex.app76899.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.webviewlibrary.SystemWebviewActivity;

/**
 * 自定义Webview
 */
public class WebviewActivity extends BaseActivity {

    // Views of activity_webview, bound by WebviewActivity_ViewBinding.
    TextView tv_title;
    RelativeLayout rl_finish;
    ProgressBar progressbar;
    LinearLayout rel_root;
    RelativeLayout icon_share;
    ImageButton imv_close;
    RelativeLayout rel_top_refresh;

    private String title;
    private boolean goToMain = false;
    private boolean fromMianzeNotice = false;
    private String url = null;
    private String newFunctionName;
    private boolean findPassword = false;        //是否是从找回密码页面进来的webview
    private String cameraUseMode;

    @Override
    protected void initLayout() {



    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //设置layout
        setContentView(R.layout.activity_webview);

        //获取数据
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    // The scheme prefix is removed from the full link and the rest is used as the
                    // URL, so a link ending in ?url=X yields X. A link without that prefix leaves
                    // url null.
                    if (uri.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        url = "" + uri.toString().replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                    }else {
                        url = null;
                    }

                    // goToMain is true only when this activity is the root of its task.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    // Concatenating "" with a missing extra gives the text "null", not null.
                    url = "" + getIntent().getStringExtra("url");
                    title = "" + getIntent().getStringExtra("title");
                }

            } catch (Exception e) {
                // Any failure while reading the link leaves an empty url.
                url = "";
                e.printStackTrace();
            }

        } else {
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getStringExtra("url");
            title = "" + getIntent().getStringExtra("title");
        }
        // A URL on the app's own scheme is sent out again as ACTION_VIEW, and this activity
        // finishes when some activity resolves it. The method returns in both cases, so no web
        // view is started for such URLs.
        if(!StringUtils.isEmpty(url)&&url.startsWith(getString(R.string.app_name_pinyin))){
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            if(intent.resolveActivity(getPackageManager())!=null){
                startActivity(intent);
                finish();
            }
            return;
        }

        findPassword = getIntent().getBooleanExtra("type_find_password",false);
        fromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice",false);
        cameraUseMode = getIntent().getStringExtra("CAMERA_USE_MODE");
        newFunctionName = getIntent().getStringExtra("newFunctionName");

        // Runs last so every field it copies has already been read.
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        // The keys match the extras read in initData, so SystemWebviewActivity receives the same
        // names.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isGoToMain",goToMain);
        bundle.putBoolean("type_find_password",findPassword);
        bundle.putBoolean("webview_from_mianze_notice", fromMianzeNotice);
        bundle.putString("CAMERA_USE_MODE", cameraUseMode);
        bundle.putString("newFunctionName", newFunctionName);
        Intent intent = new Intent(context, SystemWebviewActivity.class);
        intent.putExtras(bundle);
        // The new page starts with NEW_TASK and this activity finishes right after, so only
        // SystemWebviewActivity remains.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }
}
