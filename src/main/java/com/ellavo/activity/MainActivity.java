/*
 * Supplies a new StartPageFgm as the fragment requested by BaseActivity.
 */
package com.ellavo.activity;

import android.app.Fragment;

import com.ellavo.base.BaseActivity;
import com.ellavo.fragment.StartPageFgm;

public class MainActivity extends BaseActivity {
	
	
	
	@Override
	protected Fragment createFragment() {
		return new StartPageFgm();
	}
	
	
	
	
}
