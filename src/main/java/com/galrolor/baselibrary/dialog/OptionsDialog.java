/*
 * Shows a sheet of caller-supplied text options together with a cancel button, animating the
 * options panel in on show and out on any tap. Each addOption call inflates a text cell, inserts
 * it into the options layout and gives it a click handler. That handler starts dismissal and then
 * reports the chosen OptionEntity to the listener set with setOptionListener. The listener is read
 * at click time, so it may be set or replaced after options are added.
 */
package com.galrolor.baselibrary.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.galrolor.baselibrary.R;

import base.ViewOverlay;
import entities.OptionEntity;

import view.CTextView;

/**
 *
 * 选择型对话框
 */
public class OptionsDialog extends ViewOverlay{

    private LinearLayout optionsLayout;
    private View cancelButton;

    private OnOptionSelectedListener optionListener;

    public OptionsDialog(Activity activity) {
        super(activity, R.layout.dia_options);
        optionsLayout = (LinearLayout) findView(R.id.lyo_dialog_options);
        cancelButton = findView(R.id.btn_app_cancel);
        cancelButton.setOnClickListener(clickListener);
    }

    @Override
    public void show() {
        optionsLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.app_dialog_option_in));
        super.show();
    }

    public void setOptionListener(OnOptionSelectedListener optionListener){
        this.optionListener = optionListener;
    }

    public void addOption(final OptionEntity option){
        CTextView optionView = (CTextView)LayoutInflater.from(activity).inflate(R.layout.cell_dia_option,null);
        optionView.setup();
        optionView.setText(option.getValue());
        // Inserting at childCount-1 keeps the layout's last child last and the options in call
        // order: with one existing child the first option goes to index 0, the next to index 1. On
        // an empty layout the index is -1, which addView treats as append.
        optionsLayout.addView(optionView,optionsLayout.getChildCount()-1);
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal starts before the listener runs, so the listener is called while the
                // exit animation is still playing.
                onTapped();
                if(optionListener!=null){
                    optionListener.onOptionSelected(option);
                }
            }
        });
    }

    @Override
    public void onTapped() {
        super.onTapped();
        Animation an = AnimationUtils.loadAnimation(activity, R.anim.app_dialog_option_out);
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
        optionsLayout.startAnimation(an);
    }

    public void hideCancelButton(){
        cancelButton.setVisibility(View.GONE);
    }

    public interface OnOptionSelectedListener{
        void onOptionSelected(OptionEntity option);
    }
}
