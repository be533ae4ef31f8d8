/*
 * Shows the logged-in user's score screen by binding the fields of UserInfoEntity.loginUser into
 * the root view. onCreate sets the layout, binds the views and sends notify_create, which
 * onNotifyUpdate receives without further action.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.UserInfoEntity;

import entities.NotifyUpdateEntity;

public class ScoreFgm extends BaseFragment {
    private void initViews() {
        // UserInfoEntity.loginUser is filled by StartPageFgm after login; if it is null this
        // throws, and onCreate hands the exception to handleError.
        UserInfoEntity.loginUser.getViewMapping().bind(getRootView());
        setTitle(getString(R.string.str_app_text58));
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    // Opens the index and closes this fragment, while the forgot branch opens
                    // ForgotFgm above it and keeps this one.
                    case R.id.btn_app_login:
                        showFragment(new IndexFgm());
                        finish();
                        break;
                    case R.id.btn_app_forgot:
                        showFragment(new ForgotFgm());
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_score_fgm);
        super.onCreate(savedInstanceState);

        try {
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
