/*
 * Runs the acupoint tab as a user would. Each test starts from a new AppHost on the index page,
 * opens the tab, and then either walks a category header to its list and one point's detail, or
 * searches by keyword and opens a hit. Assertions compare the newline-joined texts from Ui.texts,
 * so an expected value like "百会\n风池\n" checks both order and adjacency. Results from the server
 * arrive later, so the tests poll with host.waitFor, which pumps the UI thread for up to 20 s.
 */
package com.ellavo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavo.fragment.AcupointDetailFgm;
import com.ellavo.fragment.AcupointListFgm;
import com.ellavo.fragment.AcupointSearchFgm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class AcupointJobsTest {

    /**
     * Clicks the bottom-bar acupoint entry. Passing a category header's text to Ui.await ties the
     * returned search-fragment view to the loaded categories, not to an empty tab.
     */
    private static View acupointTab(AppHost host) {
        host.click(R.id.lyo_app_bottom_acupoint);
        return Ui.await(host, AcupointSearchFgm.class, "头颈部");
    }

    /** A category header lists its points; a point's detail shows the fields of its JSON content. */
    @Test
    public void categoryListAndDetail() {
        AppHost host = new AppHost().toIndex();
        View tab = acupointTab(host);
        // Both names must be adjacent and in this order in the header grid.
        assertTrue(Ui.texts(tab), Ui.texts(tab).contains("百会\n风池\n"));
        // This point belongs to the same category and is shown by the full list below. The header
        // holds only part of the category.
        assertFalse("only top points in the header grid", Ui.texts(tab).contains("大椎"));

        Ui.tap(host, tab, "头颈部");
        View list = Ui.await(host, AcupointListFgm.class, "大椎");
        Ui.tap(host, list, "大椎");
        View detail = Ui.await(host, AcupointDetailFgm.class, "GV14");
        String shows = Ui.texts(detail);
        for (String field : new String[]{"督脉", "脊柱区，第7颈椎棘突下凹陷中，后正中线上。", "发热、感冒、颈项强痛。",
                "低头时颈后最高的骨头下方。", "受寒感冒初起时灸之。", "温和灸，45℃，每次15分钟"})
            assertTrue(field + " in " + shows, shows.contains(field));
        // The detail page's top bar carries the point's name.
        assertEquals("大椎", ((TextView) detail.findViewById(R.id.tv_app_topbar_name)).getText().toString());
        // The picture loads after the texts, so its drawable is polled rather than read once.
        ImageView picture = detail.findViewWithTag("getUrl");
        assertTrue("穴位图 loaded", host.waitFor(() -> picture.getDrawable() != null));
    }

    /** Hits fill the grid, a new keyword replaces them, none shows its toast, blank is refused, a hit opens. */
    @Test
    public void searchByName() {
        AppHost host = new AppHost().toIndex();
        View tab = acupointTab(host);
        View grid = tab.findViewById(R.id.rv_app_search);

        // This keyword matches several names, and the hits arrive asynchronously.
        Ui.search(host, tab, "俞");
        assertTrue(host.waitFor(() -> Ui.texts(grid).contains("肾俞")));
        assertTrue(Ui.texts(grid), Ui.texts(grid).contains("关元俞") && Ui.texts(grid).contains("肺俞"));

        Ui.search(host, tab, "关元");
        // Waiting until an earlier hit is gone, then comparing the whole grid, shows that the new
        // hits replace the old ones rather than being added to them.
        assertTrue(host.waitFor(() -> !Ui.texts(grid).contains("肾俞")));
        assertEquals("关元\n关元俞\n", Ui.texts(grid));

        // A keyword with no match gives a toast and leaves the grid empty.
        Ui.search(host, tab, "不存在");
        assertTrue(host.waitFor(() -> "无结果".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", Ui.texts(grid));

        // Refills the grid first, so the blank keyword below can be shown to leave existing hits
        // untouched.
        Ui.search(host, tab, "关元");
        assertTrue(host.waitFor(() -> Ui.texts(grid).contains("关元俞")));
        // A whitespace-only keyword is refused. Its toast is asserted without waitFor.
        Ui.search(host, tab, "   ");
        assertEquals(host.current().getString(R.string.str_app_text92), ShadowToast.getTextOfLatestToast());
        assertEquals("a refused keyword keeps the hits", "关元\n关元俞\n", Ui.texts(grid));

        Ui.tap(host, grid, "关元俞");
        View detail = Ui.await(host, AcupointDetailFgm.class, "BL26");
        assertTrue(Ui.texts(detail), Ui.texts(detail).contains("腰骶部冷痛时灸之。"));
    }
}
