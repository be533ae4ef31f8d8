package base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import obj.CApplication;
import utils.LogUtils;
import utils.ToastUtils;
import view.CFragment;

/**
 * A page: its layout (inflated in onCreate, so views can be found right after super.onCreate),
 * navigation through its FragmentActivity, results, busy flags, toasts and error logging.
 */
public class BaseFragment extends CFragment {

    protected View rootView;
    protected boolean loading, paused, refreshing;

    private int layoutId = -1;
    private Class<?> resultTarget;
    BaseActivity.BackPressHandler backPressHandler;
    boolean exitToBackground;

    /**
     * Must be called before super.onCreate.
     */
    public void setContentLayout(int layoutRes) {
        layoutId = layoutRes;
    }

    /**
     * The layout set, or -1 if none.
     */
    public int getLayoutId() {
        return layoutId;
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The host activity, or the application when this page is not attached.
     */
    public Context getAppContext() {
        return getActivity() != null ? getActivity() : CApplication.getContext();
    }

    public Context getHostContext() {
        return getActivity();
    }

    /**
     * The host must be a FragmentActivity, otherwise the cast throws.
     */
    public void showFragment(Fragment fragment) {
        ((FragmentActivity) getActivity()).addFragment(fragment);
    }

    /**
     * Shows the page in place of this one.
     */
    public void replaceFragment(Fragment fragment) {
        showFragment(fragment);
        // The new page is handed over first; finish then closes this page's activity.
        finish();
    }

    /**
     * Closes this page by finishing its activity (each page has its own).
     */
    public void finish() {
        // Needs an attached page, since getActivity() is null otherwise.
        getActivity().finish();
    }

    /**
     * Acts like the back key. (Varargs so that a screen may keep its own private goBack().)
     */
    protected void goBack(Object... ignored) {
        // Goes through BaseActivity.onBackPressed, so a back handler or the exit-to-background
        // setting applies.
        getActivity().onBackPressed();
    }

    /**
     * While set, the back key moves the app to the background instead of closing this page.
     */
    public void setExitToBackground(boolean exitToBackground) {
        this.exitToBackground = exitToBackground;
    }

    /**
     * The back key calls the handler instead of closing this page.
     */
    public void setBackPressHandler(BaseActivity.BackPressHandler handler) {
        backPressHandler = handler;
    }

    /**
     * sendResult delivers to the live pages of the target class; extra is not used.
     */
    public void setResultTarget(Class<?> target, Object extra) {
        resultTarget = target;
    }

    public void sendResult(String tag, Object data) {
        // Goes to the target set last by setResultTarget.
        notifyFragment(resultTarget, tag, data);
    }

    public boolean isBusy() {
        // paused is not counted as busy.
        return loading || refreshing;
    }

    public void handleError(Exception e) {
        LogUtils.logException(getClass(), e);
    }

    public void showToast(String message) {
        // Falls back to the application context when detached, so a toast can still show after the
        // page has closed.
        ToastUtils.showToast(getAppContext(), message);
    }

    public void showToast(int stringRes) {
        showToast(getAppContext().getString(stringRes));
    }

    public void logAll(String... messages) {
        LogUtils.logMessages(getClass(), messages);
    }

    /**
     * Hides the soft keyboard of this page's window.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId >= 0) {
            // Built once per fragment instance and inflated without a parent; onCreateView hands
            // back this same view each time.
            rootView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // a page in a pager gets its view created again: take it from its old parent first
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // null when no layout was set, which leaves the page without a view.
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set on pause; this class does not clear it again.
        paused = true;
    }
}
