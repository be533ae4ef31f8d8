/*
 * Asks a question through the UI from a logged-in index page, either as a written form with photos
 * or by voice. The photo tests build JPEG files under DCIM and register Ui.Media as the media
 * store, so the app's gallery lists the shared static Ui.Media.PHOTOS list. The voice tests drive
 * Robolectric's MediaRecorder and MediaPlayer shadows and write the clip bytes themselves. Each
 * check reads the posted question back from the stub server's "questions" array, found by a title
 * made unique with System.nanoTime or by the sound file name. Static media state is reset after
 * each test.
 */
package com.ellavo;

import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellavo.config.Constant;
import com.ellavo.fragment.QuestionAskFgm;
import com.ellavo.fragment.QuestionRecordFgm;
import com.ellavo.fragment.QuestionSendFgm;
import com.ellavo.fragment.base.BaseCreateFgm;
import com.ellavo.fragment.common.PhotoGalleryFgm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import uicontrols.GalleryView;

import static com.ellavo.Ui.loggedIn;
import static com.ellavo.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking with photos, asking by voice, picking photos. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AskJobsTest {

    /** A real photo file in a folder of the device's storage, known to the media store. */
    static String photo(String folder, String name) throws IOException {
        // Writes a 1200×900 JPEG to DCIM/folder/name and lists it in the media store. The folder
        // name becomes the gallery's directory entry, as in "Camera\n2张" below.
        String path = Ui.jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder + "/" + name), 1200, 900).getAbsolutePath();
        Ui.Media.PHOTOS.add(path);
        return path;
    }

    /**
     * PHOTOS and the media player shadow's static state (media infos, create listener) outlive a
     * test, so both are cleared here.
     */
    @After
    public void reset() {
        Ui.Media.PHOTOS.clear();
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Opens the ask page from a logged-in index page through the add button.
     */
    private static AppHost toAsk() {
        AppHost host = loggedIn();
        host.click(R.id.btn_app_add);
        assertTrue(host.waitFor(() -> host.page(QuestionAskFgm.class) != null));
        return host;
    }

    /** From the ask page to the written question's form, on a phone whose media store lists PHOTOS. */
    private static void toForm(AppHost host) {
        // Routes the app's MediaStore queries to Ui.Media. Each test adds its photos before
        // calling this.
        Robolectric.setupContentProvider(Ui.Media.class, MediaStore.AUTHORITY);
        host.click(R.id.v_app_question_send);
        assertTrue(host.waitFor(() -> host.page(QuestionSendFgm.class) != null));
    }

    /**
     * Returns the first posted question whose field contains the value, or null if none does.
     * optString gives "" for a missing key, so the scan never throws on absent fields.
     */
    private static JSONObject posted(String key, String value) throws Exception {
        JSONArray questions = AppHost.server().data().getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++)
            if (questions.getJSONObject(i).optString(key).contains(value)) return questions.getJSONObject(i);
        return null;
    }

    /** Opens the gallery from the form's "+" cell and its option dialog, as a user does. */
    private static View openGallery(AppHost host) {
        GalleryView gallery = host.view(R.id.gv_app_img);
        // The form's last cell is the "+" cell. With one photo picked, the form has two children:
        // the photo and "+".
        gallery.getChildAt(gallery.getChildCount() - 1).performClick();
        host.pump(100);
        // The "+" cell opens an option dialog. Its photo option is found by text across the whole
        // decor view, because the dialog is not inside the form.
        host.tap(Ui.find(host.current().getWindow().getDecorView(), text(R.string.str_constant_photo)));
        // The fragment can exist before its grid is inflated, so both are awaited.
        assertTrue(host.waitFor(() -> host.page(PhotoGalleryFgm.class) != null && host.current().findViewById(R.id.lv_um_photo) != null));
        return host.page(PhotoGalleryFgm.class).getRootView();
    }

    /** The choice marks of the shown photos, once their images loaded. */
    private static List<View> marks(AppHost host, View gallery) {
        ViewGroup grid = gallery.findViewById(R.id.lv_um_photo);
        List<View> out = new ArrayList<>();
        // Waits until the grid has cells and every cell's image is visible. Marks are then read
        // from loaded cells only, in child order.
        host.waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++)
                if (grid.getChildAt(i).findViewById(R.id.civ_gallery_cell).getVisibility() != View.VISIBLE) return false;
            return grid.getChildCount() > 0;
        });
        for (int i = 0; i < grid.getChildCount(); i++) out.add(grid.getChildAt(i).findViewById(R.id.v_gallery_choice));
        return out;
    }

    @Test
    public void askWrittenQuestionWithPhoto() throws Exception {
        AppHost host = toAsk();
        // The file name reappears in the uploaded link's name checked below.
        String path = photo("Camera", "1700000000000.jpg");
        toForm(host);
        // The server lives for the whole run, so a nanoTime suffix keeps this title distinct from
        // other tests' questions.
        String title = "膝盖怕冷，晚上加重 " + System.nanoTime();
        host.<EditText>view(R.id.et_app_describe).setText(title);
        // The female button is posted as sex "2".
        host.click(R.id.btn_app_female);
        View gallery = openGallery(host);
        marks(host, gallery).get(0).performClick();
        Ui.tap(host, gallery, text(R.string.str_constant_confirm));
        GalleryView form = host.page(QuestionSendFgm.class).getView().findViewById(R.id.gv_app_img);
        // Waits for both the form (one photo plus "+") and the upload reply. Submitting earlier
        // could post an empty piclist.
        assertTrue(host.waitFor(() -> form.getChildCount() == 2 && uploads(host) == 1));
        host.click(R.id.btn_app_submit);
        assertTrue(host.waitFor(() -> text(R.string.str_app_question_submit).equals(ShadowToast.getTextOfLatestToast())));
        JSONObject q = posted("title", title);
        assertNotNull(q);
        assertEquals("2", q.getString("sex"));
        assertTrue(q.getString("piclist"), q.getString("piclist").matches("http://[^,]+/upload/img/\\d+-1700000000000\\.jpg"));
        // Picking and uploading leaves the original photo file in place.
        assertTrue(new File(path).isFile());
    }

    @Test
    public void pickPhotosFromFolders() throws Exception {
        AppHost host = toAsk();
        photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");
        photo("Screenshots", "c.jpg");
        toForm(host);
        View gallery = openGallery(host);
        // Confirming with nothing marked is refused with the str_app_text34 toast.
        Ui.tap(host, gallery, text(R.string.str_constant_confirm));
        assertEquals(text(R.string.str_app_text34), ShadowToast.getTextOfLatestToast());
        host.click(R.id.btnChoice);
        host.waitFor(() -> Ui.texts(gallery.findViewById(R.id.lv_um_photo_directory)).contains("Screenshots"));
        String folders = Ui.texts(gallery.findViewById(R.id.lv_um_photo_directory));
        assertTrue(folders, folders.contains("Camera\n2张") && folders.contains("Screenshots\n1张"));
        // Only two cells appear, not three. The gallery shows one folder's photos, here the two in
        // Camera.
        List<View> marks = marks(host, gallery);
        assertEquals(2, marks.size());
        for (View m : marks) m.performClick();
        host.pump(100);
        assertTrue(Ui.texts(gallery).contains("已选择2张"));
        Ui.tap(host, gallery, text(R.string.str_constant_confirm));
        GalleryView form = host.page(QuestionSendFgm.class).getView().findViewById(R.id.gv_app_img);
        // Two picked photos plus the "+" cell.
        assertTrue(host.waitFor(() -> form.getChildCount() == 3));
        View again = openGallery(host);
        List<View> more = marks(host, again);
        more.get(0).performClick();
        more.get(1).performClick();
        // The second mark in the reopened gallery gives the str_app_text36 toast with argument 1,
        // because the form already holds two photos.
        assertEquals(String.format(text(R.string.str_app_text36), "1"), ShadowToast.getTextOfLatestToast());
    }

    /** How many of the form's photos the server has taken (its upload replies arrived). */
    private static int uploads(AppHost host) {
        try {
            // The field is declared on BaseCreateFgm, so it is looked up there. getDeclaredField
            // on QuestionSendFgm would not find an inherited field.
            Field f = BaseCreateFgm.class.getDeclaredField("uploadedImages");
            f.setAccessible(true);
            String names = f.get(host.page(QuestionSendFgm.class)).toString();
            // The field holds comma-separated names. "".split(",") yields one empty element, so
            // the empty case is handled first. For example, "a.jpg,b.jpg" counts as 2.
            return names.isEmpty() ? 0 : names.split(",").length;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void deletedPhotoIsNotPosted() throws Exception {
        AppHost host = toAsk();
        photo("Camera", "a.jpg");
        toForm(host);
        String title = "删掉的照片 " + System.nanoTime();
        host.<EditText>view(R.id.et_app_describe).setText(title);
        View gallery = openGallery(host);
        marks(host, gallery).get(0).performClick();
        Ui.tap(host, gallery, text(R.string.str_constant_confirm));
        GalleryView form = host.page(QuestionSendFgm.class).getView().findViewById(R.id.gv_app_img);
        assertTrue(host.waitFor(() -> form.getChildCount() == 2 && uploads(host) == 1));
        // A long click on the photo cell offers deletion. Deleting it leaves only the "+" cell.
        form.getChildAt(0).performLongClick();
        host.pump(100);
        Ui.tap(host, host.current().getWindow().getDecorView(), text(R.string.str_constant_del));
        assertEquals(1, form.getChildCount());
        host.click(R.id.btn_app_submit);
        assertTrue(host.waitFor(() -> text(R.string.str_app_question_submit).equals(ShadowToast.getTextOfLatestToast())));
        // The photo had already uploaded, yet the posted piclist is empty, so deleting also drops
        // its uploaded name.
        assertEquals("", posted("title", title).getString("piclist"));
    }

    @Test
    public void reopenedFolderKeepsSelection() throws Exception {
        AppHost host = toAsk();
        photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");
        toForm(host);
        View gallery = openGallery(host);
        marks(host, gallery).get(0).performClick();
        // Marking a photo selects the choice button in the same cell.
        assertTrue(((View) marks(host, gallery).get(0).getParent()).findViewById(R.id.btn_gallery_choice).isSelected());
        host.click(R.id.btnChoice);
        host.waitFor(() -> Ui.texts(gallery.findViewById(R.id.lv_um_photo_directory)).contains("Camera"));
        Ui.tap(host, gallery.findViewById(R.id.lv_um_photo_directory), "Camera");
        // After reopening Camera from the folder list, the first photo is still marked. This tap
        // unmarks it, giving a count of 0 rather than 1.
        marks(host, gallery).get(0).performClick();
        assertTrue(Ui.texts(gallery).contains("已选择0张"));
    }

    @Test
    public void sameNamedPhotosFromTwoFolders() throws Exception {
        AppHost host = toAsk();
        for (String folder : new String[]{"Camera", "Screenshots"}) {
            // Both files are named a.jpg, and only their widths (600 and 800) tell them apart.
            // They are added to PHOTOS directly because photo() always writes 1200×900.
            File file = Ui.jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder + "/a.jpg"), folder.equals("Camera") ? 600 : 800, 300);
            Ui.Media.PHOTOS.add(file.getAbsolutePath());
        }
        toForm(host);
        String title = "两张同名照片 " + System.nanoTime();
        host.<EditText>view(R.id.et_app_describe).setText(title);
        View gallery = openGallery(host);
        marks(host, gallery).get(0).performClick();
        host.click(R.id.btnChoice);
        host.waitFor(() -> Ui.texts(gallery.findViewById(R.id.lv_um_photo_directory)).contains("Screenshots"));
        Ui.tap(host, gallery.findViewById(R.id.lv_um_photo_directory), "Screenshots");
        marks(host, gallery).get(0).performClick();
        Ui.tap(host, gallery, text(R.string.str_constant_confirm));
        GalleryView form = host.page(QuestionSendFgm.class).getView().findViewById(R.id.gv_app_img);
        // Two photos, two upload replies, plus the "+" cell.
        assertTrue(host.waitFor(() -> form.getChildCount() == 3 && uploads(host) == 2));
        host.click(R.id.btn_app_submit);
        assertTrue(host.waitFor(() -> text(R.string.str_app_question_submit).equals(ShadowToast.getTextOfLatestToast())));
        List<Integer> widths = new ArrayList<>();
        // Downloads each posted link and decodes its width. Finding both 600 and 800 shows that
        // neither same-named upload replaced the other.
        for (String link : posted("title", title).getString("piclist").split(","))
            try (java.io.InputStream in = new java.net.URL(link).openStream()) {
                widths.add(android.graphics.BitmapFactory.decodeStream(in).getWidth());
            }
        assertTrue(widths.toString(), widths.contains(600) && widths.contains(800));
    }

    /**
     * Reads a field declared on the object's own class, so inherited fields are not found.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Submit before a recording asks for one; a clip that did not upload (the microphone wrote none) says so. */
    @Test
    public void askByVoiceWithoutClip() throws Exception {
        AppHost host = toAsk();
        host.click(R.id.v_app_question_record);
        assertTrue(host.waitFor(() -> host.page(QuestionRecordFgm.class) != null));
        host.click(R.id.btn_app_submit);
        // Submitting before any recording is refused with a toast, without waiting for the server.
        assertEquals("请点击录音", ShadowToast.getTextOfLatestToast());
        // Removes any clip left by an earlier test. The shadow recorder writes no file, so the
        // press and release below leave no clip.
        new File(Constant.resolveTempPath("record.wav")).delete();
        View mic = host.view(R.id.iv_app_record);
        // A press at event time 0 and a release at 100 ms make one recording.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        host.click(R.id.btn_app_submit);
        // With no clip, submitting ends in the failure toast once the app's attempt completes.
        assertTrue(host.waitFor(() -> text(R.string.str_app_question_fail).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void askByVoice() throws Exception {
        AppHost host = toAsk();
        host.click(R.id.v_app_question_record);
        assertTrue(host.waitFor(() -> host.page(QuestionRecordFgm.class) != null));
        View mic = host.view(R.id.iv_app_record);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        String path = Constant.resolveTempPath("record.wav");
        // The fragment's recorder field holds an object whose own recorder field is the
        // MediaRecorder.
        Object recorder = field(field(host.page(QuestionRecordFgm.class), "recorder"), "recorder");
        ShadowMediaRecorder shadow = shadowOf((android.media.MediaRecorder) recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(path, shadow.getOutputPath());
        byte[] voice = "RIFF-voice-clip".getBytes();
        // The shadow recorder writes no file, so the clip bytes are written here before release.
        Files.write(new File(path).toPath(), voice); // what the microphone would have written
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        // Releasing the mic stops and releases the recorder, and shows the play button.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertEquals(View.VISIBLE, host.view(R.id.tv_app_play).getVisibility());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, s) -> players.add(s));
        // The shadow player needs media info for a data source before it can play it: 1000 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        host.click(R.id.tv_app_play);
        // The most recently created player was given the recording's path and started.
        assertEquals(DataSource.toDataSource(path), players.get(players.size() - 1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        host.click(R.id.btn_app_submit);
        assertTrue(host.waitFor(() -> text(R.string.str_app_question_submit).equals(ShadowToast.getTextOfLatestToast())));
        JSONObject q = posted("sound", "record.wav");
        assertNotNull(q);
        java.net.URLConnection c = new java.net.URL(q.getString("sound")).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            // The downloaded sound must equal the written bytes, so the clip was uploaded
            // unchanged.
            assertArrayEquals(voice, in.readAllBytes());
        }
    }
}
