package com.ellavo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavo.entity.UserEntity;
import com.ellavo.fragment.ContentFgm;
import com.ellavo.fragment.IndexFgm;
import com.ellavo.fragment.LoginFgm;
import com.ellavo.fragment.MyFgm;
import com.ellavo.fragment.ScoreFgm;
import com.ellavo.fragment.SuggestFgm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.sqlite.DbEntity;
import obj.CApplication;
import view.CImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class AccountJobsTest {

    /** Starts logged in (saved login) and opens the My tab. */
    private static View myTab(AppHost host) {
        // With a saved login in place before the index opens, the My tab opens directly instead of
        // the login page.
        host.savedLogin("13900000000", "PASSWORD").toIndex();
        host.click(R.id.lyo_app_bottom_service);
        assertTrue(host.waitFor(() -> host.page(MyFgm.class) != null));
        return host.page(MyFgm.class).getRootView();
    }

    private static View loginPage(AppHost host) {
        // Without a saved login, the same tab button leads to the login page.
        host.toIndex().click(R.id.lyo_app_bottom_service);
        assertTrue(host.waitFor(() -> host.page(LoginFgm.class) != null));
        return host.page(LoginFgm.class).getRootView();
    }

    private static void login(AppHost host, View page, String mobile, String pass) {
        ((EditText) page.findViewById(R.id.et_app_mobile)).setText(mobile);
        ((EditText) page.findViewById(R.id.et_app_pass)).setText(pass);
        page.findViewById(R.id.btn_app_login).performClick();
        // Pumps after the click so that its toast or page change can be checked next.
        host.pump(100);
    }

    /** A good login from the My tab opens a new index page with the My tab and closes the login page; the login is stored. */
    @Test
    public void loginReachesNewIndex() {
        AppHost host = new AppHost();
        View page = loginPage(host);
        // Kept so the test can prove, by identity, that a new index page replaced it.
        IndexFgm first = host.page(IndexFgm.class);
        login(host, page, "13800000001", "123456");
        assertTrue(host.waitFor(() -> host.page(LoginFgm.class) == null));
        assertTrue(host.page(IndexFgm.class) != first);
        assertTrue(UserEntity.loginUser.isLoad);
        assertEquals("1002", UserEntity.loginUser.getUserid());
        host.click(R.id.lyo_app_bottom_service);
        assertNotNull(host.page(MyFgm.class));
        List<UserEntity> saved = DbEntity.queryAll(UserEntity.class, null, null);
        // Exactly one login is stored, for the mobile just used.
        assertEquals(1, saved.size());
        assertEquals("13800000001", saved.get(0).getUser());
    }

    /** Login checks: empty or invalid mobile and empty password show their toasts; a refused password shows the server's message. */
    @Test
    public void loginInputChecksAndRefusal() {
        AppHost host = new AppHost();
        View page = loginPage(host);
        Activity app = host.current();
        // Each case holds a mobile, a password and the expected toast. An invalid mobile shows the
        // same toast as an empty one.
        String[][] cases = {{"", "123456", app.getString(R.string.str_app_text87)},
                {"12800000001", "123456", app.getString(R.string.str_app_text87)},
                {"13800000001", "", app.getString(R.string.str_app_text88)}};
        for (String[] c : cases) {
            // Reset per case so that the latest toast belongs to this case.
            ShadowToast.reset();
            login(host, page, c[0], c[1]);
            // The message names the inputs of a failing case.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        login(host, page, "13800000001", "654321");
        // A refused login waits for the server's message, then must stay logged out on the login
        // page.
        assertTrue(host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        host.pump(500);
        assertFalse(UserEntity.loginUser.isLoad);
        assertNotNull(host.page(LoginFgm.class));
    }

    /** In a release build the login page starts empty. */
    @Test
    public void releaseLoginPageStartsEmpty() {
        AppHost host = new AppHost();
        // Set before the login page is built, since the test checks the state the page starts in.
        CApplication.setDebugMode(CApplication.DebugMode.Release);
        View page = loginPage(host);
        // The two texts are joined so one assertion covers both fields.
        assertEquals("", ((EditText) page.findViewById(R.id.et_app_mobile)).getText() + "" + ((EditText) page.findViewById(R.id.et_app_pass)).getText());
    }

    /** Logging out opens a guest index page and removes the stored login, so the next start does not log in. */
    @Test
    public void logoutRemovesStoredLogin() {
        AppHost host = new AppHost();
        View my = myTab(host);
        IndexFgm first = host.page(IndexFgm.class);
        my.findViewById(R.id.btn_app_logout).performClick();
        assertTrue(host.waitFor(() -> host.page(IndexFgm.class) != first));
        assertFalse(UserEntity.loginUser.isLoad);
        // A second host is the next start. The pump gives a stored login time to apply before
        // checking it did not.
        AppHost next = new AppHost().toIndex();
        next.pump(1000);
        assertFalse(UserEntity.loginUser.isLoad);
        assertNull(UserEntity.loginUser.getUserid());
    }

    /** Camera -> crop -> upload 'avatar': the server keeps the picture as the user's avatar and the avatar view shows it, each change its own. */
    @Test
    public void changeAvatarByCamera() throws Exception {
        AppHost host = new AppHost();
        // Registers Ui.Media under the media store authority for the camera flow.
        Robolectric.setupContentProvider(Ui.Media.class, MediaStore.AUTHORITY);
        View my = myTab(host);
        CImageView avatar = my.findViewById(R.id.iv_app_avatar);
        JSONObject user = AppHost.server().data().getJSONArray("users").getJSONObject(0);
        // Two rounds with different sizes, so the second avatar must replace the first.
        for (int size : new int[]{480, 320}) {
            avatar.performClick();
            host.pump(100);
            Activity page = host.page(MyFgm.class).getActivity();
            Ui.tap(host, page.getWindow().getDecorView(), page.getString(R.string.str_constant_takephoto));

            Intent camera = started(page, MediaStore.ACTION_IMAGE_CAPTURE);
            // Writes a 640x480 photo to the output file the app asked the camera for.
            Ui.jpeg(new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), 640, 480);
            shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
            host.pump(100);

            Intent crop = started(page, "com.android.camera.action.CROP");
            // The crop request must ask for a 480 px output width.
            assertEquals(480, crop.getIntExtra("outputX", 0));
            Ui.jpeg(new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), size, size);
            shadowOf(page).receiveResult(crop, Activity.RESULT_OK, size == 320 ? null : new Intent()); // a crop app may return no intent

            assertTrue(host.waitFor(() -> "1001".equals(user.optString("avatar"))));
            // Checking the width proves the view shows this round's crop, not the earlier picture.
            assertTrue("shows the " + size + " picture", host.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == size));
        }
    }

    /** The My tab and the points page show the logged-in user's info. */
    @Test
    public void profileAndPoints() {
        AppHost host = new AppHost();
        View my = myTab(host);
        // Name, mobile and points, newline-separated and in this order.
        assertTrue(host.waitFor(() -> Ui.texts(my).contains("艾友小林\n13900000000\n120\n")));
        CImageView avatar = my.findViewById(R.id.iv_app_avatar);
        assertTrue(host.waitFor(() -> avatar.getDrawable() != null));
        my.findViewById(R.id.tv_app_score).performClick();
        Ui.await(host, ScoreFgm.class, "35.00");
        assertTrue(Ui.texts(host.page(ScoreFgm.class).getRootView()).contains("120\n35.00\n"));
    }

    /** About, contact and help open the server's page 10, 11 and 13: its name as the title and its text. */
    @Test
    public void aboutContactHelp() {
        AppHost host = new AppHost();
        View my = myTab(host);
        // items and pages are parallel arrays, matched by index.
        int[] items = {R.id.tv_app_about, R.id.tv_app_contact, R.id.tv_app_help};
        String[][] pages = {{"关于我们", "艾灸助手为家庭艾灸提供"}, {"联系我们", "客服电话：10000000000"}, {"使用帮助", "打开蓝牙并插入灸头"}};
        for (int i = 0; i < items.length; i++) {
            my.findViewById(items[i]).performClick();
            View page = Ui.await(host, ContentFgm.class, pages[i][0]);
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.tv_app_topbar_name)).getText().toString());
            assertTrue(Ui.texts(page), Ui.texts(page).contains(pages[i][1]));
            // Closes the content page and pumps, so the next click starts from the My tab.
            host.current().finish();
            host.pump();
        }
    }

    /** Empty feedback shows its toast; a text is posted to the server, which keeps it for the user, and the page closes. */
    @Test
    public void feedback() throws Exception {
        AppHost host = new AppHost();
        myTab(host).findViewById(R.id.tv_app_suggest).performClick();
        host.pump(100);
        View page = host.page(SuggestFgm.class).getRootView();
        page.findViewById(R.id.btn_app_submit).performClick();
        // An empty description is refused with its toast before anything is posted.
        assertEquals(host.current().getString(R.string.str_app_text89), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_app_describe)).setText("灸后口干，希望增加饮水提醒");
        page.findViewById(R.id.btn_app_submit).performClick();
        assertTrue(host.waitFor(() -> host.page(SuggestFgm.class) == null));
        JSONArray feedback = AppHost.server().data().getJSONArray("feedback");
        // The newest entry is this post. userid 1001 is the user that myTab logs in.
        JSONObject last = feedback.getJSONObject(feedback.length() - 1);
        assertEquals("灸后口干，希望增加饮水提醒", last.getString("content"));
        assertEquals("1001", last.getString("userid"));
    }

    /** The newest activity the page started for a result with this action (the camera or the crop screen). */
    private static Intent started(Activity page, String action) {
        Intent found = null;
        // Drains every started-for-result intent and keeps the last match, so an earlier round's
        // intent is never reused.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(page).getNextStartedActivityForResult()) != null; )
            if (action.equals(i.intent.getAction())) found = i.intent;
        assertNotNull(action, found);
        return found;
    }
}
