/*
 * Shows one video. The VideoEntity given through setVideo is bound to the root view through its
 * view mapping, and the web view opens any link it follows inside itself. setVideo must be called
 * before onCreate, because initViews dereferences video. Any exception there is passed to
 * handleError by onCreate's catch.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.VideoEntity;

import entities.NotifyUpdateEntity;

import view.CWebView;

public class VedioDetailFgm extends BaseFragment {
    private VideoEntity video;
    private CWebView webView;

    private void initViews() {
        setTitle(getString(R.string.str_app_text71));

        video.getViewMapping().bind(getRootView());
        webView = (CWebView) findView(R.id.wv_video);
        // loadUrl followed by return true keeps every followed link inside this CWebView instead
        // of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /******************
     * Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_vedio_detail_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            // This tag reaches onNotifyUpdate, which only passes it to super and takes no action
            // of its own.
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };
}
