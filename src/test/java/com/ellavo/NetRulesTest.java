/*
 * Checks the network and list rules against a local HTTP server that records each request body and
 * answers with the reply field. BaseNetConnection runs with a handler that logs its callbacks, so
 * each test can assert the order start, startWith or stopWith, stop, and read the NetResponse
 * passed along. Further tests cover decoding JSON into entities through JsonUtils, and XListView's
 * page counting and pull-to-refresh.
 */
package com.ellavo;

import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.AcuPointEntity;
import com.ellavo.entity.CommentEntity;
import com.ellavo.entity.QuestionEntity;
import com.ellavo.entity.UserEntity;
import com.ellavo.entity.XueWeiEntity2;
import com.ellavo.net.Api_Upload;
import com.ellavo.net.EllavoHtmlRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mapping.ConnectionMappings;
import net.NetResponse;
import uicontrols.xlist.XListView;
import utils.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: request building and the reply envelope, JSON to entities, list paging (load-more off, as every list sets it). */
@RunWith(AppRunner.class)
public class NetRulesTest {
    /**
     * Started on first use by url and stopped after each test; bodies collects request bodies in
     * arrival order, and reply is what the server answers when a request arrives.
     */
    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    private String reply;

    private String url() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; the context at / takes every path,
            // including /API/Test.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the character count, so replies with
                // Chinese text are sent whole.
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/API/Test";
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Sends one request with the reply given and returns what the handler saw: "startWith"/"stopWith" and the response. */
    private NetResponse send(AppHost host, List<String> calls, Class<?> type, BaseNetConnection.EntityType kind, String answer, String... params) throws Exception {
        // The one-element array carries the response out of the anonymous handler; waiting for
        // stop means every callback has run.
        reply = answer;
        NetResponse[] got = new NetResponse[1];
        new BaseNetConnection(type, kind, url(), true, handler(calls, got), params).execute();
        assertTrue(host.waitFor(() -> calls.contains("stop")));
        return got[0];
    }

    private static ConnectionMappings.ConnectionHandler handler(List<String> calls, NetResponse[] got) {
        return new ConnectionMappings.ConnectionHandler() {
            public void start() { calls.add("start"); }
            public void startWith(NetResponse r) { calls.add("startWith"); got[0] = r; }
            public void stopWith(NetResponse r) { calls.add("stopWith"); got[0] = r; }
            public void stop() { calls.add("stop"); }
        };
    }

    @Test
    public void requestBodyLoginPairsAndReplyEnvelope() throws Exception {
        AppHost host = new AppHost();
        List<String> calls = new ArrayList<>();
        NetResponse r = send(host, calls, QuestionEntity.class, BaseNetConnection.EntityType.List,
                "{\"Status\":1,\"Msg\":\"\",\"Data\":{\"rows\":[{\"id\":\"7\",\"title\":\"胃胀\"},{\"id\":\"8\"}]}}",
                "key", "a&b=c+d 艾灸", "pid", null, "page", "1");
        // The value is sent as is, with its &, = and + unescaped, the pair whose value is null is
        // dropped, and pairs keep their given order.
        assertEquals("key=a&b=c+d 艾灸&page=1", bodies.get(0));
        assertEquals(List.of("start", "startWith", "stop"), calls);
        List<?> rows = (List<?>) r.data;
        assertEquals(2, rows.size());
        assertEquals("胃胀", ((QuestionEntity) rows.get(0)).title);

        // With a logged-in user set, userid and somecode are appended after the request's own
        // pairs.
        UserEntity.loginUser.userid = "1001";
        UserEntity.loginUser.somecode = "3f9a2c7e51";
        calls.clear();
        r = send(host, calls, UserEntity.class, BaseNetConnection.EntityType.Object,
                "{\"Status\":1,\"Msg\":\"\",\"Data\":{\"userid\":\"2001\",\"somecode\":\"x1\"}}", "id", "5");
        assertEquals("id=5&userid=1001&somecode=3f9a2c7e51", bodies.get(1));
        // Data given as an object is parsed into one UserEntity.
        assertEquals("2001", ((UserEntity) r.data).getId());
        assertEquals("x1", ((UserEntity) r.data).getSomecode());
        BaseNetConnection own = new BaseNetConnection(UserEntity.class, BaseNetConnection.EntityType.None, url(), true, null, "id", "6");
        // A new EllavoHtmlRequest is made between building own and running it.
        new EllavoHtmlRequest(null);
        own.execute();
        assertTrue(host.waitFor(() -> bodies.size() == 3));
        assertEquals("a request built before another keeps its own login pairs", "id=6&userid=1001&somecode=3f9a2c7e51", bodies.get(2));

        calls.clear();
        // Status 0 goes to stopWith as operate_fail, and Msg is shown as a toast.
        r = send(host, calls, QuestionEntity.class, BaseNetConnection.EntityType.None, "{\"Status\":0,\"Msg\":\"请先登录\"}");
        assertEquals(List.of("start", "stopWith", "stop"), calls);
        assertEquals("operate_fail", r.status);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // A non-JSON body, Data given as an array, and Data without rows for a List request each
        // end as response_error.
        for (String bad : new String[]{"<html>oops</html>", "{\"Status\":1,\"Data\":[]}", "{\"Status\":1,\"Data\":{\"list\":[]}}"}) {
            calls.clear();
            r = send(host, calls, QuestionEntity.class, BaseNetConnection.EntityType.List, bad);
            assertEquals(bad, List.of("start", "stopWith", "stop"), calls);
            assertEquals("response_error", r.status);
        }
        calls.clear();
        // A success without Data and with no entity type gives operate_success and null data.
        r = send(host, calls, QuestionEntity.class, BaseNetConnection.EntityType.None, "{\"Status\":1,\"Msg\":\"\"}");
        assertEquals("operate_success", r.status);
        assertNull(r.data);

        calls.clear();
        reply = "{\"Status\":1,\"Msg\":\"\",\"Data\":{\"v\":0}}";
        NetResponse[] got = new NetResponse[1];
        // The two-argument constructor has no entity class, and Data in the reply still does not
        // make the reply an error.
        new BaseNetConnection(url(), handler(calls, got)).execute();
        assertTrue(host.waitFor(() -> calls.contains("stop")));
        assertEquals("a reply with Data to a request without an entity", "operate_success", got[0].status);
    }

