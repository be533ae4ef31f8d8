/*
 * Follows the cure search page, reached from the discover tab, through its ways to a disease: by
 * subject, by body part, by disease category and by keyword search. Each test builds its own host
 * on the index page, and cure brings it to the search page. Pages are awaited by a text they must
 * show, and Ui.texts joins a view's texts with newlines for exact checks.
 */
package com.ellavo;

import android.view.MotionEvent;
import android.view.View;

import com.ellavo.fragment.AcupointDetailFgm;
import com.ellavo.fragment.CaseListFgm;
import com.ellavo.fragment.ContentFgm;
import com.ellavo.fragment.CureAboutListFgm;
import com.ellavo.fragment.CureFilterFgm;
import com.ellavo.fragment.DiscoverFgm;
import com.ellavo.fragment.DiseaseDetailFgm;
import com.ellavo.fragment.DiseaseListFgm;
import com.ellavo.fragment.IndexFgm;
import com.ellavo.fragment.PartCategoryFgm;
import com.ellavo.fragment.SubjectListFgm;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.ellavo.Ui.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class DiseaseJobsTest {

    /** Discover tab, then its cure entry: the search page with the subject tab showing. */
    private static View cure(AppHost host) {
        host.click(R.id.lyo_app_bottom_discover);
        Ui.tap(host, Ui.await(host, DiscoverFgm.class, "艾灸调理"), "艾灸调理");
        return Ui.await(host, CureFilterFgm.class, "内科");
    }

    /** Subject, its sub-subject, its diseases, then a treatment: its sections and only the day-1 acupoints. */
    @Test
    public void subjectToTreatment() {
        AppHost host = new AppHost().toIndex();
        Ui.tap(host, cure(host), "内科");
        // The sub-subject list is awaited by one entry and another is tapped, so the diseases
        // shown must be 呼吸科's, without 胃痛.
        Ui.tap(host, Ui.await(host, SubjectListFgm.class, "脾胃科"), "呼吸科");
        View diseases = Ui.await(host, DiseaseListFgm.class, "咳嗽");
        assertFalse(Ui.texts(diseases).contains("胃痛"));
        Ui.tap(host, diseases, "感冒");

        View detail = Ui.await(host, DiseaseDetailFgm.class, "感冒是感受风邪引起的常见外感病。");
        assertShows(detail, "鼻塞、流涕、打喷嚏、头痛、怕冷。", "受凉、劳累后正气不足，风寒侵袭。",
                "风寒者怕冷明显，风热者咽痛发热，后者慎灸。", "初起时及早施灸，灸后微汗为佳。");
        // Each acupoint row gives its name, its day, two numbers and a note that is empty for all
        // but the first row; only day-1 rows appear.
        assertEquals("大椎\n第1天\n45\n15\n先灸\n风池\n第1天\n42\n15\n\n合谷\n第1天\n40\n10\n\n",
                Ui.texts(detail.findViewById(R.id.lyo_app_aijiu)));
        // The add button stays hidden on a treatment page reached this way.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_app_add).getVisibility());

        Ui.tap(host, detail, "风池");
        assertShows(Ui.await(host, AcupointDetailFgm.class, "GB20"), "足少阳胆经");
    }

    /** The subject branches: a subject without children opens its diseases, one with a single child skips to it. */
    @Test
    public void subjectShortcuts() {
        AppHost host = new AppHost().toIndex();
        View cure = cure(host);
        Ui.tap(host, cure, "神志病");
        assertShows(Ui.await(host, DiseaseListFgm.class, "失眠"), "头痛");
        // Checked once rather than awaited, since this branch opens no subject list page at all.
        assertNull(host.page(SubjectListFgm.class));

        Ui.tap(host, cure, "儿科");
        assertShows(Ui.await(host, DiseaseListFgm.class, "小儿腹泻"), "小儿厌食");
        // Polled, so the test passes only once no subject list page remains after the host
        // settles.
        assertTrue(host.waitFor(() -> host.page(SubjectListFgm.class) == null));
    }

    /** One press on a body part opens its disease list once. */
    @Test
    public void bodyPartPressOpensOneList() {
        AppHost host = new AppHost().toIndex();
        host.page(IndexFgm.class).showFragment(new PartCategoryFgm());
        View head = Ui.await(host, PartCategoryFgm.class, "头部").findViewById(R.id.tv_app_head);
        // Counted before the press, so the check below shows exactly one page added.
        int pages = host.pages.size();
        // A down, a move at the same point and an up, the events of a plain press.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            head.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        host.pump(100);
        assertEquals(pages + 1, host.pages.size());
        assertTrue(host.page(DiseaseListFgm.class) != null);
    }

    /** The disease-category tab, a category's diseases, one's treatment. */
    @Test
    public void diseaseCategories() {
        AppHost host = new AppHost().toIndex();
        View cure = cure(host);
        // The category tab is found by its string resource text.
        Ui.tap(host, cure, host.current().getString(R.string.str_app_text77));
        Ui.tap(host, Ui.await(host, CureAboutListFgm.class, "慢性病"), "慢性病");
        View cases = Ui.await(host, CaseListFgm.class, "腰痛");
        assertShows(cases, "慢性病", "胃痛", "慢性腹泻", "颈椎病", "肩周炎", "膝关节痛");
        // The list holds only 慢性病's diseases; 感冒, seen under 呼吸科, must not appear.
        assertFalse(Ui.texts(cases).contains("感冒"));
        Ui.tap(host, cases, "腰痛");
        assertShows(Ui.await(host, DiseaseDetailFgm.class, "腰部一侧或两侧疼痛。"), "肾俞\n第1天");
    }

    /** Both grids show hits, a new keyword replaces them, a blank one is refused; a case and a disease open. */
    @Test
    public void searchDiseasesAndCases() {
        AppHost host = new AppHost().toIndex();
        View cure = cure(host);
        // Joins the case grid and the disease grid into one string, read anew on each call so it
        // tracks the latest results.
        Supplier<String> hits = () -> Ui.texts(cure.findViewById(R.id.rv_app_bingli)) + Ui.texts(cure.findViewById(R.id.rv_app_liaofa));
        Ui.search(host, cure, "痛");
        assertTrue(host.waitFor(() -> hits.get().contains("痛经三个月调理记录") && hits.get().contains("膝关节痛")));
        // The trailing newline keeps a hit such as 胃痛 from being matched by a longer title that
        // starts with it.
        for (String hit : new String[]{"胃痛\n", "痛经\n", "腰痛\n", "头痛\n", "胃痛艾灸调理一例\n"})
            assertTrue(hit + " in " + hits.get(), hits.get().contains(hit));

        Ui.search(host, cure, "颈椎");
        // The second search replaces the first results rather than adding to them, so 痛经 is gone.
        assertTrue(host.waitFor(() -> !hits.get().contains("痛经") && hits.get().contains("颈椎病艾灸康复")));
        assertTrue(hits.get(), hits.get().contains("颈椎病\n") && !hits.get().contains("胃痛"));

        // A keyword of only a space is refused with the str_app_text45 toast.
        Ui.search(host, cure, " ");
        assertEquals(host.current().getString(R.string.str_app_text45), ShadowToast.getTextOfLatestToast());

        // The case opens a ContentFgm; the disease is then tapped on the search page, which still
        // holds the results.
        Ui.tap(host, cure, "颈椎病艾灸康复");
        assertShows(Ui.await(host, ContentFgm.class, "男，35岁，长期伏案，颈项僵痛伴头晕。"), "陈志强");
        Ui.tap(host, cure, "颈椎病");
        View detail = Ui.await(host, DiseaseDetailFgm.class, "颈椎退变引起的颈肩部疼痛等症状。");
        assertEquals(View.GONE, detail.findViewById(R.id.btn_app_add).getVisibility());
    }
}
