/*
 * Runs the xUtils request classes, OKHttpUtils and JacksonDataParse against a local PayServer
 * under Robolectric, and checks that the beans keep their fields through a Parcel. Each xUtils
 * test calls onInit, then waits through PayTest.waitFor until the shared listener writes into
 * heard. Each test gets a fresh server on a free port, which is stopped afterwards.
 */
package com.rendaro.fhl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.rendaro.fhl.bean.AliOrderInfo;
import com.rendaro.fhl.bean.AliPayResult;
import com.rendaro.fhl.bean.JYActivityInfo;
import com.rendaro.fhl.bean.OrderInfo;
import com.rendaro.fhl.bean.PayParam;
import com.rendaro.fhl.bean.PayResult;
import com.rendaro.fhl.bean.WxOrderInfo;
import com.rendaro.fhl.comm.http.AbsDataCallback;
import com.rendaro.fhl.comm.http.HttpBase;
import com.rendaro.fhl.comm.http.HttpGet;
import com.rendaro.fhl.comm.http.HttpListener;
import com.rendaro.fhl.comm.http.HttpManager;
import com.rendaro.fhl.comm.http.HttpPost;
import com.rendaro.fhl.comm.http.JacksonDataParse;
import com.rendaro.fhl.comm.http.OKHttpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import payserver.PayServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private PayServer server;
    private String base;
    /**
     * Holds everything the callbacks report, in arrival order; tests clear it before a request,
     * then read index 0 or check the size.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Records a success as the tag, a space and the JSON text (for example "7 {...}"), and any
     * failure as "failed", so one list serves every request.
     */
    private final HttpListener listener = new HttpListener() {
        @Override
        public void onParseSuccess(int tag, JSONObject js) {
            heard.add(tag + " " + js);
        }

        @Override
        public void onParseFailed() {
            heard.add("failed");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port. base ends in OrderID= so each test can append
        // its own order id.
        server = new PayServer(0);
        base = "http://127.0.0.1:" + server.getPort() + "/pay?OrderID=";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Borrows a client and frees it, runs the request and waits for an answer. It then asserts
     * that getFreeHttp hands out that same client again, and frees it for the next call.
     */
    private void send(HttpBase request) throws Exception {
        HttpUtils pooled = HttpManager.getInstance().getFreeHttp();
        HttpManager.getInstance().freeHttp(pooled);
        heard.clear();
        request.onInit();
        PayTest.waitFor(() -> !heard.isEmpty());
        assertSame(pooled, HttpManager.getInstance().getFreeHttp());
        HttpManager.getInstance().freeHttp(pooled);
    }

    @Test
    public void xUtilsRequestsReachTheListener() throws Exception {
        // OrderID A1 must come back as prepay-A1 inside the JSON handed to tag 7.
        send(new HttpGet(7, base + "A1&cashMoney=3", RuntimeEnvironment.getApplication(), listener));
        String answer = (String) heard.get(0);
        assertTrue(answer, answer.startsWith("7 {") && answer.contains("\"prePayId\":\"prepay-A1\""));

        send(new HttpPost(8, base + "A2", new RequestParams(), RuntimeEnvironment.getApplication(), listener));
        assertTrue(((String) heard.get(0)).startsWith("8 {"));

        // An empty OrderID must end in onParseFailed rather than a success.
        send(new HttpGet(9, base, RuntimeEnvironment.getApplication(), listener));
        assertEquals("failed", heard.get(0));

        // With the server stopped the connection is refused, which must also reach onParseFailed.
        server.stop();
        send(new HttpGet(10, base + "A3", RuntimeEnvironment.getApplication(), listener));
        assertEquals("failed", heard.get(0));
    }

    @Test
    public void progressShowsAgainAfterTheUserCancelsOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Listens but never answers, so each request hangs and its progress dialog stays up; a
        // backlog of 5 leaves room for both connections.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
        heard.clear();
        new HttpGet(11, url, activity, listener).onInit();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Back cancels the first dialog as a user would. The second request must then show a new
        // dialog rather than the cancelled one.
        first.onBackPressed();

        new HttpGet(12, url, activity, listener).onInit();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // Closing the socket makes both pending requests fail, giving two answers; after that the
        // second dialog must be gone.
        silent.close();
        PayTest.waitFor(() -> heard.size() == 2);
        assertFalse(second.isShowing());
    }

    @Test
    public void aRequestWaitsForAFreeClientWithoutBlockingItsThread() throws Exception {
        // Drains every free client from the pool so the next request finds none, then a thread
        // frees one after 1.5 s.
        final HttpManager pool = HttpManager.getInstance();
        final List<HttpUtils> busy = new ArrayList<>();
        for (HttpUtils http; (http = pool.getFreeHttp()) != null; ) busy.add(http);
        Thread release = new Thread(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            pool.freeHttp(busy.get(0));
        });
        try {
            release.start();
            heard.clear();
            new HttpGet(13, base + "B1", RuntimeEnvironment.getApplication(), listener).onInit();
            // onInit must return while the release thread is still sleeping; had it waited for a
            // client, 1.5 s would have passed and the thread would have ended.
            assertTrue("onInit blocked until a client was freed", release.isAlive());
            release.join();
            // After the client is freed, 800 ms of main-looper time runs any work the request left
            // there.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
            PayTest.waitFor(() -> !heard.isEmpty());
            assertTrue(((String) heard.get(0)).startsWith("13 {"));
        } finally {
            // Joins again and frees all drained clients even when an assertion fails, so the
            // shared pool is whole for the next test.
            release.join();
            for (HttpUtils http : busy) pool.freeHttp(http);
        }
    }

    @Test
    public void okHttpMapsTheBodyOrFails() throws Exception {
        // OrderID A4 with cashMoney=5 must map into a PayParam whose result is 1. onSuccess also
        // records whether it ran on the main thread.
        OKHttpUtils.asyncGet(base + "A4&cashMoney=5", new AbsDataCallback<PayParam>() {
            @Override
            public void onSuccess(PayParam response) {
                heard.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off the main thread");
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                heard.add("failed");
            }
        });
        // A body that cannot map to an Integer must reach onFailure, on the main thread.
        OKHttpUtils.asyncGet(base + "A5", new AbsDataCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                heard.add(response);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                heard.add(Looper.myLooper() == Looper.getMainLooper() ? "not an Integer" : "off the main thread");
            }
        });
        PayTest.waitFor(() -> heard.size() == 2);
        // The two calls race, so the PayParam is taken from whichever slot holds it.
        PayParam param = (PayParam) (heard.get(0) instanceof PayParam ? heard.get(0) : heard.get(1));
        assertEquals(1, param.Result.result);
        assertEquals("prepay-A4", param.Result.weixinPayInfo.prePayId);
        assertTrue(heard.contains("not an Integer"));

        // Writing the bean to JSON and back must keep its fields; a JSON array cannot become a
        // PayParam, so it gives null.
        PayParam back = JacksonDataParse.json2Java(JacksonDataParse.Java2Json(param), new TypeReference<PayParam>() {
        });
        assertEquals(param.Result.aliPayInfo, back.Result.aliPayInfo);
        assertEquals(param.Result.weixinPayInfo.sign, back.Result.weixinPayInfo.sign);
        assertNull(JacksonDataParse.json2Java("[1]", new TypeReference<PayParam>() {
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T roundTrip(T bean) throws Exception {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bean, 0);
        parcel.setDataPosition(0);
        return (T) parcel.readParcelable(bean.getClass().getClassLoader());
    }

    @Test
    public void beansSurviveParcelsAndReadTheirSources() throws Exception {
        AliOrderInfo ali = new AliOrderInfo();
        ali.outTradeNo = "A6";
        ali.body = "body";
        ali.payParam = "out_trade_no=A6";
        AliOrderInfo aliBack = roundTrip(ali);
        assertEquals("A6", aliBack.outTradeNo);
        assertEquals("body", aliBack.body);
        assertEquals("out_trade_no=A6", aliBack.payParam);
        assertNull(aliBack.service);

        WxOrderInfo wx = new WxOrderInfo();
        wx.nonceStr = "nonce";
        wx.wxpackage = "Sign=WXPay";
        wx.sign = "sign";
        WxOrderInfo wxBack = roundTrip(wx);
        assertEquals("nonce", wxBack.nonceStr);
        assertEquals("Sign=WXPay", wxBack.wxpackage);
        assertEquals("sign", wxBack.sign);

        OrderInfo orderBack = roundTrip(new OrderInfo("A7", "9.90", "name", 123L));
        assertEquals("A7", orderBack.getOrderId());
        assertEquals("9.90", orderBack.getCashMoney());
        assertEquals(123L, orderBack.getEndTime());

        PayResult paid = PayResult.buildAliPay("A8");
        paid.setSuccess(true);
        PayResult paidBack = roundTrip(paid);
        assertEquals("A8", paidBack.getOrderId());
        assertEquals(PayResult.ALI_PAY, paidBack.getPayMethod());
        assertTrue(paidBack.isSuccess());

        JYActivityInfo info = new JYActivityInfo();
        // Known keys fill fields. Loading {} afterwards leaves url as the empty string, not the
        // old value.
        info.loadWithJson(new JSONObject("{\"picM1\":\"a.png\",\"url\":\"http://x\"}"));
        assertEquals("a.png", info.picM1);
        assertEquals("http://x", info.url);
        info.loadWithJson(new JSONObject("{}"));
        assertEquals("", info.url);

        // resultStatus is cut from between its braces; an empty input string gives null.
        assertEquals("9000", new AliPayResult("resultStatus={9000};result={a=1};memo={}").getResultStatus());
        assertNull(new AliPayResult("").getResultStatus());
    }
}
