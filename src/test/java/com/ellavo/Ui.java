package com.ellavo;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseFragment;

/** Looks at and acts on one page's views as a user would: by the texts they show. */
final class Ui {
    private Ui() {
    }

    /** Waits until the newest page of the class shows the text and returns that page's root view. */
    static View await(AppHost host, Class<? extends BaseFragment> page, String text) {
        if (!host.waitFor(() -> host.page(page) != null && texts(host.page(page).getRootView()).contains(text)))
            throw new AssertionError(page.getSimpleName() + " does not show " + text + ":\n" + host.shows());
        return host.page(page).getRootView();
    }

    /** The visible texts under the view, one a line. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && !(v instanceof EditText)) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static TextView find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the view showing the text (the nearest one that takes clicks: itself or a parent). */
    static void tap(AppHost host, View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in:\n" + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        host.pump(100);
    }

    /** Types the keyword into the page's search box and presses the keyboard's search key. */
    static void search(AppHost host, View root, String keyword) {
        EditText box = root.findViewById(R.id.et_app_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.pump(100);
    }

    /** The root of the in-window dialog that holds the view. */
    static View overlay(View v) {
        while (((View) v.getParent()).getId() != android.R.id.content) v = (View) v.getParent();
        return v;
    }
}
