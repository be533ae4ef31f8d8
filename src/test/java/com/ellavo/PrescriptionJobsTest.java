/*
 * Drives the prescription screens end to end through an AppHost. The tests add a disease's
 * prescription to the Local list and delete it by long press, check the save checks on the My list
 * before saving, and send a prescription to the device page. The shared host is created lazily by
 * openPrescriptions unless a test builds it first, as the device test does after saving entities.
 * Helpers read the two lists, a list row and the device checklist dialog through the views, while
 * stored() reads the SQLite rows by their type column.
 */
package com.ellavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavo.entity.AiJiuEntity;
import com.ellavo.entity.AiLiaoEntity;
import com.ellavo.fragment.AiLiaoFgm;
import com.ellavo.fragment.ChuFangFilterFgm;
import com.ellavo.fragment.ChuFangListFgm;
import com.ellavo.fragment.DiseaseDetailFgm;
import com.ellavo.fragment.DiseaseListFgm;
import com.ellavo.fragment.LiaoFaCreateFgm;
import com.ellavo.fragment.SubjectCategoryFgm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sqlite.DbEntity;

/** Prescriptions, Local and My, and sending one to the device page. */
@RunWith(AppRunner.class)
public class PrescriptionJobsTest {
    /**
     * Null until openPrescriptions or the test itself builds it; JUnit 4 makes a fresh test
     * instance for each test method, so no host carries over from one test to the next.
     */
    private AppHost host;

    @Test
    public void localPrescriptionAddedFromDiseaseThenDeleted() {
        openPrescriptions();
        // List 0 is the Local tab; its add button leads through the subject categories to a
        // disease.
        host.tap(lists().get(0).findView(R.id.btn_app_add));
        Ui.tap(host, Ui.await(host, SubjectCategoryFgm.class, "神志病"), "神志病");
        Ui.tap(host, Ui.await(host, DiseaseListFgm.class, "失眠"), "失眠");
        View detail = Ui.await(host, DiseaseDetailFgm.class, "失眠");
        // The add button on the disease detail must be visible when the detail is reached from the
        // Local list.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_app_add).getVisibility());
        host.tap(detail.findViewById(R.id.btn_app_add));
        View local = Ui.await(host, ChuFangListFgm.class, "失眠");
        // Ui.texts ends each visible TextView with a newline, so this block is the new row's name,
        // description and acupoint text, in that order.
        assertTrue(Ui.texts(local).contains("失眠\n经常不能获得正常睡眠。\n百会;三阴交\n"));
        // Local prescriptions are stored with type 0, and the My ones in the next test with type
        // 1.
        assertEquals(1, stored("type=0").size());

        row(0, "失眠").performLongClick();
        host.pump(100);
        // The long press opens a confirmation shown inside the window's content view; overlay
        // climbs from its message up to the child of android.R.id.content that holds the dialog's
        // buttons.
        View dialog = Ui.overlay(Ui.find(host.current().findViewById(android.R.id.content), "确定删除该处方吗？"));
        host.tap(dialog.findViewById(R.id.btn_app_confirm));
        // Confirming removes both the stored row and its row in the Local list.
        assertEquals(0, stored("type=0").size());
        assertFalse(Ui.texts(lists().get(0).getRootView()).contains("失眠"));
    }

