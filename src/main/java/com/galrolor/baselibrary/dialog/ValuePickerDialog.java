/*
 * Shows up to three wheels in an overlay and reports the chosen values and their text items on
 * confirm. While any wheel scrolls, its scroll listener disables the other two and records its
 * state in scrollStates. isScrolling reads those states so that confirm is ignored until all
 * wheels are idle. show derives pickerCount from which wheels are visible, and getSelectedValues
 * and getSelectedItems size their arrays from it, so results must be read after show.
 * showWithRange narrows the dialog to the first wheel with given bounds, and getFirstPicker
 * exposes that wheel for further setup.
 */
package com.galrolor.baselibrary.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;

import com.galrolor.baselibrary.R;

import base.ViewOverlay;
import mapping.TextSource;
import view.CButton;
import view.CValuePicker;

/**
 * 选择器对话框
 */
public class ValuePickerDialog extends ViewOverlay{

    private View pickerLayout;
    private CValuePicker firstPicker;
    private CValuePicker secondPicker;
    private CValuePicker thirdPicker;
    private CButton confirmButton;
    private CButton cancelButton;

    private PickerListener pickerListener;

    /**
     * Last reported scroll state of each wheel by index; all start at 0, which is NumberPicker's
     * SCROLL_STATE_IDLE, so a fresh dialog counts as not scrolling.
     */
    private int[] scrollStates = {0,0,0};
    /**
     * Number of result slots; it stays 0 until show or showWithRange sets it.
     */
    private int pickerCount;

    public ValuePickerDialog(Activity activity) {
        super(activity, R.layout.v_valuepicker);
        pickerLayout = findView(R.id.lyo_app_valuepicker_vp);

        firstPicker = (CValuePicker) findView(R.id.vp_valuepicker_1);
        secondPicker = (CValuePicker)findView(R.id.vp_valuepicker_2);
        thirdPicker = (CValuePicker)findView(R.id.vp_valuepicker_3);

        // Blocking descendant focus keeps a tap on a wheel from putting its inner text field into
        // editing mode and raising the keyboard.
        firstPicker.setDescendantFocusability(CValuePicker.FOCUS_BLOCK_DESCENDANTS);
        secondPicker.setDescendantFocusability(CValuePicker.FOCUS_BLOCK_DESCENDANTS);
        thirdPicker.setDescendantFocusability(CValuePicker.FOCUS_BLOCK_DESCENDANTS);


        // Moving one wheel locks the other two until it goes idle, so only one wheel can change at
        // a time.
        firstPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if(scrollState!=NumberPicker.OnScrollListener.SCROLL_STATE_IDLE){
                    secondPicker.setEnabled(false);
                    thirdPicker.setEnabled(false);
                }else{
                    secondPicker.setEnabled(true);
                    thirdPicker.setEnabled(true);
                }
                scrollStates[0] = scrollState;
            }
        });
        secondPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if(scrollState!=NumberPicker.OnScrollListener.SCROLL_STATE_IDLE){
                    firstPicker.setEnabled(false);
                    thirdPicker.setEnabled(false);
                }else{
                    firstPicker.setEnabled(true);
                    thirdPicker.setEnabled(true);
                }
                scrollStates[1] = scrollState;
            }
        });
        thirdPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if(scrollState!=NumberPicker.OnScrollListener.SCROLL_STATE_IDLE){
                    firstPicker.setEnabled(false);
                    secondPicker.setEnabled(false);
                }else{
                    firstPicker.setEnabled(true);
                    secondPicker.setEnabled(true);
                }
                scrollStates[2] = scrollState;
            }
        });

        confirmButton = (CButton) findView(R.id.btn_app_confirm);
        cancelButton = (CButton) findView(R.id.btn_app_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirm tap during a fling or drag is dropped, not queued, so values are never
                // read from a wheel that is still settling.
                if(!isScrolling()){
                    onTapped();
                    if(pickerListener!=null){
                        pickerListener.onConfirmed(getSelectedValues(),getSelectedItems());
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips the scroll check and always dismisses.
                onTapped();
                if(pickerListener!=null){
                    pickerListener.onCancel();
                }
            }
        });

    }

    @Override
    public void show() {
        // One result slot per shown wheel: three unless showWithRange hid the other two.
        pickerCount = thirdPicker.getVisibility() == View.VISIBLE ? 3 : secondPicker.getVisibility() == View.VISIBLE ? 2 : 1;
        pickerLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.app_dialog_option_in));
        super.show();
    }

    public void showWithRange(int min,int max){
        pickerCount = 1;
        // Nothing in this class shows these wheels again, so later show calls on the same instance
        // keep reporting a single slot.
        secondPicker.setVisibility(View.GONE);
        thirdPicker.setVisibility(View.GONE);
        firstPicker.setMinValue(min);
        firstPicker.setMaxValue(max);
        show();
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
        pickerLayout.startAnimation(an);
    }

    public CValuePicker getFirstPicker() {
        return firstPicker;
    }

    public TextSource[] getSelectedItems(){
        TextSource[] items=new TextSource[pickerCount];
        // A slot stays null when its wheel has no selected item or the item's text is "-"; for
        // example, with two wheels on "-" and "B" the result is [null, B].
        if(firstPicker.getSelectedValue()!=null&&!firstPicker.getSelectedValue().readText().equals("-")){
            items[0] = firstPicker.getSelectedValue();
        }
        // The pickerCount checks keep hidden wheels out of the result and keep the index inside
        // the array.
        if(pickerCount>1&&secondPicker.getSelectedValue()!=null&&!secondPicker.getSelectedValue().readText().equals("-")){
            items[1] = secondPicker.getSelectedValue();
        }
        if(pickerCount>2&&thirdPicker.getSelectedValue()!=null&&!thirdPicker.getSelectedValue().readText().equals("-")){
            items[2] = thirdPicker.getSelectedValue();
        }
        return items;
    }

    public int[] getSelectedValues(){
        int[] items=new int[pickerCount];
        if(firstPicker.getSelectedValue()!=null){
            // getValue gives the wheel's numeric value; a wheel with no selected item leaves 0,
            // which looks the same as a real 0.
            items[0] = firstPicker.getValue();
        }
        if(pickerCount>1&&secondPicker.getSelectedValue()!=null){
            items[1] = secondPicker.getValue();
        }
        if(pickerCount>2&&thirdPicker.getSelectedValue()!=null){
            items[2] = thirdPicker.getValue();
        }
        return items;
    }

    /**
     * Any picker not in SCROLL_STATE_IDLE counts as scrolling.
     */
    public boolean isScrolling(){
        return !(scrollStates[0]==NumberPicker.OnScrollListener.SCROLL_STATE_IDLE&&scrollStates[1]==NumberPicker.OnScrollListener.SCROLL_STATE_IDLE&&scrollStates[2]==NumberPicker.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * onConfirmed receives both result arrays, each sized by pickerCount, and onCancel fires when
     * cancel is tapped.
     */
    public interface PickerListener{
        void onConfirmed(int[] selectedValue,TextSource[] selectedItems);
        void onCancel();
    }
}
