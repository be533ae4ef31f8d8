/*
 * Drives the device page against an HjtDevice that answers the page's Bluetooth scan and records
 * each frame the app writes to it as a hex string. Each test calls connect first, which builds a
 * fresh AppHost and HjtDevice and fills the fields the helpers read. Two frame kinds are checked:
 * an 88 frame carries each head's minutes and degrees as hex byte pairs in head order, with FFFF
 * for unset heads, and a 77 frame carries one byte per head, 01 running and 00 not, followed by
 * OTHERS.
 */
package com.ellavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellavo.fragment.AiLiaoFgm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import host.HjtDevice;

/** The device page with the HJT stand-in, and the frames it builds and parses. */
@RunWith(AppRunner.class)
public class DeviceJobsTest {
    /**
     * Twelve hex digits that close every 77 frame these tests expect, after the six head bytes.
     */
    private static final String OTHERS = "FFFFFFFFFFFF";
    private HjtDevice hjt;
    private AppHost host;
    private AiLiaoFgm page;

    @Test
    public void deviceConnectsSetsHeadsAndSpeaks() throws Exception {
        connect();
        assertEquals("艾疗（已连接）", text(R.id.tv_app_topbar_name));
        // Head 6 shows as not inserted because connect took it out, so tapping it only toasts and
        // no settings dialog opens.
        assertEquals("未插入灸头", text(R.id.tv1_app_jiutou6));
        host.tap(page.findView(R.id.v_app_jiutou6));
        assertEquals("请插入灸头", ShadowToast.getTextOfLatestToast());
        assertNull("no settings for a head not inserted", host.view(R.id.et_dia_time));

        // Confirm is refused until both values are set, with time checked before temperature, each
        // with its own toast.
        host.tap(page.findView(R.id.v_app_jiutou1));
        host.tap(confirm());
        assertEquals("请设置时间", ShadowToast.getTextOfLatestToast());
        pick(R.id.et_dia_time, 30);
        host.tap(confirm());
        assertEquals("请设置温度", ShadowToast.getTextOfLatestToast());
        pick(R.id.et_dia_temperature, 45);
        confirm().performClick();
        // The loading bar is checked before host.pump advances time, while the page still waits
        // for its second frame.
        assertEquals("loading shows until the second frame", View.VISIBLE, page.findView(R.id.pb_app_loading).getVisibility());
        assertEquals("30分钟 45℃", text(R.id.tv2_app_jiutou1) + " " + text(R.id.tv1_app_jiutou1));
        host.pump(500);
        assertEquals(View.GONE, page.findView(R.id.pb_app_loading).getVisibility());
        // Worked example: 30 minutes and 45 degrees become 1E and 2D in head 1's slot, with FFFF
        // for the other five heads; the 77 frame then marks only head 1 running.
        assertEquals(Arrays.asList("881E2D" + "FFFF".repeat(5), "77010000000000" + OTHERS), hjt.getReceivedFrames());
        assertEquals(Arrays.asList("开始艾灸"), spoken());
        host.pump(200);
        assertEquals("30分钟 45℃", text(R.id.tv2_app_jiutou1) + " " + text(R.id.tv1_app_jiutou1));
        assertTrue(page.findView(R.id.v_app_switch).isSelected());

        // With the sound toggled off, the page speaks 关闭 and gives no start prompt for head 2,
        // which is confirmed without picking new values; the 77 frame now marks heads 1 and 2.
        host.tap(page.findView(R.id.v_app_sound));
        host.tap(page.findView(R.id.v_app_jiutou2));
        host.tap(confirm());
        host.pump(500);
        assertEquals("77010100000000" + OTHERS, last());
        assertEquals("no prompt with the sound off", Arrays.asList("开始艾灸", "关闭"), spoken());
        host.tap(page.findView(R.id.v_app_sound));
        assertEquals("打开", spoken().get(2));

        host.tap(page.findView(R.id.v_app_switch));
        // The main switch sends thirteen F0 bytes, after which both running heads return to 待机.
        assertEquals("F0".repeat(13), last());
        assertTrue(host.waitFor(() -> text(R.id.tv1_app_jiutou1).equals("待机") && text(R.id.tv1_app_jiutou2).equals("待机")));
    }