    @Test
    public void ownPrescriptionIsCheckedThenSaved() {
        openPrescriptions();
        // Switches to the My tab; list 1 is the My list.
        Ui.tap(host, host.page(ChuFangFilterFgm.class).getRootView(), "我的处方");
        host.tap(lists().get(1).findView(R.id.btn_app_add));
        LiaoFaCreateFgm create = host.page(LiaoFaCreateFgm.class);
        View save = create.findView(R.id.btn_app_topbar_right_txt);
        // Saving with nothing filled in shows toasts in a fixed order: acupoints first, then the
        // name, then the description, each only once the previous field is filled.
        host.tap(save);
        assertEquals("请添加穴位", ShadowToast.getTextOfLatestToast());
        host.tap(create.findView(R.id.btn_app_add));
        ((EditText) host.view(R.id.et_dialog_input)).setText("足三里");
        host.tap(Ui.overlay(host.view(R.id.et_dialog_input)).findViewById(R.id.btn_app_confirm));
        host.tap(save);
        assertEquals("请输入处方名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findView(R.id.et_app_chufang_name)).setText("健脾方");
        host.tap(save);
        assertEquals("请输入处方简介", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findView(R.id.et_app_chufang_intro)).setText("每日一次");
        host.tap(save);
        // The list refreshes after the create page saves, so the test polls until the new row's
        // name, description and acupoint appear.
        assertTrue(host.waitFor(() -> Ui.texts(lists().get(1).getRootView()).contains("健脾方\n每日一次\n足三里\n")));
        assertEquals(1, stored("type=1").size());
    }

    @Test
    public void planSentToDeviceReplacesChecklistAndKeepsTicks() {
        // Built without toIndex so that entities can be saved before the app starts and reads
        // them.
        host = new AppHost();
        // The saved AiJiuEntity is what the device page's checklist starts from: one row per
        // ';'-separated acupoint, all unticked.
        AiJiuEntity old = new AiJiuEntity();
        old.setName("旧处方");
        old.setXuewei("甲;乙;丙");
        old.save();
        AiLiaoEntity local = new AiLiaoEntity();
        local.setName("失眠");
        local.setXuewei("百会;三阴交");
        local.save();
        host.toIndex();
        host.click(R.id.v_app_bottom_ailiao);
        assertEquals(Arrays.asList("甲 未灸", "乙 未灸", "丙 未灸"), checklist());
        // Reuses the host built above, because openPrescriptions only creates one when the field
        // is null.
        openPrescriptions();

        // The row's send button hands the prescription to the device page and closes the
        // prescription list.
        host.tap(row(0, "失眠").findViewById(R.id.btn_app_aijiu));
        assertTrue(host.waitFor(() -> host.page(ChuFangListFgm.class) == null));
        // The sent prescription replaces the old checklist entirely, and every row starts
        // unticked.
        assertEquals(Arrays.asList("百会 未灸", "三阴交 未灸"), checklist());
        host.tap(rows().getChildAt(0).findViewById(R.id.checkBox));
        assertEquals(Arrays.asList("百会 已灸", "三阴交 未灸"), checklist());

        // Takes pages off the end of host.pages and runs each through pause, stop and destroy, so
        // the next AppHost starts with no views left over and can only show the ticks that were
        // stored.
        for (int i = host.pages.size() - 1; i >= 0; i--) host.pages.remove(i).pause().stop().destroy();
        host = new AppHost().toIndex();
        host.click(R.id.v_app_bottom_ailiao);
        assertEquals(Arrays.asList("百会 已灸", "三阴交 未灸"), checklist());
    }

    private void openPrescriptions() {
        if (host == null) host = new AppHost().toIndex();
        host.click(R.id.v_app_bottom_ailiao);
        host.tap(host.page(AiLiaoFgm.class).findView(R.id.v_app_chufang));
        Ui.await(host, ChuFangFilterFgm.class, "我的处方");
    }

    /** The Local and the My list, in tab order. */
    private List<ChuFangListFgm> lists() {
        return Ui.onPage(host, ChuFangListFgm.class);
    }

    /** The row of the list (0 Local, 1 My) that shows the text. */
    private View row(int list, String text) {
        // Climbs from the matching TextView until its parent is the list view, which yields the
        // whole list item; if no visible view shows exactly the text, find returns null and this
        // fails.
        View row = Ui.find(lists().get(list).getRootView(), text);
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        return row;
    }

    /** The device page's checklist as its dialog shows it: "acupoint state" per row. */
    private List<String> checklist() {
        // Taps the top bar icon on every call, so the dialog is reopened and rebuilt each time it
        // is read.
        host.tap(host.page(AiLiaoFgm.class).findView(R.id.btn_app_topbar_right_ic1));
        ViewGroup rows = rows();
        List<String> shown = new ArrayList<>();
        // Each row reads as "label state", for example "百会 未灸", with the state taken from the
        // checkbox's own text.
        for (int i = 0; i < rows.getChildCount(); i++)
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_jiuxue)).getText() + " "
                    + ((CheckBox) rows.getChildAt(i).findViewById(R.id.checkBox)).getText());
        return shown;
    }

    private ViewGroup rows() {
        // Looked up through the activity rather than the page's view, so rows in the dialog shown
        // over the window are found.
        return host.page(AiLiaoFgm.class).getActivity().findViewById(R.id.lyo_chufang);
    }

    /**
     * The where is a raw SQL condition such as "type=0", passed as is to DbEntity.queryWhere.
     */
    private static List<AiLiaoEntity> stored(String where) {
        return DbEntity.queryWhere(AiLiaoEntity.class, where);
    }

}
