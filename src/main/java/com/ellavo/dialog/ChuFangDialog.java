/*
 * Overlay built from dia_chufang. On show it animates its content in; when tapped it tells the
 * owning fragment it was dismissed, plays an out animation and hides only after that animation
 * ends.
 */
package com.ellavo.dialog;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ellavo.R;
import com.galrolor.baselibrary.dialog.ValuePickerDialog;

import base.ViewOverlay;
import view.CFragment;
import view.CLinearLayout;

public class ChuFangDialog extends ViewOverlay {
	private CLinearLayout rootLayout;
	private ValuePickerDialog dialog;
	private CFragment fragment;
	private CLinearLayout chufangLayout;
	
	public ChuFangDialog(Activity activity,CFragment fragment) {		
		super(activity, R.layout.dia_chufang);
		chufangLayout = (CLinearLayout) findView(R.id.lyo_chufang);
		chufangLayout.setup();
		// Both fields point to the same layout; getRootLayout hands it to callers.
		rootLayout = chufangLayout;
		view.setOnClickListener(clickListener);
		dialog = new ValuePickerDialog(activity);
		this.fragment = fragment;
	}
	
	@Override
	public void show() {
		// The in animation starts on the content layout before the overlay is shown.
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.app_dialog_in);
		chufangLayout.startAnimation(animation);
		super.show();
	}

	@Override
	public void onTapped() {
		super.onTapped();
		// The fragment is notified straight away, before the out animation runs, so it hears of
		// the dismissal while the layout is still visible.
		if(fragment!=null){
			fragment.onDialogDismissed();
		} 
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.app_dialog_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// hide runs only when the animation ends; calling it straight away would cut the
				// out animation short.
				hide();
			}
		});
		chufangLayout.startAnimation(animation);
	}

	public CLinearLayout getRootLayout() {
		return rootLayout;
	}
	
}
