/*
 * Shows a titled page whose only action, the submit button, closes it through finish(). The
 * notify_create it sends on creation carries no work.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

public class ForgotFgm extends BaseFragment {
    /**
     * 提交按钮点击监听器
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Only btn_app_submit reacts, and the click does nothing besides finish().
                switch (view.getId()) {
                    case R.id.btn_app_submit:
                        finish();
                        break;
                }
            } catch (Exception ex) {
                handleError(ex);
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initViews() {
        setTitle(getString(R.string.str_app_text15));

        this.findView(R.id.btn_app_submit).setOnClickListener(this.submitClickListener);
    }

    /**
     * 通知处理
     */
    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity update) {
        try {
            super.onNotifyUpdate(update);

            switch (update.getNotifyTag()) {
                case "notify_create":
                    break;
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * on create
     */
    @Override
    public void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, and initViews follows because it binds the
        // submit button found in that layout.
        this.setContentLayout(R.layout.lyo_forgot_fgm);

        super.onCreate(bundle);

        try {
            initViews();
            // 手动发发通知创建视图
            sendNotify("notify_create");
        } catch (Exception ex) {
            handleError(ex);
        }
    }
}
