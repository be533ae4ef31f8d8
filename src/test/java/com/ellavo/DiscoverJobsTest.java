/*
 * Walks three entries of the discover tab from the index page. Each test opens one with open,
 * waits for its list fragment to show a known title, checks the texts with Ui.assertShows and taps
 * a row to reach the detail or web page. Picture loading is checked by polling hasBitmap until a
 * bitmap arrives.
 */
package com.ellavo;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ellavo.config.ApiConfig;
import com.ellavo.fragment.DiscoverFgm;
import com.ellavo.fragment.InfoDetailFgm;
import com.ellavo.fragment.InfoListFgm;
import com.ellavo.fragment.MallListFgm;
import com.ellavo.fragment.VedioDetailFgm;
import com.ellavo.fragment.VedioListFgm;
import com.ellavo.fragment.common.WebViewFgm;

import org.junit.Test;
import org.junit.runner.RunWith;

import view.CImageView;

import static com.ellavo.Ui.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class DiscoverJobsTest {

    /**
     * Starts a fresh host on the index page, switches to the discover tab and taps the named entry
     * once the discover page shows it.
     */
    private static AppHost open(String entry) {
        AppHost host = new AppHost().toIndex();
        host.click(R.id.lyo_app_bottom_discover);
        Ui.tap(host, Ui.await(host, DiscoverFgm.class, entry), entry);
        return host;
    }

    /**
     * Searches the view tree depth first for a CImageView whose drawable is a BitmapDrawable with
     * a bitmap, so it turns true only after an image has loaded; every other leaf counts as false.
     */
    private static boolean hasBitmap(View v) {
        if (v instanceof CImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable)
            return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasBitmap(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** News rows with their pictures under the ad banner; a row opens the article. */
    @Test
    public void news() {
        AppHost host = open("资讯");
        View list = Ui.await(host, InfoListFgm.class, "三伏灸开始预约");
        assertShows(list, "今年三伏灸将于7月中旬开始。\n2024-06-20 09:00:00\n艾灸后需要注意什么\n");
        // The tag names the getter that feeds the view, so this finds the first view bound to a
        // picture.
        View row = list.findViewWithTag("getPicStr");
        View banner = list.findViewById(R.id.asv_app_advertisement);
        assertTrue("row picture", host.waitFor(() -> hasBitmap(row)));
        assertTrue("banner ads", host.waitFor(() -> hasBitmap(banner)));

        Ui.tap(host, list, "艾灸后需要注意什么");
        assertShows(Ui.await(host, InfoDetailFgm.class, "灸后半小时内不要洗澡，避免吹风受凉；饮食清淡，少吃生冷。"), "2024-05-11");
    }

    /** Goods rows; a row opens the goods page in the web view. */
    @Test
    public void mall() {
        AppHost host = open("商城");
        View list = Ui.await(host, MallListFgm.class, "替换灸头 两只装");
        assertShows(list, "替换灸头 两只装\n99.00\n120.00\n87\n");
        Ui.tap(host, list, "替换灸头 两只装");
        assertTrue(host.waitFor(() -> host.page(WebViewFgm.class) != null));
        WebView web = host.page(WebViewFgm.class).getRootView().findViewById(R.id.um_common_webview);
        // The goods page link is the server host followed by /show/8003, read from the web view's
        // shadow.
        assertEquals(ApiConfig.getHost() + "/show/8003", shadowOf(web).getLastLoadedUrl());
    }

    /** Two videos a row; a video opens its page, which loads that video's own link. */
    @Test
    public void videos() {
        AppHost host = open("视频");
        View list = Ui.await(host, VedioListFgm.class, "足三里定位与艾灸演示");
        assertShows(list, "灸头安装与使用\n02:10\n温和灸的正确手法\n03:48\n足三里定位与艾灸演示\n05:32\n");
        Ui.tap(host, list, "温和灸的正确手法");
        View page = Ui.await(host, VedioDetailFgm.class, "艾条距皮肤两到三厘米，以温热不烫为度。");
        assertShows(page, "温和灸的正确手法", "03:48");
        assertEquals(ApiConfig.getHost() + "/show/9002", shadowOf((WebView) page.findViewById(R.id.wv_video)).getLastLoadedUrl());
        // Going back and opening a second video checks that the detail page loads the new link,
        // 9003, rather than keeping 9002.
        host.current().onBackPressed();
        host.pump(100);
        Ui.tap(host, list, "灸头安装与使用");
        page = Ui.await(host, VedioDetailFgm.class, "如何插入灸头、连接蓝牙并设置时间温度。");
        assertEquals(ApiConfig.getHost() + "/show/9003", shadowOf((WebView) page.findViewById(R.id.wv_video)).getLastLoadedUrl());
    }

    /** The last row of three videos, given a recycled row that showed two, shows only its own video. */
    @Test
    public void lastVideoOnRecycledRow() {
        ListView list = Ui.await(open("视频"), VedioListFgm.class, "足三里定位与艾灸演示").findViewById(R.id.lv_app);
        View full = Ui.find(list, "温和灸的正确手法");
        while (full.getParent() != list) full = (View) full.getParent();
        int last = list.getPositionForView(Ui.find(list, "足三里定位与艾灸演示"));
        // Asking the adapter for the last position with that two-video row as convertView must
        // leave only the third video's title and length, not the reused row's other cell.
        assertEquals("足三里定位与艾灸演示\n05:32\n", Ui.texts(list.getAdapter().getView(last, full, list)));
    }
}