    @Test
    public void framesPlaceEachHeadInHexAndTheRowTurnsItOff() throws Exception {
        connect();
        host.tap(page.findView(R.id.v_app_jiutou4));
        pick(R.id.et_dia_time, 5);
        pick(R.id.et_dia_temperature, 60);
        host.tap(confirm());
        host.pump(500);
        // Head 4 at 5 minutes and 60 degrees fills the fourth pair as 05 and 3C, with three FFFF
        // pairs before it and two after.
        assertEquals("88" + "FFFF".repeat(3) + "053C" + "FFFF".repeat(2), hjt.getReceivedFrames().get(0));
        assertEquals("77000000010000" + OTHERS, last());
        assertTrue(host.waitFor(() -> page.findView(R.id.tv2_app_jiutou4).isSelected()));
        assertEquals("5分钟 60℃", text(R.id.tv2_app_jiutou4) + " " + text(R.id.tv1_app_jiutou4));
        assertEquals("待机", text(R.id.tv1_app_jiutou3));

        // Tapping a running head reopens its dialog; its switch row sends a 77 frame with every
        // head byte 00, shows 已关闭 at once and 待机 later.
        host.tap(page.findView(R.id.v_app_jiutou4));
        host.view(R.id.lyo_app_switch).performClick();
        assertEquals("77000000000000" + OTHERS, last());
        assertEquals("-- 已关闭", text(R.id.tv2_app_jiutou4) + " " + text(R.id.tv1_app_jiutou4));
        assertTrue(host.waitFor(() -> text(R.id.tv1_app_jiutou4).equals("待机")));
    }

    /** Leaving the device page ends its scan and closes its connection to the device. */
    @Test
    public void leavingThePageReleasesTheDevice() {
        connect();
        assertTrue(hjt.isConnected());
        // Pumping after finish lets the page run its teardown before the checks.
        host.current().finish();
        host.pump();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertFalse(hjt.isConnected());
    }

    /** The device page finds HJT (head 6 not inserted), connects and shows the device's first report.
     * (The host comes first: the app reads its server setting when it is created.) */
    private void connect() {
        host = new AppHost();
        hjt = new HjtDevice();
        // Heads are counted from 0 here, so index 5 is head 6.
        hjt.setInserted(5, false);
        host.toIndex();
        host.click(R.id.v_app_bottom_ailiao);
        page = host.page(AiLiaoFgm.class);
        // The device answers only once the page has registered an LE scan callback with the shadow
        // adapter.
        assertTrue(host.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty()));
        hjt.answerScan();
        // Head 1 showing 待机 marks that the first report has been read.
        assertTrue(host.waitFor(() -> text(R.id.tv1_app_jiutou1).equals("待机")));
    }

    /** Turns the settings dialog's picker for the field to the value, as a user would, and confirms it. */
    private void pick(int field, int value) throws Exception {
        host.tap(host.view(field));
        NumberPicker picker = host.view(R.id.vp_valuepicker_1);
        // NumberPicker.setValue does not notify the change listener, so the test reads the private
        // listener field and calls it itself with the old and new values, as a scroll would.
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        int old = picker.getValue();
        picker.setValue(value);
        ((NumberPicker.OnValueChangeListener) listener.get(picker)).onValueChange(picker, old, value);
        host.tap(Ui.overlay(picker).findViewById(R.id.btn_app_confirm));
    }

    private View confirm() {
        // Found in the overlay holding the time field, so it is only valid while the settings
        // dialog is open.
        return Ui.overlay(host.view(R.id.et_dia_time)).findViewById(R.id.btn_app_confirm);
    }


    private String text(int id) {
        return ((TextView) page.findView(id)).getText().toString();
    }

    private String last() {
        return hjt.getReceivedFrames().get(hjt.getReceivedFrames().size() - 1);
    }

    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }
}
