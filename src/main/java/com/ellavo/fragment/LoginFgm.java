/*
 * Shows a login form, checks the mobile number and password, and signs in. login stores the
 * credentials on the shared UserEntity.loginUser and writes it to the local database if absent,
 * then sends a LoginRequest. A successful response replaces UserEntity.loginUser and chains into
 * loadUserInfo. That second request sets UserInfoEntity.loginUser, marks the user as loaded and
 * replaces this fragment with IndexFgm.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import mapping.ConnectionMappings;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.UserEntity;
import com.ellavo.entity.UserInfoEntity;
import com.ellavo.net.UserInfoRequest;
import com.ellavo.net.LoginRequest;

import app.sqlite.DbEntity;

import entities.NotifyUpdateEntity;

import net.NetResponse;

import obj.CApplication;

import view.CEditText;

public class LoginFgm extends BaseFragment {

    private CEditText mobileEdit, passEdit;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.btn_app_login:
                        // Both inputs are trimmed, so leading and trailing spaces never reach the
                        // checks or the request.
                        String mobile = mobileEdit.getText().toString().trim();
                        String pass = passEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(mobile)) {
                            showToast(R.string.str_app_text87);
                            return;
                        }
                        // The number must be exactly 11 digits: a 1, then a digit from 3 to 9,
                        // then nine more digits; a second digit of 2 or a ten-digit string fails.
                        // Empty and malformed numbers show the same toast.
                        if (!mobile.matches("^1[3-9]\\d{9}$")) {
                            showToast(R.string.str_app_text87);
                            return;
                        }

                        if (TextUtils.isEmpty(pass)) {
                            showToast(R.string.str_app_text88);
                            return;
                        }

                        login(mobile, pass);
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

    private void login(String mobile, String pass) {
        // The typed values are stored on loginUser and inserted between openDatabase and
        // closeDatabase before the request goes out, so this local write happens whatever the
        // server answers.
        UserEntity.loginUser.setUser(mobile);
        UserEntity.loginUser.setPass(pass);
        DbEntity.openDatabase();
        UserEntity.loginUser.getSqliteMapping().insertIfAbsent();
        DbEntity.closeDatabase();

        new LoginRequest(mobile, pass, new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {
            }

            @Override
            public void startWith(NetResponse response) {
                // The server's user object replaces the one filled in above, and loadUserInfo runs
                // only after this success.
                UserEntity.loginUser = (UserEntity) response.data;
                loadUserInfo();
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {

            }
        });
    }

    private void initViews() {
        // The back button is hidden on this screen.
        leftButton.setVisibility(View.GONE);
        setTitle(getString(R.string.str_app_text10));
        mobileEdit = (CEditText) findView(R.id.et_app_mobile);
        passEdit = (CEditText) findView(R.id.et_app_pass);

        findView(R.id.btn_app_login).setOnClickListener(clickListener);
        findView(R.id.btn_app_forgot).setOnClickListener(clickListener);

        // prefilled test account, in test builds only
        if (CApplication.getDebugMode() == CApplication.DebugMode.Debug) {
            mobileEdit.setText("13900000000");
            passEdit.setText("PASSWORD");
        }
    }

    private void loadUserInfo() {
        new UserInfoRequest(new ConnectionMappings.ConnectionHandler() {
            @Override
            public void start() {
            }

            @Override
            public void startWith(NetResponse response) {
                UserInfoEntity.loginUser = (UserInfoEntity) response.data;
                // isLoad is set only after both requests succeed; then IndexFgm is shown and this
                // fragment finished, in that order.
                UserEntity.loginUser.isLoad = true;
                showFragment(new IndexFgm());
                finish();
            }

            @Override
            public void stopWith(NetResponse response) {

            }

            @Override
            public void stop() {

            }
        });
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                case "notify_create":

                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_login_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();

            registerNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
