/*
 * Shows the page at url in a WebView. A progress bar is shown while a page loads and tracks its
 * progress, and each page title becomes the fragment title. The top-left button and the system
 * back key both step back through the WebView history and finish the fragment once there is none.
 * setUrl must be called before onCreate, because the URL is read only once, during initViews.
 */
package com.ellavo.fragment.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import base.BaseActivity;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import utils.WebViewHelper;

public class WebViewFgm extends BaseFragment {

    /**
     * Defaults to an empty string until setUrl is called; only the value present at onCreate is
     * loaded.
     */
    private String url = "";

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * 加载WebView
     */
    private void loadWebPage(String url, WebView webView) {

        // 获取WebSettings
        WebSettings webSettings = webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        // 不使用内置缩放控件
        webSettings.setBuiltInZoomControls(false);

        // 设置是否使用wide viewport模式
        webSettings.setUseWideViewPort(false);

        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {

            // 加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar when a page finishes; onPageStarted shows it again for each new
                // page.
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            // 加载开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the base WebViewClient result, which is false, so the WebView loads
                // links itself instead of handing them to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 设置进度条
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is copied straight into the bar.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each received page title replaces the fragment title.
                setTitle(title);
            }
        });

        // 加载需要显示的网页
        webView.loadUrl(url);
    }

    /**
     * Runs inside onCreate after the layout is set. Any exception is passed to handleError.
     */
    private void initViews() {

        // 返回
        leftButton.setOnClickListener(backClickListener);

        // The settings are applied after WebViewHelper.configure, so the three settings in
        // loadWebPage override whatever the helper set for those same options.
        webView = (WebView) findView(R.id.um_common_webview);
        progressBar = (ProgressBar) findView(R.id.id_progress);

        // 设置WebView样式
        WebViewHelper.configure(webView, getActivity());

        // 加载界面
        loadWebPage(url, webView);

        // 返回
        setBackPressHandler(new BaseActivity.BackPressHandler() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    /**
     * 点击返回
     */
    private void goBack() {
        // Steps back one entry in the WebView history; with nothing to go back to, the fragment
        // finishes.
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            handleError(e);
        }

    }

    /**
     * A field initializer runs at construction, so this listener already exists when initViews
     * attaches it in onCreate.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    /**
     * 设置URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_webview);
        super.onCreate(savedInstanceState);

        // The layout is set before super.onCreate so the view lookups in initViews can succeed;
        // any failure there goes to handleError.
        try {
            initViews();
        } catch (Exception e) {
            handleError(e);
        }
    }
}
