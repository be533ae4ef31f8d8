/*
 * Restores a saved login at start-up and then moves on to the guide or the index. onCreate resets
 * UserEntity.loginUser, fills it from the local database, and either logs in with the stored
 * credentials or goes straight to the delayed notify_create. A login reply stores the user and
 * requests UserInfoEntity, and when the login request stops the same delayed notify_create is
 * sent; onNotifyUpdate then picks the next screen and finishes this one.
 */
package com.ellavo.fragment;

import android.os.Bundle;

import app.sqlite.DbEntity;

import mapping.ConnectionMappings.ConnectionHandler;

import com.ellavo.AJBApplication;
import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.UserEntity;
import com.ellavo.entity.UserInfoEntity;
import com.ellavo.net.LoginRequest;
import com.ellavo.net.UserInfoRequest;
import com.ellavo.util.UserPrefs;

import entities.NotifyUpdateEntity;

import net.NetResponse;

import utils.AppUtils;

public class StartPageFgm extends BaseFragment {
    private void login(String user, String pass) {
        new LoginRequest(user, pass, new ConnectionHandler() {
            @Override
            public void start() {

            }

            @Override
            public void startWith(NetResponse response) {
                // Replaces the entity restored from the database with the one from the reply.
                UserEntity.loginUser = (UserEntity) response.data;
                UserEntity.loginUser.isLoad = true;
                // The next-screen notification does not wait for this request; only its delay
                // separates the two.
                loadUserInfo();
            }

            @Override
            public void stop() {
                // Sent whenever the login request stops, with the same 2000L argument as the path
                // without a saved login.
                sendNotify("notify_create", null, 2000L);
            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    private void loadUserInfo() {
        new UserInfoRequest(new ConnectionHandler() {
            @Override
            public void start() {

            }

            @Override
            public void startWith(NetResponse response) {
                // Read by ScoreFgm when it binds its views.
                UserInfoEntity.loginUser = (UserInfoEntity) response.data;
            }

            @Override
            public void stop() {

            }

            @Override
            public void stopWith(NetResponse response) {

            }
        });
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        super.onNotifyUpdate(notify);
        switch (notify.getNotifyTag()) {
            case "notify_create":
                // When versionOk is true nothing is opened and the start page stays.
                if (!AJBApplication.versionOk) {
                    // The first start of this version shows the guide, later starts go to the index
                    if (UserPrefs.getBoolean(getAppContext(), AppUtils.getVersionKey(getAppContext()), true)) {
                        UserPrefs.putBoolean(getAppContext(), AppUtils.getVersionKey(getAppContext()), false);
                        showFragment(new GuideFgm());
                    } else {
                        showFragment(new IndexFgm());
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_startpage_fgm);
        super.onCreate(savedInstanceState);

        // update() reads into this new entity; a true result leads to a login with the user and
        // pass it then holds.
        UserEntity.loginUser = new UserEntity();
        DbEntity.openDatabase();
        if (UserEntity.loginUser.getSqliteMapping().update()) {
            login(UserEntity.loginUser.getUser(), UserEntity.loginUser.getPass());
        } else {
            sendNotify("notify_create", null, 2000L);
        }
        // The database is closed right after the read; the login request only needs the two
        // strings already read.
        DbEntity.closeDatabase();
    }
}
