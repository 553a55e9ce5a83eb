package com.pelmevex.app76899.webviewlibrary;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

/**
 * Web page screen: shows the "url" extra in a web view, with the "title" extra or the page's own
 * title. The app's own links ("<app_name_pinyin>://...") open their screens. Back goes back in the
 * page history first; with "isGoToMain" leaving opens the main tabs.
 */
public class SystemWebviewActivity extends BaseActivity {

    TextView tv_title;
    RelativeLayout rl_finish;
    ProgressBar progressbar;
    RelativeLayout rel_root;
    RelativeLayout icon_share;
    ImageButton imv_close;
    RelativeLayout rel_top_refresh;
    RelativeLayout rel_novideo;
    FrameLayout video_fullView;

    private CustomWebview webView;
    private ShareDialog shareDialog;
    private String url;
    private String title;
    private boolean goToMain;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_webview);
        ButterKnife.bind(this);
        setSlidrCanBack();
        loadingView.dismissLoadingView();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        tv_title.setText(StringUtils.isEmpty(title) || "null".equals(title) ? "" : title);
        rel_novideo.setVisibility(View.GONE);
        video_fullView.setVisibility(View.GONE);

        webView = new CustomWebview(this);
        rel_root.addView(webView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(true)
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String link) {
                        return openAppLink(link);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return openAppLink(request.getUrl().toString());
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        progressbar.setProgress(newProgress);
                        progressbar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String pageTitle) {
                        if (StringUtils.isEmpty(title) || "null".equals(title)) {
                            tv_title.setText(pageTitle);
                        }
                    }
                })
                .build();
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * The app's own links open their screens instead of loading in the page.
     */
    private boolean openAppLink(String link) {
        if (link.startsWith(getString(R.string.app_name_pinyin) + "://")) {
            ResourceUtil.openDirect(context, link, false);
            return true;
        }
        return false;
    }

    private void share() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog.Builder(context, 0).build();
        }
        String link = webView.getUrl() == null ? url : webView.getUrl();
        ShareEntity shareEntity = new ShareEntity("", tv_title.getText().toString(), link, "", "", 0, 0, link);
        shareDialog.showShare(shareEntity, new LocalShareEntity(link), null);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            leave();
        }
    }

    private void leave() {
        if (goToMain) {
            backToMainTab();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            rel_root.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
