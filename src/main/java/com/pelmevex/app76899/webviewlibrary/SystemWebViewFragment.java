/*
 * Hosts a web page as a tab. initData reads the arguments and hides the layout's unused parts. It
 * then builds the CustomWebview, routing link checks to openAppLink and page events to the
 * progress bar, refresh spinner and title, and only then loads the url. The share button sends the
 * current address and the shown title to a ShareDialog that is reused, and the web view is
 * destroyed with the fragment's view.
 */
package com.pelmevex.app76899.webviewlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.photo.CaptureActivity;
import com.pelmevex.app76899.base.BaseFragment;
import com.pelmevex.app76899.entity.webview.LocalShareEntity;
import com.pelmevex.app76899.entity.webview.ShareEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StringUtils;
import com.pelmevex.app76899.wedgit.DoubleTapSimpleDraweeView;
import com.pelmevex.app76899.wedgit.DoubleTapTextView;
import com.pelmevex.app76899.wedgit.dialog.ShareDialog;
import com.wangjing.androidwebview.CustomWebview;
import com.wangjing.androidwebview.ShouldOverrideUrlLoadingInterface;
import com.wangjing.androidwebview.WebviewCallBack;

/**
 * A web page as a tab: the "url" argument in a web view under a title bar ("title", else the
 * page's own title, else "top_tab_name"), with pull to reload, a scan button and a share button.
 * The app's own links open their screens.
 */
public class SystemWebViewFragment extends BaseFragment {

    Toolbar tool_bar;
    DoubleTapTextView tvTitle;
    SimpleDraweeView sdv_icon;
    SimpleDraweeView btn_scan;
    SimpleDraweeView btn_share;
    RelativeLayout rl_search;
    CustomWebview webView;
    ProgressBar progressbar;
    RelativeLayout rel_root;
    RelativeLayout rel_novideo;
    FrameLayout video_fullView;
    SwipeRefreshLayout swipeRefreshLayout;
    DoubleTapSimpleDraweeView imv_title;

    private ShareDialog shareDialog;
    private String url;
    private String title;

    public static SystemWebViewFragment newInstance(Bundle args) {
        SystemWebViewFragment fragment = new SystemWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_web_view;
    }

    @Override
    protected void initData() {
        // The page shows its own progress bar, so the base loading view is dismissed at once.
        loadingView.dismissLoadingView();
        // Missing arguments become an empty bundle, so every getString below yields null instead
        // of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        url = args.getString("url");
        title = args.getString("title");
        // The title field then holds the top_tab_name fallback, so onReceivedTitle leaves it in
        // place and shows the page title only when both arguments are empty.
        if (StringUtils.isEmpty(title)) {
            title = args.getString("top_tab_name");
        }
        tvTitle.setText(title == null ? "" : title);
        rl_search.setVisibility(View.GONE);
        sdv_icon.setVisibility(View.GONE);
        imv_title.setVisibility(View.GONE);
        rel_novideo.setVisibility(View.GONE);
        video_fullView.setVisibility(View.GONE);

        webView.setDefaultWebViewClient(true)
                .setDefaultWebChromeClient(true)
                .setShouldOverrideUrlLoadingInterface(new ShouldOverrideUrlLoadingInterface() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String link) {
                        // Returning true tells the web view the link was handled, so it does not
                        // load it.
                        return openAppLink(link);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Some WebView versions pass a request instead of a string; both paths
                        // share one check.
                        return openAppLink(request.getUrl().toString());
                    }
                })
                .setWebiewCallBack(new WebviewCallBack() {
                    @Override
                    public void onPageFinished(WebView view, String link) {
                        // Stops the pull-to-refresh spinner, whether the load came from a pull or
                        // from the first loadUrl.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        progressbar.setProgress(newProgress);
                        // The bar hides only at 100: it stays visible at 85 and disappears once
                        // the load completes.
                        progressbar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String pageTitle) {
                        if (StringUtils.isEmpty(title)) {
                            tvTitle.setText(pageTitle);
                        }
                    }
                })
                .build();
        // With no url nothing is loaded.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CaptureActivity.class));
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private boolean openAppLink(String link) {
        // Only links with the app's own scheme (app_name_pinyin plus "://") are taken over and
        // passed to ResourceUtil.openDirect. Other links, such as http pages, return false and
        // load in the web view.
        if (link.startsWith(getString(R.string.app_name_pinyin) + "://")) {
            ResourceUtil.openDirect(context, link, false);
            return true;
        }
        return false;
    }

    private void share() {
        // Built on the first tap and reused on later ones.
        if (shareDialog == null) {
            shareDialog = new ShareDialog.Builder(context, 0).build();
        }
        // Shares the address the page is on now, or the starting url before anything has loaded.
        // The title is whatever the bar shows at that moment, page title included.
        String link = webView.getUrl() == null ? url : webView.getUrl();
        ShareEntity shareEntity = new ShareEntity("", tvTitle.getText().toString(), link, "", "", 0, 0, link);
        shareDialog.showShare(shareEntity, new LocalShareEntity(link), null);
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was never set; destroying the web view here releases
        // the page along with the view hierarchy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }
}
