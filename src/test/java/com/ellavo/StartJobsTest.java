/*
 * Checks the start-up path from launch: the version check comes first, a saved login is used on
 * the splash, the first start shows the guide and swiping past it opens the index, a server
 * version value of 0 keeps the splash, and a crash is passed to the earlier default handler. The
 * server's version value is shared by all tests, so serverVersionBack puts it back to 1 after each
 * one. The two tests marked LazyApplication ON let the test set the server data and the default
 * handler before the application is created. swipeLeft sends a drag across the guide's pager.
 */
package com.ellavo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;
import com.ellavo.entity.UserEntity;
import com.ellavo.entity.UserInfoEntity;
import com.ellavo.fragment.GuideFgm;
import com.ellavo.fragment.IndexFgm;
import com.ellavo.fragment.MyFgm;
import com.ellavo.fragment.StartPageFgm;
import com.ellavo.util.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class StartJobsTest {

    @After
    public void serverVersionBack() throws Exception {
        // Runs after every test because versionZeroKeepsTheSplash changes the shared server data.
        AppHost.server().data().put("version", 1);
    }

    /** A saved login logs in on the splash (session user and user info) and the start reaches the index with the My tab. */
    @Test
    public void savedLoginLogsInAndReachesIndex() {
        // savedLogin stores the phone number and password before launch, so the splash logs in
        // without any user input.
        AppHost host = new AppHost().savedLogin("13900000000", "PASSWORD").toIndex();
        // The first path the server records is the version check, before any login call.
        assertEquals("the version check comes first", "/API/Common/GetVersion", AppHost.server().paths.get(0));
        assertTrue(UserEntity.loginUser.isLoad);
        assertEquals("1001", UserEntity.loginUser.getUserid());
        // The session code in the login reply is kept on the session user.
        assertEquals("3f9a2c7e51", UserEntity.loginUser.getSomecode());
        assertTrue(host.waitFor(() -> UserInfoEntity.loginUser != null));
        assertNull(host.page(StartPageFgm.class));
        // Tapping the service item in the bottom bar must bring up the My page for a logged-in
        // user.
        host.click(R.id.lyo_app_bottom_service);
        assertNotNull("My tab exists for a logged-in start", host.page(MyFgm.class));
    }

    /** The first start shows the guide; swiping between slides stays on it, swiping past the last opens the index. */
    @Test
    public void firstStartGuideSwipedPastLastSlide() {
        AppHost host = new AppHost().launch();
        assertTrue(host.waitFor(() -> host.page(GuideFgm.class) != null));
        // Once the guide shows, the flag stored under this version's key reads false, not the
        // default true, so the guide is marked as seen.
        assertFalse(UserPrefs.getBoolean(host.current(), AppUtils.getVersionKey(host.current()), true));
        ViewPager pager = (ViewPager) ((ViewGroup) host.view(R.id.asv_app)).getChildAt(0);
        swipeLeft(host, pager);
        swipeLeft(host, pager);
        // Two swipes move from slide 0 to slide 2, the last one, and the index is still not open.
        assertEquals(2, pager.getCurrentItem());
        assertNull(host.page(IndexFgm.class));
        swipeLeft(host, pager);
        assertTrue(host.waitFor(() -> host.page(IndexFgm.class) != null));
        assertNull(host.page(GuideFgm.class));
    }

    /** Version gate: the app asks as it is created; when the server's version value is 0 it stays on the splash. */
    @Test
    @LazyApplication(LazyLoad.ON)
    public void versionZeroKeepsTheSplash() throws Exception {
        // Set before launch; the application is created lazily, so its version request already
        // sees 0.
        AppHost.server().data().put("version", 0);
        AppHost host = new AppHost().guideSeen().launch();
        // The check completes and sets the flag even with a value of 0; only the start is held.
        assertTrue(host.waitFor(() -> AJBApplication.versionOk));
        assertEquals("/API/Common/GetVersion", AppHost.server().paths.get(0));
        // Five seconds of pumping still leave only the splash, with neither the guide nor the
        // index.
        host.pump(5000);
        assertNotNull(host.page(StartPageFgm.class));
        assertNull(host.page(IndexFgm.class));
        assertNull(host.page(GuideFgm.class));
    }

    /** A crash after the start is passed on to the handler the phone had, which ends the app. */
    @Test
    @LazyApplication(LazyLoad.ON)
    public void crashIsPassedOnToThePhonesHandler() {
        List<Throwable> passedOn = new ArrayList<>();
        // Installed before launch, so the app's handler is created on top of this one and passes
        // crashes to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        new AppHost().guideSeen().launch();
        RuntimeException crash = new RuntimeException("crash");
        // Calls whatever default handler is installed after launch with the crash; the list shows
        // the crash was passed on once and unchanged.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Arrays.asList(crash), passedOn);
    }

    private static void swipeLeft(AppHost host, ViewPager pager) {
        // The drag starts at 90% of the width and moves left 8% per step at mid height; for a
        // width of 360 it runs from 324 to 36.
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f, step = pager.getWidth() * 0.08f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 10 ms apart make a steady drag of 80% of the width.
        for (int i = 1; i <= 10; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * step, y, 0));
        // The finger lifts at the last move's position, 10 ms after the last move.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, from - 10 * step, y, 0));
        // Lets the pager settle on its new slide, or open the next page, before the caller checks.
        host.pump(1000);
    }
}
