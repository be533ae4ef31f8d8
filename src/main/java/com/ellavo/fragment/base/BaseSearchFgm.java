/*
 * Base for search screens: a keyboard search, send or Enter action reads the trimmed keyword from
 * the search field. A blank keyword shows a toast; any other keyword goes to doSearch. doSearch
 * records the keyword in historyList when tag is non-empty, writes it back into the field, changes
 * the hint, hides the keyboard and then calls the subclass's onSearch. saveHistory keeps both the
 * list and its database rows to at most 8 entries, newest first. historyList is not assigned here,
 * so it must be set before doSearch runs with a non-empty tag.
 */
package com.ellavo.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.SearchHistoryEntity;

import java.util.List;

import utils.DateUtils;

import view.CEditText;
import view.CTextView;

/**
 * 搜索界面基类
 */
public abstract class BaseSearchFgm extends BaseFragment {
    protected CEditText searchEditText;
    /**
     * doSearch checks this for null before updating the hint text.
     */
    protected CTextView hintView;
    /**
     * Ordered newest first: saveHistory inserts at index 0 and evicts from the end.
     */
    List<SearchHistoryEntity> historyList;
    /**
     * An empty tag turns off history recording in doSearch; each saved entry is stamped with this
     * tag.
     */
    protected String tag = "";

    /**
     * Called from onCreate; binds the search field and its editor action handler.
     */
    private void initViews() {
        hintView = (CTextView) findView(R.id.tv_app_hint);
        searchEditText = (CEditText) findView(R.id.et_app_search);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME search or send actions and a hardware Enter key all start a search, so every
                // keyboard type can submit. An Enter press searches on key down; its key up is only
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Whitespace-only input counts as empty after trimming, so it shows the toast
                    // instead of searching.
                    if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        showToast(R.string.str_app_text45);
                    } else {
                        doSearch(searchEditText.getText().toString().trim());
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 执行搜索
     *
     * @param text 关键字
     */
    protected abstract void onSearch(final String text);

    /**
     * 开始搜索
     *
     * @param text 关键字
     */
    public void doSearch(final String text) {
        // The duplicate check is an exact, case-sensitive match, and an existing entry is not
        // moved to the front.
        if (!TextUtils.isEmpty(tag)) {
            boolean isSaved = false;
            for (SearchHistoryEntity historyEntity : historyList) {
                if (historyEntity.getText().equals(text)) {
                    isSaved = true;
                    break;
                }
            }
            if (!isSaved) {
                saveHistory(text);
            }
        }
        // Writing the text back means a search started in code, such as from a history entry, also
        // shows the keyword in the field.
        searchEditText.setText(text);
        if (hintView != null) {
            hintView.setText(R.string.str_app_text43);
        }
        hideKeyboard();
        onSearch(text);
    }

    /**
     * 保存历史记录
     *
     * @param text 关键字
     */
    protected void saveHistory(String text) {
        // Evicts the oldest entries until fewer than 8 remain. For example, with 8 entries one is
        // deleted from the database and the list, leaving 7, and the new entry brings it back to
        // 8.
        while (historyList.size() >= 8) {
            historyList.get(historyList.size() - 1).getSqliteMapping().delete();
            historyList.remove(historyList.size() - 1);
        }
        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.tag = tag;
        entity.text = text;
        entity.create_time = DateUtils.getNow().getTime();
        // The database row is inserted before the in-memory list is updated.
        entity.getSqliteMapping().insert();
        historyList.add(0, entity);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_app_cancel:
                        finish();

                        break;
                }

            } catch (Exception ex) {

                handleError(ex);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            initViews();

        } catch (Exception ex) {

            handleError(ex);
        }
    }

}