    /** An upload's reply is read as UTF-8 (sent unescaped, as a server may): a guest's avatar upload shows the server's message. */
    @Test
    public void uploadReplyIsUtf8() throws Exception {
        AppHost host = new AppHost();
        reply = "{\"Status\":0,\"Msg\":\"请先登录\"}";
        String server = ApiConfig.getHost();
        // ellavo.server points the app at the local server only while the upload is constructed,
        // and is restored before the reply is awaited.
        System.setProperty("ellavo.server", url().replace("/API/Test", ""));
        // Constructing Api_Upload alone sends the upload; no further call follows.
        new Api_Upload(Api_Upload.Type.avatar, Map.of("avatar", File.createTempFile("avatar", ".jpg")), null);
        System.setProperty("ellavo.server", server);
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast matches exactly only if the unescaped Chinese message was decoded as UTF-8.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsonToEntities() throws Exception {
        new AppHost();
        List<QuestionEntity> questions = JsonUtils.fromJsonArray(new JSONArray(
                "[{\"id\":\"1\",\"title\":\"最近胃胀\",\"comments\":3,\"sound\":null,\"extra\":{\"x\":1}},{\"id\":\"2\",\"comments\":\"12\"}]"), QuestionEntity.class);
        // comments arrives as a number in one row and as a string in the other, and both become
        // ints; JSON null gives null, and the unknown extra key causes no error.
        assertEquals("最近胃胀", questions.get(0).title);
        assertEquals(3, questions.get(0).getComments());
        assertNull(questions.get(0).sound);
        assertEquals(12, questions.get(1).comments);

        CommentEntity comment = JsonUtils.fromJsonObject(new JSONObject("{\"id\":\"4\",\"username\":\"李秀芳\",\"avatar\":\"d2\","
                + "\"time_create\":1715854800000,\"rcList\":[{\"id\":\"9\",\"content\":\"谢谢\"}]}"), CommentEntity.class);
        // A millisecond time stays a long, and rcList becomes a list of reply entities.
        assertEquals(1715854800000L, comment.time_create);
        assertEquals("谢谢", comment.getRcList().get(0).getContent());
        assertEquals("4", comment.getId());
        assertEquals("李秀芳", comment.getUsername());
        // The avatar URL is built from the avatar value, here ending in /upload/avatar/d2/big.jpg.
        assertTrue(comment.getAvatarUrl().endsWith("/upload/avatar/d2/big.jpg"));

        AcuPointEntity point = JsonUtils.fromJsonObject(new JSONObject(
                "{\"cateid\":\"31\",\"catename\":\"头颈部\",\"topData\":[{\"id\":\"3101\",\"title\":\"百会\"}]}"), AcuPointEntity.class);
        assertEquals("百会", point.getTopData().get(0).title);

        // Keys in Chinese map onto this entity's Chinese-named fields.
        XueWeiEntity2 detail = JsonUtils.fromJson("{\"穴位\":\"足三里\",\"国际代码\":\"ST36\"}", XueWeiEntity2.class);
        assertEquals("足三里", detail.get穴位());
        assertEquals("ST36", detail.get国际代码());
    }

    @Test
    public void listPaging() {
        new AppHost();
        XListView list = new XListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1));
        List<String> calls = new ArrayList<>();
        list.setXListViewListener(new XListView.XListViewListener() {
            public void onRefresh() { calls.add("refresh " + list.pageIndex); }
            public void onLoadMore() { calls.add("more " + list.pageIndex); }
        });
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(false);
        // Paging starts at 1; a full page of pageSize rows advances it to 2, while a page one row
        // short leaves it there.
        assertEquals(1, list.pageIndex);
        list.onDataLoaded(list.pageSize);
        assertEquals(2, list.pageIndex);
        list.onDataLoaded(list.pageSize - 1);
        assertEquals(2, list.pageIndex);

        // A drag down from y 10 to 400, then a release, triggers one refresh; pageIndex was 2 but
        // the listener sees 1, so a refresh resets paging first, and with load-more off no more
        // call appears.
        for (int y : new int[]{10, 200, 400}) list.onTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 5, y, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 400, 0));
        assertEquals(List.of("refresh 1"), calls);
    }
}
