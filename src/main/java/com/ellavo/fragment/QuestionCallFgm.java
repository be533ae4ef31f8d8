/*
 * A page with one call button. A tap is ignored while isBusy reports true; otherwise it asks for
 * CALL_PHONE. Once that is granted, or on a device below Android M, the static callPhone dials a
 * fixed number and loading is turned on. onResume turns loading off, so the indicator clears when
 * the user comes back to this page.
 */
package com.ellavo.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

import obj.CApplication;

import view.CFragment;

public class QuestionCallFgm extends BaseFragment {

    /**
     * Does nothing for a null or empty number. Otherwise it starts an ACTION_CALL intent with a
     * tel: URI from the application context.
     */
    public static void callPhone(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CApplication.getContext().startActivity(intent);
            // This check comes after startActivity and only prints to standard output. It does not
            // affect the intent already sent.
            if (ActivityCompat.checkSelfPermission(CApplication.getContext(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                System.out.println("call permission is define");
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_app_call:
                        // Taps while busy are dropped, so a call is not requested twice while
                        // loading is on.
                        if (!isBusy()) {
                            askPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0, new CFragment.PermissionResultCallback() {
                                @Override
                                public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                                    // Passes when the first result is a granted CALL_PHONE, or
                                    // when the device is below Android M. Otherwise the permission
                                    // toast is shown.
                                    if ((permissions[0].equals(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                        callPhone("10000000000");
                                        // Loading is raised after dialing and stays on until
                                        // onResume clears it.
                                        setLoading(true);
                                    } else {
                                        showToast(R.string.str_permission_text1);
                                    }
                                }
                            });
                        }
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    private void initViews() {
        setTitle(getString(R.string.str_app_text25));

        findView(R.id.btn_app_call).setOnClickListener(clickListener);
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                case "notify_create":
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_question_call_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            // The create notice is sent through notifyFragment, addressed by this fragment's
            // class, with a null third argument.
            notifyFragment(getClass(), "notify_create", null);
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume on every resume, including the first, and clears any loading
        // raised by a call.
        setLoading(false);
    }
}
