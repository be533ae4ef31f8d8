/*
 * Collects a question from a form and posts it with QuestionPostRequest. onCreate sets the layout,
 * then initView wires every control to one shared click listener. The gender taps update the two
 * icons and the gender code, the age field opens a date picker whose chosen date is shown as an
 * age, and the submit button calls submit. submit sends the text and image list held by
 * BaseCreateFgm together with the gender code, and closes the fragment when the reply arrives
 * through startWith.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.view.View;

import mapping.ConnectionMappings.ConnectionHandler;

import com.ellavo.R;
import com.ellavo.entity.UserEntity;
import com.ellavo.fragment.base.BaseCreateFgm;
import com.ellavo.net.QuestionPostRequest;

import java.util.Date;

import net.NetResponse;

import uicontrols.DatePicker;

import utils.DateUtils;

import view.CTextView;

public class QuestionSendFgm extends BaseCreateFgm {
    /**
     * Only read by submit; while it is null the request carries a null doctor id.
     */
    private UserEntity selectedDoctor;
    private CTextView ageText;
    /**
     * Gender code sent with the question: "0" until a tap, "1" after a male tap, "2" after a
     * female tap.
     */
    private String gender = "0";
    private View maleIcon, femaleIcon;
    /**
     * An empty note is sent as null rather than as an empty string.
     */
    private String note = "";

    private void initView() {
        setTitle(getString(R.string.str_app_text37));
        findView(R.id.btn_app_male).setOnClickListener(clickListener);
        maleIcon = findView(R.id.iv_app_male);
        maleIcon.setOnClickListener(clickListener);
        findView(R.id.btn_app_female).setOnClickListener(clickListener);
        femaleIcon = findView(R.id.iv_app_female);
        femaleIcon.setOnClickListener(clickListener);
        ageText = (CTextView) findView(R.id.tv_app_age);
        ageText.setOnClickListener(clickListener);
        findView(R.id.btn_app_submit).setOnClickListener(clickListener);
    }

    /**
     * Builds and sends the request in one step; contentEdit and uploadedImages are inherited, and
     * the images are sent as the toString() of that collection.
     */
    private void submit() {
        new QuestionPostRequest(contentEdit.getText().toString(),
                uploadedImages.toString(), null, gender,
                selectedDoctor != null ? selectedDoctor.getId() : null,
                note.isEmpty() ? null : note, new ConnectionHandler() {
            @Override
            public void start() {

            }

            @Override
            public void startWith(NetResponse response) {
                // Confirms the submission and closes the form.
                showToast(getString(R.string.str_app_question_submit));
                finish();
            }

            @Override
            public void stop() {

            }

            @Override
            public void stopWith(NetResponse response) {
                // The form stays open here, so the user can submit again.
                showToast(getString(R.string.str_app_question_fail));
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception from a handler goes to handleError instead of escaping onClick.
            try {
                switch (v.getId()) {
                    case R.id.btn_app_male:
                    case R.id.iv_app_male:
                        // The text button and the icon lead to the same state, and after any
                        // gender tap exactly one icon is selected.
                        maleIcon.setSelected(true);
                        femaleIcon.setSelected(false);
                        gender = "1";
                        break;
                    case R.id.btn_app_female:
                    case R.id.iv_app_female:
                        maleIcon.setSelected(false);
                        femaleIcon.setSelected(true);
                        gender = "2";
                        break;
                    case R.id.tv_app_age:
                        showDatePicker();
                        break;
                    case R.id.btn_app_submit:
                        submit();
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    private void showDatePicker() {
        // Opens with today's date preselected, in date-only mode.
        DatePicker.with(getActivity()).setDate(DateUtils.getNow()).setSelectType(DatePicker.SelectType.Date).show(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                try {
                    // Only the age computed from the picked date is shown, not the date itself.
                    ageText.setText(DateUtils.calculateAge(date) + "");
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before super.onCreate, which inflates it. findView
        // in initView depends on it.
        setContentLayout(R.layout.lyo_question_send);
        super.onCreate(savedInstanceState);

        try {
            initView();
        } catch (Exception e) {
            handleError(e);
        }

    }
}
