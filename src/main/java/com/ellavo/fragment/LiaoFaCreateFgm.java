/*
 * Builds a new AiLiaoEntity from a form with a name, an intro and a list of rows added one at a
 * time through an input dialog. Each dialog confirmation inflates a row holding the typed text and
 * a delete control into xueweiContainer. The top-bar right button checks the form, joins the row
 * texts into one string, saves the entity and closes the fragment. The entity is created once in
 * initViews and filled in only at save time.
 */
package com.ellavo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.AiLiaoEntity;
import com.galrolor.baselibrary.dialog.InputDialog;

import entities.NotifyUpdateEntity;

import view.CEditText;
import view.CLinearLayout;
import view.CTextView;

public class LiaoFaCreateFgm extends BaseFragment {

    private CEditText nameEdit, introEdit;
    private CLinearLayout xueweiContainer;
    private InputDialog dialog;
    /**
     * Created in initViews; the save handler sets its name, intro, type 1 and joined row text,
     * then calls save.
     */
    private AiLiaoEntity entity;
    /**
     * Reset to an empty string at every save before the rows are joined into it.
     */
    private String xueweiText;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.btn_app_add:
                        dialog.show();
                        break;
                    case R.id.btn_app_topbar_right_txt:
                        // Checks run in order: at least one row, then a non-empty name, then a
                        // non-empty intro; the first failure shows its toast and returns without
                        // saving.
                        if (xueweiContainer.getChildCount() == 0) {
                            showToast(getString(R.string.str_app_text125));
                            return;
                        }
                        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                            showToast(getString(R.string.str_app_text126));
                            return;
                        }
                        if (TextUtils.isEmpty(introEdit.getText().toString())) {
                            showToast(getString(R.string.str_app_text127));
                            return;
                        }

                        entity.setName(nameEdit.getText().toString());
                        entity.setIntro(introEdit.getText().toString());
                        entity.setType(1);
                        // join the acupoint names with ';'
                        xueweiText = "";
                        // Trace with rows "A" and "B": on the first pass the text is empty, so no
                        // separator is added and it becomes "A"; on the second pass ";" is
                        // appended and then "B", giving "A;B".
                        for (int i = 0; i < xueweiContainer.getChildCount(); i ++) {
                            View v = xueweiContainer.getChildAt(i);
                            final CTextView nameView = (CTextView) v.findViewById(R.id.tv_xuewei_name);
                            if (!TextUtils.isEmpty(xueweiText)) {
                                xueweiText += ";";
                            }
                            xueweiText += nameView.getText();
                        }
                        entity.setXuewei(xueweiText);
                        // save runs before finish, so the entity is stored before the fragment
                        // closes.
                        entity.save();
                        finish();
                        break;

                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };

    private void initViews() {
        setTitle(getString(R.string.str_app_text123));
        entity = new AiLiaoEntity();
        nameEdit = (CEditText) findView(R.id.et_app_chufang_name);
        introEdit = (CEditText) findView(R.id.et_app_chufang_intro);
        // The top-bar right text acts as the save button and reaches clickListener with the id
        // btn_app_topbar_right_txt.
        rightText.setText(getString(R.string.str_app_text124));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(clickListener);

        xueweiContainer = (CLinearLayout) findView(R.id.lyo_xuewei);
        findView(R.id.btn_app_add).setOnClickListener(clickListener);

        // One dialog is reused for every entry; its confirm button calls addXuewei, which
        // dismisses it after adding the row.
        dialog = new InputDialog(getActivity(), this);
        dialog.getTitleView().setText(getString(R.string.str_app_text118));
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addXuewei();
            }
        });
    }

    private void addXuewei() {
        // Copies the dialog's current input into a newly inflated row; an empty input still adds a
        // row.
        final View v = LayoutInflater.from(getAppContext()).inflate(R.layout.cell_ailiao_xuewei, null);
        CTextView nameView = (CTextView) v.findViewById(R.id.tv_xuewei_name);
        nameView.setText(dialog.getInputView().getText().toString());
        // The delete view removes exactly the row it belongs to, captured here as the final v.
        v.findViewById(R.id.tv_xuewei_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xueweiContainer.removeView(v);
            }
        });
        xueweiContainer.addView(v);
        dialog.dismiss();
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity entity) {
        try {
            super.onNotifyUpdate(entity);
            switch (entity.getNotifyTag()) {
                case "notify_create":

                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.lyo_create_chufang_fgm);
        super.onCreate(savedInstanceState);
        try {
            initViews();

            registerNotify("notify_create");
        } catch (Exception e) {
            handleError(e);
        }
    }
}
