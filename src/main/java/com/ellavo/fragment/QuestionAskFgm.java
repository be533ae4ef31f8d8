/*
 * A menu page with three entries. Send opens QuestionSendFgm, call opens QuestionCallFgm, and
 * record opens QuestionRecordFgm only after a permission request succeeds. initViews sets the
 * title and wires all three entries to clickListener. onCreate calls it and then sends
 * notify_create, for which onNotifyUpdate does nothing beyond the base handling.
 */
package com.ellavo.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;

import entities.NotifyUpdateEntity;

import view.CFragment;

public class QuestionAskFgm extends BaseFragment {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.v_app_question_send:
                        showFragment(new QuestionSendFgm());
                        break;
                    case R.id.v_app_question_call:
                        showFragment(new QuestionCallFgm());
                        break;
                    case R.id.v_app_question_record:
                        // Asks for four permissions with request code 0. The callback decides
                        // whether the record page opens.
                        askPermissions(new String[]{Manifest.permission.MOUNT_FORMAT_FILESYSTEMS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}, 0, new CFragment.PermissionResultCallback() {
                            @Override
                            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                                // && binds tighter than ||, so the test passes when the entries at
                                // indexes 1, 2 and 3 are all granted, or when the device is below
                                // Android M. Each check also compares the permission name at its
                                // index, so results must come back in the requested order.
                                if ((permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                                        && (permissions[2].equals(Manifest.permission.RECORD_AUDIO) && grantResults[2] == PackageManager.PERMISSION_GRANTED)
                                        && (permissions[3].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[3] == PackageManager.PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    showFragment(new QuestionRecordFgm());
                                } else {
                                    // When the test fails, a toast is shown and the record page is
                                    // not opened.
                                    showToast(R.string.str_permission_text4);
                                }
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                // Failures inside the click, including from starting the permission request, go to
                // handleError.
                handleError(e);
            }
        }
    };

    private void initViews() {
        setTitle(getString(R.string.str_app_text27));

        findView(R.id.v_app_question_send).setOnClickListener(clickListener);
        findView(R.id.v_app_question_call).setOnClickListener(clickListener);
        findView(R.id.v_app_question_record).setOnClickListener(clickListener);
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
        setContentLayout(R.layout.lyo_question_ask_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();
            sendNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
