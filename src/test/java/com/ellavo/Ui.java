package com.ellavo;

import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavo.entity.UserEntity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

import static org.junit.Assert.assertTrue;

/** Looks at and acts on one page's views as a user would: by the texts they show. */
final class Ui {
    private Ui() {
    }

    /** Waits until the newest page of the class shows the text and returns that page's root view. */
    static View await(AppHost host, Class<? extends BaseFragment> page, String text) {
        // The page is looked up again on each poll, since a newer page of the class may replace
        // it.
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
        // Hidden views and all their children are skipped, so the text is what a user would see.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // EditText is left out so typed input does not count as shown text.
        if (v instanceof TextView && !(v instanceof EditText)) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Returns the first visible TextView, depth first, whose whole text equals the given text, or
     * null if there is none. Unlike texts(), a partial match is not enough.
     */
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

    static void assertShows(View page, String... texts) {
        for (String text : texts) assertTrue(text + " in:\n" + texts(page), texts(page).contains(text));
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static AppHost loggedIn() {
        AppHost host = new AppHost().savedLogin("13900000000", "PASSWORD").toIndex();
        // Waits for the saved login to finish, so callers start logged in.
        assertTrue(host.waitFor(() -> UserEntity.loginUser.isLoad));
        return host;
    }

    /** The fragments of a class on the current page, its own and those nested in them. */
    static <T extends Fragment> List<T> onPage(AppHost host, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Fragment f : AppHost.fragments(host.current())) if (type.isInstance(f)) out.add(type.cast(f));
        return out;
    }

    /** Writes a one-colour JPEG, as the camera would. */
    static File jpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The phone's media store: the photos it knows (newest first), and the scan the platform asks of a camera file. */
    public static class Media extends ContentProvider {
        /**
         * Static, so a test fills it before the app queries. Nothing here clears it.
         */
        static final List<String> PHOTOS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column, one file path per row, whatever the query asks for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : PHOTOS) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The scan answers with a file Uri for the path passed as arg.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
