package com.ellavo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavo.activity.MainActivity;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.UserEntity;
import com.ellavo.entity.UserInfoEntity;
import com.ellavo.fragment.IndexFgm;
import com.ellavo.util.UserPrefs;
import com.ellavo.base.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.sqlite.DbEntity;
import server.StubServer;
import utils.AppUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, as a phone would do it: it grants the permissions a user would,
 * launches MainActivity and opens each page the app starts (each a new BaseActivity), closing those that finish.
 */
public class AppHost {
    /**
     * The constructor grants these; answerPermissionRequest reports a requested permission as
     * granted only if it is in this list.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Intents with this action are answered as the permission dialog, never recorded in outside.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Static, so it outlives each test; newProcess starts it only once per run.
     */
    private static StubServer server;
    public final List<ActivityController<? extends Activity>> pages = new ArrayList<>();
    /** What the app started in other apps (the dialer, the camera), in order. */
    public final List<Intent> outside = new ArrayList<>();

    public static StubServer server() {
        return server;
    }

    /**
     * A new install on a new phone, before the app's process starts (AppRunner calls it before Robolectric creates
     * the application): the server stand-in is up, once per run at the port of the app's server setting, and the
     * app's process-wide state is as at a first start.
     */
    public static void newProcess() {
        // The port is taken from the app's own host setting, so the app's requests reach this
        // server unchanged.
        if (server == null) server = StubServer.start(URI.create(ApiConfig.getHost()).getPort());
        // Cleared for each test so none sees what an earlier test left there.
        server.paths.clear();
        DbEntity.closeDatabase();
        try {
            // The cache is private and static, so it is cleared by reflection; otherwise it would
            // keep entries from the previous test.
            Field cache = DbEntity.class.getDeclaredField("tableCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test at start instead of letting old state through.
            throw new RuntimeException(e);
        }
        // An empty user rather than null, with no user info; newProcess treats this as a first
        // start.
        UserEntity.loginUser = new UserEntity();
        UserInfoEntity.loginUser = null;
        AJBApplication.versionOk = false;
    }

    /** The phone grants what a user would. */
    public AppHost() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** As after a first start that showed the guide. */
    public AppHost guideSeen() {
        Application app = RuntimeEnvironment.getApplication();
        // Writing false under this version's key makes launch go to the index instead of the
        // guide.
        UserPrefs.putBoolean(app, AppUtils.getVersionKey(app), false);
        return this;
    }

    /** As after a login on this phone: the app's own storage holds the user and password. */
    public AppHost savedLogin(String user, String pass) {
        UserEntity saved = new UserEntity();
        saved.user = user;
        saved.pass = pass;
        // Opened only for this insert and closed again, so the app opens the database itself when
        // it starts.
        DbEntity.openDatabase();
        saved.getSqliteMapping().insertIfAbsent();
        DbEntity.closeDatabase();
        return this;
    }

    /** Launches the app and waits for the index page. */
    public AppHost toIndex() {
        guideSeen().launch();
        // The message carries the current page's texts, showing where the app landed instead.
        if (!waitFor(() -> page(IndexFgm.class) != null)) throw new AssertionError("no index page: " + shows());
        return this;
    }

    public <T extends View> T view(int id) {
        return current().findViewById(id);
    }

    public void tap(View v) {
        v.performClick();
        pump(100);
    }

    public void click(int id) {
        View v = view(id);
        // Lists the current page's fragments, showing which page lacked the view.
        if (v == null) throw new AssertionError("no view " + id + " on " + current().getFragmentManager().getFragments());
        v.performClick();
        pump(100);
    }

    public AppHost launch() {
        // setup() creates, starts and resumes the activity; pump then opens any pages it started.
        pages.add(Robolectric.buildActivity(MainActivity.class).setup());
        pump();
        return this;
    }

    public Activity current() {
        // The last page is the one in front; this throws if nothing was launched.
        return pages.get(pages.size() - 1).get();
    }

    /** Runs the UI thread for the given time of the app's clock, opening and closing pages as the app asks. */
    public void pump(long millis) {
        // Advances the app's clock in 50 ms steps with a pump after each, so pages started
        // meanwhile open in order; 100 ms runs steps at 0, 50 and 100.
        for (long t = 0; t <= millis; t += 50) {
            pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives other threads, such as those awaiting server replies,
                // time to post to the main thread.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        pump();
    }

    public void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissionRequest();
        // An index loop rather than an iterator, because pages added inside this loop are scanned
        // in the same pass.
        for (int i = 0; i < pages.size(); i++) {
            Intent next = shadowOf(pages.get(i).get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && BaseActivity.class.getName().equals(next.getComponent().getClassName())) {
                // The front page is paused before the new one is created, as Android does.
                pages.get(pages.size() - 1).pause();
                pages.add(Robolectric.buildActivity(BaseActivity.class, next).setup());
                // Runs the new page's startup work before the next page's intents are read.
                shadowOf(Looper.getMainLooper()).idle();
            } else if (next != null && !REQUEST_PERMISSIONS.equals(next.getAction())) outside.add(next);
        }
        // Goes backwards so a removal does not shift the indexes still to visit.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).get().isFinishing()) {
                pages.remove(i).pause().stop().destroy();
                // Only when the removed page was the front one (i now equals the size) is the page
                // behind it resumed.
                if (i == pages.size() && i > 0) pages.get(i - 1).resume();
            }
        }
        // Closing and resuming can queue work or a new permission request.
        shadowOf(Looper.getMainLooper()).idle();
        answerPermissionRequest();
    }

    /**
     * The user answers the permission dialog over the page in front, the page that asked (a page asks as it opens
     * or when tapped): each permission as the phone has it (granted by PERMISSIONS).
     */
    private void answerPermissionRequest() {
        if (pages.isEmpty()) return;
        Activity page = current();
        // Peeks first, so an intent that is not a permission request stays for pump to handle.
        ShadowActivity.IntentForResult asked = shadowOf(page).peekNextStartedActivityForResult();
        if (asked == null || !REQUEST_PERMISSIONS.equals(asked.intent.getAction())) return;
        // Takes the request off the queue so it is not answered twice.
        shadowOf(page).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Each result is the phone's grant state, so a permission missing from PERMISSIONS comes
        // back denied.
        for (int k = 0; k < names.length; k++) results[k] = page.checkSelfPermission(names[k]);
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps until the condition holds (20 s at most), waiting for the server's replies. */
    public boolean waitFor(BooleanSupplier condition) {
        // The 20 s deadline is wall-clock time, while each round advances the app's clock by about
        // 50 ms; the condition is checked once more at the end.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) pump(50);
        return condition.getAsBoolean();
    }

    public <T> T page(Class<T> type) {
        // Searches from the front page backwards, so the nearest match wins.
        for (int i = pages.size() - 1; i >= 0; i--) {
            for (android.app.Fragment f : fragments(pages.get(i).get())) {
                if (type.isInstance(f)) return type.cast(f);
            }
        }
        return null;
    }

    /** The page's fragments and those they hold (the pages of their pagers), at any depth. */
    static List<android.app.Fragment> fragments(Activity page) {
        List<android.app.Fragment> out = new ArrayList<>();
        addFragments(page.getFragmentManager(), out);
        return out;
    }

    private static void addFragments(android.app.FragmentManager manager, List<android.app.Fragment> out) {
        for (android.app.Fragment f : manager.getFragments()) {
            out.add(f);
            // Recurses into child managers so fragments inside pagers are found.
            addFragments(f.getChildFragmentManager(), out);
        }
    }

    /** The texts the current page shows, in view order. */
    public String shows() {
        StringBuilder out = new StringBuilder();
        collect(current().getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View v, StringBuilder out) {
        // Hidden views and everything under them are skipped, so an invisible page's texts never
        // match.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each non-empty text ends in a newline; tests compare strings such as "关元\n关元俞\n".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
