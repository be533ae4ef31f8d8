/*
 * Fragment base that wires up a shared top bar and loading indicator from the app layout and
 * manages the status bar. onCreate looks up the title, the left button, three right icons, the
 * right text and the progress bar, then makes the status bar translucent. Each later helper checks
 * its view for null, so a layout that lacks any of these ids still works. The left button calls
 * goBack, and setLoading records the inherited loading flag and shows or hides the bar. onResume
 * clears the inherited paused and refreshing flags.
 */
package com.ellavo.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ellavo.R;

import statusbar.StatusBarConfig;
import view.CImageView;
import view.CProgressBar;
import view.CTextView;

public class BaseFragment extends base.BaseFragment {

    /**
     * Starts as the runtime subclass; setClazz lets callers replace it.
     */
    protected Class clazz = getClass();
    protected CTextView rightText, titleText;
    protected CImageView rightIcon1, rightIcon2, rightIcon3;
    protected View leftButton;
    protected View topLayout;

    private CProgressBar loadingBar;
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    private void initViews() {
        topLayout = findView(R.id.lyo_app_top);
        titleText = (CTextView) findView(R.id.tv_app_topbar_name);

        leftButton = findView(R.id.btn_app_topbar_left);
        rightIcon1 = (CImageView) findView(R.id.btn_app_topbar_right_ic1);
        rightIcon2 = (CImageView) findView(R.id.btn_app_topbar_right_ic2);
        rightIcon3 = (CImageView) findView(R.id.btn_app_topbar_right_ic3);
        rightText = (CTextView) findView(R.id.btn_app_topbar_right_txt);

        loadingBar = (CProgressBar) findView(R.id.pb_app_loading);

        if (leftButton != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * Synchronized, so concurrent calls cannot interleave the flag update with the visibility
     * change.
     */
    public synchronized void setLoading(boolean value) {
        loading = value;
        if (value) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    protected void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    // Makes the status bar translucent and pushes the top bar below it
    protected void makeStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarConfig config = new StatusBarConfig(getActivity());
            config.setTranslucent(true);
            config.setBarColor(R.color.app_transparent);
            config.setAlpha(1f);
            // Pads the top bar by the status bar height so its content sits below the transparent
            // status bar; restoreStatusBar removes both the flag and the padding.
            if (topLayout != null) topLayout.setPadding(0, config.build().getStatusBarHeight(), 0, 0);
        }
    }

    protected void restoreStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (topLayout != null) topLayout.setPadding(0, 0, 0, 0);
        }
    }

    public void showLoading() {
        if (loadingBar != null) loadingBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // initViews must run first, because makeStatusBarTranslucent pads topLayout only once
            // it has been found. An exception from either call goes to handleError and does not
            // end onCreate.
            initViews();
            makeStatusBarTranslucent();
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            paused = false;
            refreshing = false;
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
