/*
 * An abstract base for a list with a bottom comment bar: an XListView with paging listeners, an
 * emoji panel tied to the edit box, and a shade that closes the input when tapped. Subclasses
 * supply initViews (which returns the row layout id), bindItem for extra per-row binding,
 * sendComment, and optionally loadData. onCreate runs initInputViews and then initList. Each row
 * is first bound as a CommentEntity through its view mapping and then handed to the subclass
 * bindItem. The keyboard state is kept in softInputShown, because the keyboard is toggled, not
 * set.
 */
package com.ellavo.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ellavo.R;
import com.ellavo.base.BaseFragment;
import com.ellavo.entity.CommentEntity;
import com.ellavo.view.SmileView;

import entities.NotifyUpdateEntity;

import java.util.HashMap;
import java.util.Map;

import obj.CustomAttrs;
import obj.ItemAdapter;
import obj.ViewHolder;

import uicontrols.xlist.XListView;

import view.CEditText;

/**
 * The list adapter casts each item to CommentEntity, so a T of another type makes the base binding
 * fail.
 */
public abstract class BaseInputFgm<T> extends BaseFragment {
    private View bottomBar;
    private View shadeView;
    private View emojiButton;

    // 底部输入框
    private CEditText inputEdit;
    private SmileView smileView;

    protected XListView listView;
    protected ItemAdapter<T> adapter;

    /**
     * This mirrors the keyboard state last requested. openSoftInput and closeSoftInput toggle only
     * when it differs, since toggleSoftInput flips the current state.
     */
    private volatile boolean softInputShown;
    private int keyboardOffset;
    private int savedKeyboardOffset;

    // 记录回复人位置
    private int replyPosition = Integer.MIN_VALUE;
    private int pendingReplyPosition = Integer.MIN_VALUE;
    // 记录准备滚动的位置
    private int pendingScrollOffset = Integer.MIN_VALUE;
    private Map<T, LinearLayout> itemViewCache = new HashMap<>(100);

    private boolean listenerEnabled = true;

    private volatile boolean keyboardOnceEnabled = true;

    private int screenHeight = CustomAttrs.getScreenHeight();

    private boolean firstLayout = true;

    private int rowLayoutId;
    private LayoutInflater inflater;

    private InputMethodManager inputMethodManager;

