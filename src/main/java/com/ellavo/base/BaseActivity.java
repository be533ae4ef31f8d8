/*
 * Opens each added fragment in a fresh instance of this same activity: addFragment stores the
 * fragment in the inherited pendingFragment and then starts the activity.
 */
package com.ellavo.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import base.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    @Override
    public void addFragment(Fragment fragment) {
        pendingFragment = fragment;
        Intent intent = new Intent(this, BaseActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
