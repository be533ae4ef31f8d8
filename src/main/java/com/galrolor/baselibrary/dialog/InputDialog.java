/*
 * Shows a titled text-entry overlay with cancel and confirm buttons, coordinating the soft
 * keyboard with a hosting fragment. The constructor registers the edit field with the fragment
 * through attachInput and keeps the fragment for later. show starts the entrance animation,
 * focuses the field and forces the keyboard up. onTapped asks the fragment to hide the keyboard
 * before the exit animation, and hides the overlay when that animation ends. Callers read the
 * entered text and wire confirmation through the title, input and confirm-button getters.
 */
package com.galrolor.baselibrary.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.galrolor.baselibrary.R;

import base.ViewOverlay;
import view.CButton;
import view.CEditText;
import view.CFragment;
import view.CLinearLayout;
import view.CTextView;

/**
 * 输入型对话框
 */
public class InputDialog extends ViewOverlay{

    private CLinearLayout contentLayout;
    private CTextView titleView;
    private CEditText inputView;
    private CButton cancelButton;
    private CButton confirmButton;
    private CFragment fragment;

    public InputDialog(Activity activity, CFragment fragment) {
        super(activity, R.layout.dia_input);
        contentLayout = (CLinearLayout) findView(R.id.lyo_dialog_content);
        contentLayout.setup();

        titleView = (CTextView) findView(R.id.tv_dialog_title);

        inputView = (CEditText) findView(R.id.et_dialog_input);

        cancelButton = (CButton) findView(R.id.btn_app_cancel);
        cancelButton.setOnClickListener(clickListener);

        confirmButton = (CButton) findView(R.id.btn_app_confirm);
        confirmButton.setOnClickListener(clickListener);

        // The root view shares the buttons' listener, so a backdrop tap takes the same dismissal
        // path.
        view.setOnClickListener(clickListener);

        fragment.attachInput(inputView);

        this.fragment = fragment;
    }

    @Override
    public void show() {
        contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.app_dialog_in));

        // Focus comes first so the forced soft keyboard opens for this field rather than whatever
        // held focus before.
        inputView.requestFocus();
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        super.show();
    }

    @Override
    public void onTapped() {
        super.onTapped();
        if(fragment!=null){
            // The keyboard is closed as dismissal starts so it does not linger over the animating
            // panel.
            fragment.hideSoftInput();
        }
        Animation an = AnimationUtils.loadAnimation(activity, R.anim.app_dialog_out);
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(an);
    }

    public CTextView getTitleView() {
        return titleView;
    }

    public CEditText getInputView() {
        return inputView;
    }

    public CButton getConfirmButton() {
        return confirmButton;
    }
}
