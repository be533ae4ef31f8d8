/*
 * Covers the questions tab through AppHost against the server data that AppHost.server() exposes.
 * The tests cover the question list and voice playback under ShadowMediaPlayer, posting comments
 * with blank, plain and emoji input, a guest being sent to login, the doctor list and one doctor's
 * questions, search with its "more" page and late replies, and calling the service line. The
 * static row helper finds a list row by the entity its adapter holds rather than by text, and
 * toSearch opens the search page from the questions tab. The tall screen qualifier lets each list
 * lay out more rows, and reset clears the media player's static state after every test.
 */
package com.ellavo;

import android.app.Fragment;
import android.content.Intent;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ellavo.entity.CommentEntity;
import com.ellavo.entity.QuestionEntity;
import com.ellavo.entity.UserEntity;
import com.ellavo.fragment.LoginFgm;
import com.ellavo.fragment.MasterListFgm;
import com.ellavo.fragment.QuestionAskFgm;
import com.ellavo.fragment.QuestionCallFgm;
import com.ellavo.fragment.QuestionDoctorDetailFgm;
import com.ellavo.fragment.QuestionDoctorListFgm;
import com.ellavo.fragment.QuestionFilterFgm;
import com.ellavo.fragment.QuestionMasterFilterFgm;
import com.ellavo.fragment.SearchCategoryFgm;
import com.ellavo.fragment.SearchFgm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Questions, comments, doctors, search and the service line. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class QuestionJobsTest {

    /** Waits for a list of the class on the current page that has a row matching, and returns that row. */
    static <T> View row(AppHost host, Class<? extends Fragment> page, Class<T> item, Predicate<T> match) {
        // A one-element array lets the lambda hand the matched row back out.
        View[] found = new View[1];
        host.waitFor(() -> {
            for (Fragment f : Ui.onPage(host, page)) {
                // Every matching fragment on the page is searched, so nested lists of the same
                // page class are all tried.
                ListView list = f.getView().findViewById(R.id.lv_app);
                // Only rows that are laid out as children are checked, so rows below the screen
                // are not seen; the tall screen in @Config widens that range.
                for (int i = 0; i < list.getChildCount(); i++) {
                    // The child is mapped back to its adapter position, so the match works on the
                    // data item even when header views shift the child indices.
                    Object o = list.getItemAtPosition(list.getPositionForView(list.getChildAt(i)));
                    // The assignment inside the return yields true once a row is stored, which
                    // ends the wait.
                    if (item.isInstance(o) && match.test(item.cast(o))) return (found[0] = list.getChildAt(i)) != null;
                }
            }
            return false;
        });
        // The waitFor result is ignored; found[0] decides instead, and the error names the current
        // page and all the text it shows.
        if (found[0] == null) throw new AssertionError("no such row on " + host.current() + ":\n" + host.shows());
        return found[0];
    }

    /** From the questions tab to the search page; returns its root view. */
    private static View toSearch(AppHost host) {
        // Clicks the top bar icon directly, then waits until the search category page exists
        // before returning its root.
        host.page(QuestionFilterFgm.class).getView().findViewById(R.id.btn_app_topbar_right_ic1).performClick();
        assertTrue(host.waitFor(() -> host.page(SearchCategoryFgm.class) != null));
        return host.page(SearchCategoryFgm.class).getRootView();
    }

    @After
    public void reset() {
        // Runs after every test so that registered media info and the create listener do not leak
        // into the next test.
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void questionsListAndVoicePlay() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer the app creates from now on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppHost host = new AppHost().toIndex();
        View first = row(host, QuestionDoctorListFgm.class, QuestionEntity.class, q -> "1".equals(q.id));
        assertTrue(Ui.texts(first).contains("最近胃胀，饭后更明显"));
        View voice = row(host, QuestionDoctorListFgm.class, QuestionEntity.class, q -> "2".equals(q.id) && q.isSound());
        // The file URL is built on the configured API host; addMediaInfo registers it with a 1000
        // ms duration and no preparation delay, so the player can prepare and start at once.
        String url = com.ellavo.config.ApiConfig.getHost() + "/upload/sound/q2.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        voice.findViewById(R.id.v_app_sound).performClick();
        host.pump(100);
        // One tap creates exactly one player, which plays the question's file and has reached
        // STARTED.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void questionCommentsAndPosting() {
        AppHost host = Ui.loggedIn();
        row(host, QuestionDoctorListFgm.class, QuestionEntity.class, q -> "1".equals(q.id)).performClick();
        host.pump(100);
        View header = Ui.await(host, QuestionDoctorDetailFgm.class, "最近胃胀，饭后更明显");
        row(host, QuestionDoctorDetailFgm.class, CommentEntity.class, c -> c.content.startsWith("饭后胃胀可以灸中脘"));
        // The discuss button opens the bottom input bar that this test later expects to be hidden
        // again.
        header.findViewById(R.id.btn_app_discuss).performClick();
        host.pump(100);
        assertEquals(View.VISIBLE, host.view(R.id.lyo_app_bottom).getVisibility());
        EditText input = host.view(R.id.et_app_input);
        int before = host.page(QuestionDoctorDetailFgm.class).getView().<ListView>findViewById(R.id.lv_app).getCount();
        // Text of spaces only must not post: after a 500 ms pump the comment count is unchanged.
        input.setText("   ");
        host.click(R.id.btn_app_send);
        host.pump(500);
        assertEquals(before, host.page(QuestionDoctorDetailFgm.class).getView().<ListView>findViewById(R.id.lv_app).getCount());
        // The nanoTime suffix makes the comment unique, so it cannot match a comment posted
        // earlier to the same server data.
        String comment = "灸后感觉好多了 " + System.nanoTime();
        input.setText(comment);
        host.click(R.id.btn_app_send);
        View posted = row(host, QuestionDoctorDetailFgm.class, CommentEntity.class, c -> comment.equals(c.content));
        assertTrue(Ui.texts(posted).contains(comment));
        // A successful post hides the input bar again.
        assertEquals(View.GONE, host.view(R.id.lyo_app_bottom).getVisibility());
    }

    /** On a question with a full page of comments, the reload after a post starts again at the first comment. */
    @Test
    public void postingReloadsFirstPage() throws Exception {
        // Ten comments are added to question 6 before the app starts, each with its own id and a
        // creation time one millisecond apart, giving the question a full page.
        JSONArray comments = AppHost.server().data().getJSONArray("comments");
        for (int i = 0; i < 10; i++)
            comments.put(new JSONObject().put("id", "6-" + i).put("qid", "6").put("commentid", "").put("type", "0").put("userid", "2001")
                    .put("username", "王明远").put("content", "风池在颈后发际凹陷处 " + i).put("time_create", 1715400000000L + i));
        AppHost host = Ui.loggedIn();
        // The question is opened from a search for its keyword rather than from the question list.
        View root = toSearch(host);
        Ui.search(host, root, "颈椎");
        assertTrue(host.waitFor(() -> Ui.texts(root).contains("颈椎不舒服，风池穴怎么找？")));
        Ui.tap(host, root, "颈椎不舒服，风池穴怎么找？");
        Ui.await(host, QuestionDoctorDetailFgm.class, "风池在颈后发际凹陷处 0").findViewById(R.id.btn_app_discuss).performClick();
        ListView list = host.page(QuestionDoctorDetailFgm.class).getView().findViewById(R.id.lv_app);
        // Keeps the current adapter, so that a reload can be detected when the list gets a new
        // one.
        Object shown = list.getAdapter();
        host.<EditText>view(R.id.et_app_input).setText("灸风池后头不晕了 " + System.nanoTime());
        host.click(R.id.btn_app_send);
        assertTrue(host.waitFor(() -> list.getAdapter() != shown));
        // After the reload the first of the ten comments shows again, so the list starts over at
        // the first page.
        row(host, QuestionDoctorDetailFgm.class, CommentEntity.class, c -> c.content.equals("风池在颈后发际凹陷处 0"));
    }

    @Test
    public void commentWithEmoji() {
        AppHost host = Ui.loggedIn();
        row(host, QuestionDoctorListFgm.class, QuestionEntity.class, q -> "1".equals(q.id)).performClick();
        host.pump(100);
        Ui.await(host, QuestionDoctorDetailFgm.class, "最近胃胀，饭后更明显").findViewById(R.id.btn_app_discuss).performClick();
        host.click(R.id.btn_app_emoji);
        GridView panel = (GridView) host.<ViewGroup>view(R.id.smv_app_smile).getChildAt(0);
        // Taps the first cell of the emoji grid's first page.
        panel.performItemClick(panel.getChildAt(0), 0, 0);
        EditText input = host.view(R.id.et_app_input);
        // The emoji goes into the text as one character covered by a single ImageSpan, and that
        // character is what gets posted.
        assertEquals("\ue415", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, 1, ImageSpan.class).length);
        host.click(R.id.btn_app_send);
        row(host, QuestionDoctorDetailFgm.class, CommentEntity.class, c -> "\ue415".equals(c.content));
    }

    @Test
    public void guestCommentGetsLoginPage() {
        AppHost host = new AppHost().toIndex();
        row(host, QuestionDoctorListFgm.class, QuestionEntity.class, q -> "1".equals(q.id)).performClick();
        host.pump(100);
        Ui.await(host, QuestionDoctorDetailFgm.class, "最近胃胀").findViewById(R.id.btn_app_discuss).performClick();
        // A guest's discuss tap opens the login page in place of the question detail.
        assertTrue(host.waitFor(() -> host.page(LoginFgm.class) != null));
        assertNull(host.page(QuestionDoctorDetailFgm.class));
    }

    @Test
    public void doctorsAndOneDoctorsQuestions() {
        AppHost host = new AppHost().toIndex();
        // filter2 is the doctors tab and filter1 the questions tab; switching away and back checks
        // that the doctor list shows again.
        host.click(R.id.btn_app_filter2);
        View doctor = row(host, MasterListFgm.class, UserEntity.class, u -> "2001".equals(u.getId()));
        assertTrue(Ui.texts(doctor).contains("王明远"));
        row(host, MasterListFgm.class, UserEntity.class, u -> "2003".equals(u.getId()));
        host.click(R.id.btn_app_filter1);
        row(host, QuestionDoctorListFgm.class, QuestionEntity.class, q -> "1".equals(q.id));
        host.click(R.id.btn_app_filter2);
        doctor = row(host, MasterListFgm.class, UserEntity.class, u -> "2001".equals(u.getId()));
        doctor.performClick();
        host.pump(100);
        // Tapping a doctor opens a filter page headed by the doctor's title, with that doctor's
        // questions below.
        Ui.await(host, QuestionMasterFilterFgm.class, "主任医师");
        row(host, QuestionDoctorListFgm.class, QuestionEntity.class, q -> "1".equals(q.id));
        for (QuestionDoctorListFgm f : Ui.onPage(host, QuestionDoctorListFgm.class)) {
            ListView list = f.getView().findViewById(R.id.lv_app);
            // Uses getCount rather than the child count, so every loaded question is checked and
            // not only the rows on screen.
            for (int i = 0; i < list.getCount(); i++) {
                Object q = list.getItemAtPosition(i);
                // Each question in that list belongs to doctor 2001.
                if (q instanceof QuestionEntity) assertEquals("2001", ((QuestionEntity) q).pid);
            }
        }
    }

    /** The search shows four hits of each kind; a kind's "more" lists all of its hits, and a keyword typed there its own. */
    @Test
    public void searchDoctorsAndQuestions() {
        AppHost host = new AppHost().toIndex();
        View root = toSearch(host);
        // A keyword of spaces only is refused with the toast text from str_app_text45.
        Ui.search(host, root, "  ");
        assertEquals(Ui.text(R.string.str_app_text45), ShadowToast.getTextOfLatestToast());
        Ui.search(host, root, "明");
        // The waitFor result is not asserted; the assertions below fail if either hit is missing.
        host.waitFor(() -> Ui.texts(root).contains("王明远") && Ui.texts(root).contains("饭后更明显"));
        // Doctor hits and question hits show in their own sections of the search page.
        assertTrue(Ui.texts(root.findViewById(R.id.lyo_app_master)).contains("王明远"));
        assertTrue(Ui.texts(root.findViewById(R.id.lyo_app_question)).contains("最近胃胀，饭后更明显"));
        assertFalse(Ui.texts(root).contains("李秀芳"));
        Ui.tap(host, root, "最近胃胀，饭后更明显，可以艾灸哪些穴位？");
        Ui.await(host, QuestionDoctorDetailFgm.class, "饭后胃胀可以灸中脘");
        // Going back returns to the search page, so root is still the page that the next search
        // uses.
        host.current().onBackPressed();
        host.pump(100);

        Ui.search(host, root, "艾灸");
        // The keyword has more than four question hits, so the question section's "more" link
        // becomes visible.
        assertTrue(host.waitFor(() -> root.findViewById(R.id.tv_app_question_more).getVisibility() == View.VISIBLE));
        host.tap(root.findViewById(R.id.tv_app_question_more));
        View more = Ui.await(host, SearchFgm.class, "膝盖怕冷，艾灸足三里有用吗？");
        // Matching the five titles as one block pins their order and shows that no other text
        // comes between them.
        Ui.assertShows(more, "\n最近胃胀，饭后更明显，可以艾灸哪些穴位？\n艾灸后口干舌燥正常吗？\n孩子三岁，经常腹泻，能做艾灸吗？\n"
                + "腰痛多年，艾灸肾俞每次多长时间合适？\n膝盖怕冷，艾灸足三里有用吗？\n\n");
        // A keyword searched on the "more" page replaces its hits, and none of the earlier
        // keyword's hits remain.
        Ui.search(host, more, "颈椎");
        assertTrue(host.waitFor(() -> Ui.texts(more).contains("颈椎不舒服，风池穴怎么找？")));
        assertFalse(Ui.texts(more).contains("艾灸"));
    }

    /** Replies to the keyword before come in after the next search: only the newest keyword's hits show. */
    @Test
    public void searchShowsOnlyTheNewestKeyword() {
        AppHost host = new AppHost().toIndex();
        View root = toSearch(host);
        ((EditText) root.findViewById(R.id.et_app_search)).setText("腹泻");
        ((EditText) root.findViewById(R.id.et_app_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.search(host, root, "明");
        assertTrue(host.waitFor(() -> Ui.texts(root).contains("王明远") && Ui.texts(root).contains("饭后更明显")));
        // The message prints the page's texts if a hit for the earlier keyword got through.
        assertFalse(Ui.texts(root), Ui.texts(root).contains("腹泻"));
    }

    @Test
    public void callServiceLine() {
        AppHost host = Ui.loggedIn();
        // The add button opens the ask page, which links to the service line page.
        host.click(R.id.btn_app_add);
        assertTrue(host.waitFor(() -> host.page(QuestionAskFgm.class) != null));
        host.click(R.id.v_app_question_call);
        assertTrue(host.waitFor(() -> host.page(QuestionCallFgm.class) != null));
        host.click(R.id.btn_app_call);
        // host.outside records the intents the app sends out; the last one is the call.
        Intent call = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10000000000", call.getDataString());
    }
}
