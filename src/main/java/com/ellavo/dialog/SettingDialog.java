/*
 * Settings overlay built from dia_settting. Its two numeric text fields are set from one shared
 * ValuePickerDialog, and callers get the confirm button, switch layout and fields through getters.
 * On show the content layout animates in. A tap notifies the fragment, plays the out animation and
 * hides when it ends.
 */
package com.ellavo.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;

import com.ellavo.R;
import com.galrolor.baselibrary.dialog.ValuePickerDialog;

import base.ViewOverlay;
import view.CButton;
import view.CFragment;
import view.CLinearLayout;
import view.CTextView;

public class SettingDialog extends ViewOverlay {
	private CLinearLayout contentLayout, appSwitchLayout;
	private ValuePickerDialog pickerDialog;
	private CTextView temperatureText, timeText;
	private CButton cancelButton, confirmButton;
	private CFragment fragment;

	public SettingDialog(Activity activity,CFragment fragment) {
		super(activity, R.layout.dia_settting);
		contentLayout = (CLinearLayout) findView(R.id.lyo_dialog_content);
		contentLayout.setup();
		appSwitchLayout = (CLinearLayout) findView(R.id.lyo_app_switch);
		temperatureText = (CTextView) findView(R.id.et_dia_temperature);
		temperatureText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields share the picker's first NumberPicker, and each click replaces its
				// value listener, so changes go only to the field clicked last. For example, after
				// clicking temperature and then time, further picks update timeText only.
				pickerDialog.getFirstPicker().setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						temperatureText.setText(newVal + "");
					}
				});
				// Opens the picker with bounds 0 and 60; each value change writes the new number
				// into temperatureText as text.
				pickerDialog.showWithRange(0, 60);
			}
		});
		timeText = (CTextView) findView(R.id.et_dia_time);
		timeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickerDialog.getFirstPicker().setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
						timeText.setText(newVal + "");
					}
				});
				// Same shared picker, here opened with bounds 0 and 99 and writing into timeText.
				pickerDialog.showWithRange(0, 99);
			}
		});

		cancelButton = (CButton) findView(R.id.btn_app_cancel);
		// Cancel, confirm and the background all use the inherited clickListener; callers reach
		// the confirm button through getConfirmButton.
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (CButton) findView(R.id.btn_app_confirm);
		confirmButton.setOnClickListener(clickListener);

		view.setOnClickListener(clickListener);
		
		// The picker is created after the click listeners are attached. This works because
		// pickerDialog is only read inside onClick, which cannot run before the constructor
		// returns.
		pickerDialog = new ValuePickerDialog(activity);
		this.fragment=fragment;
	}

	@Override
	public void show() {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.app_dialog_in);
		contentLayout.startAnimation(animation);
		super.show();
	}

	@Override
	public void onTapped() {
		super.onTapped();
		// The fragment is notified before the out animation starts; hide waits for the animation's
		// end callback.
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
				hide();
			}
		});
		contentLayout.startAnimation(animation);
	}

	public CTextView getTimeText() {
		return timeText;
	}

	public CTextView getTemperatureText() {
		return temperatureText;
	}

	public CButton getConfirmButton() {
		return confirmButton;
	}

	public CLinearLayout getAppSwitchLayout() {
		return appSwitchLayout;
	}

}