    private void initInputViews() {
        restoreStatusBar();

        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(getActivity().INPUT_METHOD_SERVICE);
        bottomBar = findView(R.id.lyo_app_bottom);

        // 遮罩层，点击遮罩层收起键盘
        shadeView = findView(R.id.lyo_app_shade);
        shadeView.setOnClickListener(clickListener);

        // 列表视图
        listView = (XListView) findView(R.id.lv_app);

        // 输入框
        emojiButton = findView(R.id.btn_app_emoji);
        inputEdit = (CEditText) findView(R.id.et_app_input);

        inflater = LayoutInflater.from(getAppContext());
        // initViews must give back the row layout id (0 keeps cell_question3) and runs after the
        // shared views are found, so subclasses can use them.
        rowLayoutId = initViews();
        findView(R.id.btn_app_send).setOnClickListener(clickListener);
        findView(R.id.btn_app_emoji).setOnClickListener(clickListener);
        smileView = (SmileView) findView(R.id.smv_app_smile);
        smileView.setInputEdit(inputEdit);

        // Touching the edit box hides the emoji panel and unselects its button; returning false
        // lets the edit box still get the touch for focus and the cursor.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                smileView.setVisibility(View.GONE);
                emojiButton.setSelected(false);

                return false;
            }
        });
    }

    protected abstract int initViews();

    protected abstract void bindItem(int p, View v, ViewGroup par, ViewHolder holder);

    private void closeSoftInput() {
        if (softInputShown) {
            softInputShown = false;
            toggleKeyboard();
        }
    }

    private void openSoftInput() {
        if (!softInputShown) {
            softInputShown = true;
            toggleKeyboard();
        }
    }

    private void toggleKeyboard() {
        // Focus moves to the input before the toggle, so the keyboard types into it.
        inputEdit.requestFocus();
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    protected void initList() {
        // Each call restarts paging: page 1, refresh enabled, load-more disabled, and pulls
        // ignored while isBusy() is true.
        listView.pageIndex = 1;
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!isBusy()) loadData(true);
            }

            @Override
            public void onLoadMore() {
                if (!isBusy()) loadData(false);
            }
        });

        // A rowLayoutId of 0 falls back to cell_question3.
        adapter = new ItemAdapter<T>(getAppContext(), rowLayoutId != 0 ? rowLayoutId : R.layout.cell_question3) {

            @Override
            public void bindHeader(View header, ViewGroup parent, ViewHolder holder) {

            }

            @Override
            public void bindItem(int p, View convertView, ViewGroup parent, ViewHolder holder) {
                try {
                    CommentEntity entity = (CommentEntity) getItem(p);
                    entity.getViewMapping().bind(holder.getEntity(CommentEntity.class));
                } catch (Exception e) {
                    handleError(e);
                    // The return does not skip the finally block, so the subclass bindItem runs
                    // even when the base binding failed.
                    return;
                } finally {
                    BaseInputFgm.this.bindItem(p, convertView, parent, holder);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Does nothing here, so refresh and load-more have no effect unless a subclass overrides this.
     */
    protected void loadData(boolean reload) {

    }

    protected abstract void sendComment(String content, T entity);

    protected void hideInput() {
        // Clearing replyPosition makes the next send go out with a null entity.
        replyPosition = Integer.MIN_VALUE;
        closeSoftInput();
        bottomBar.setVisibility(View.GONE);
        shadeView.setVisibility(View.GONE);
        smileView.setVisibility(View.GONE);
        emojiButton.setSelected(false);
    }

    /**
     * Unlike hideInput, this leaves the emoji panel and its button as they are.
     */
    protected void showInput() {
        openSoftInput();
        bottomBar.setVisibility(View.VISIBLE);
        shadeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNotifyUpdate(NotifyUpdateEntity notify) {
        try {
            super.onNotifyUpdate(notify);
            switch (notify.getNotifyTag()) {
                case "notify_create":
                    break;

                case "notify_list_smooth":
                    // Scrolls to one row past the first visible row, using the pending offset or
                    // 0, and then clears the offset so it is used only once.
                    listView.smoothScrollToPositionFromTop(listView.getFirstVisiblePosition() + 1,
                            pendingScrollOffset > Integer.MIN_VALUE ? pendingScrollOffset : 0);
                    pendingScrollOffset = Integer.MIN_VALUE;
                    break;

                case "notify_keyboard_once":
                    // Saves the current keyboardOffset and turns keyboardOnceEnabled off.
                    savedKeyboardOffset = keyboardOffset;
                    keyboardOnceEnabled = false;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /******************
     * Lifecycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initInputViews();
            // Must follow initInputViews, which finds listView and sets rowLayoutId from
            // initViews.
            initList();
        } catch (Exception e) {
            handleError(e);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.lyo_app_shade:
                        hideInput();
                        break;
                    case R.id.btn_app_emoji:
                        // Selecting the button shows the panel and closes the keyboard;
                        // unselecting it hides the panel and opens the keyboard again.
                        boolean checked = !emojiButton.isSelected();
                        emojiButton.setSelected(checked);
                        smileView.setVisibility(checked ? View.VISIBLE : View.GONE);
                        if (checked) {
                            closeSoftInput();
                        } else {
                            openSoftInput();
                        }
                        break;
                    case R.id.btn_app_send:
                        // Text that is empty or only spaces is ignored; otherwise the trimmed text
                        // is sent, for example "  hi " as "hi", and the box is cleared only after
                        // sendComment returns.
                        if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                            if (replyPosition == Integer.MIN_VALUE) {
                                sendComment(inputEdit.getText().toString().trim(), null);
                            } else {
                                sendComment(inputEdit.getText().toString().trim(), adapter.getItem(replyPosition));
                            }
                            inputEdit.setText("");
                        }
                        break;
                }
            } catch (Exception e) {
                handleError(e);
            }
        }
    };
}
