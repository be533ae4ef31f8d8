/*
 * Shows a titled overlay with cancel and confirm buttons whose content panel plays an entrance
 * animation on show and an exit animation on tap. Both buttons and the overlay's root view share
 * the inherited clickListener. Callers reach the confirm button through getConfirmButton to attach
 * their own action. Dismissal runs the inherited tap handling first, then hides the overlay only
 * once the exit animation finishes.
 */
package com.galrolor.baselibrary.dialog;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galrolor.baselibrary.R;

import base.ViewOverlay;
import view.CButton;
import view.CLinearLayout;
import view.CTextView;

/**
 * 确认型对话框
 */
public class ConfirmDialog extends ViewOverlay{

    private CLinearLayout contentLayout;
    private CTextView titleView;
    private CButton cancelButton;
    private CButton confirmButton;

    public ConfirmDialog(Activity activity) {
        super(activity, R.layout.dia_confirm);
        contentLayout = (CLinearLayout) findView(R.id.lyo_dialog_content);
        contentLayout.setup();

        titleView = (CTextView) findView(R.id.tv_dialog_title);

        cancelButton = (CButton) findView(R.id.btn_app_cancel);
        cancelButton.setOnClickListener(clickListener);

        confirmButton = (CButton) findView(R.id.btn_app_confirm);
        confirmButton.setOnClickListener(clickListener);

        // The root view also gets the shared listener, so tapping the backdrop goes through the
        // same path as the buttons.
        view.setOnClickListener(clickListener);
    }
    @Override
    public void show() {
        contentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.app_dialog_in));
        super.show();
    }


    public void setTitle(String title){
        titleView.setText(title);
    }

    @Override
    public void onTapped() {
        super.onTapped();
        Animation an = AnimationUtils.loadAnimation(activity, R.anim.app_dialog_out);
        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the animation's end so the panel stays visible while it
                // animates out.
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(an);
    }

    public CButton getConfirmButton() {
        return confirmButton;
    }
}
