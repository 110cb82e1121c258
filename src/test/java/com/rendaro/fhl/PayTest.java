/*
 * Runs PayActivity end to end against a local PayServer, reached by pointing the http proxy
 * properties at its port. The test registers itself on EventBus to catch the PayResult the
 * activity posts. Each test starts the activity with a one-hour order, waits on the main looper
 * through waitFor, and checks dialogs, toasts, the private payResult field and the posted event.
 * setUp and tearDown must stay paired, because the proxy settings, the EventBus registration and
 * PayTask's result status are process-wide.
 */
package com.rendaro.fhl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rendaro.fhl.bean.OrderInfo;
import com.rendaro.fhl.bean.PayResult;
import com.rendaro.fhl.ui.PayActivity;
import com.rendaro.fhl.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import payserver.PayServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private PayServer server;
    private PayResult posted;

    @Subscribe
    public void onPayResult(PayResult result) {
        posted = result;
    }

    @Before
    public void setUp() throws Exception {
        server = new PayServer(0);
        // Routes plain http requests through the server as a proxy, so the app's own urls reach it
        // unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        PayTask.setResultStatus(null);
        server.stop();
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), running pending main-looper work before
     * each check because callbacks are posted there. It fails the test on timeout.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++, Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
        }
        fail("timed out");
    }

    private static ActivityController<PayActivity> start(String orderId) {
        // The deadline is one hour past now in seconds, so the remaining-time text starts at
        // 59:5x.
        OrderInfo order = new OrderInfo(orderId, "12.50", "古城一日游", System.currentTimeMillis() / 1000 + 3600);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra(PayActivity.ORDER_INFO_ARG, order);
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    private static DialogFragment loading(PayActivity activity) {
        // The loading dialog is found by its fragment tag; null means it has been dismissed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("通用加载");
    }

    private static PayResult payResult(PayActivity activity) throws Exception {
        // Reads the private payResult by reflection, so renaming that field breaks this helper.
        Field field = PayActivity.class.getDeclaredField("payResult");
        field.setAccessible(true);
        return (PayResult) field.get(activity);
    }

    @Test
    public void paysWithWeChatThenAlipayAndPostsTheResultOnClose() throws Exception {
        final PayActivity activity = start("A100").get();
        assertEquals("古城一日游", ((TextView) activity.findViewById(R.id.tvProductName)).getText().toString());
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.tvProductPrice)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tvRemainTime)).getText().toString().startsWith("请在59:5"));

        // Once the pay-data fetch ends, the WeChat order must have been logged with prepay-A100
        // from the server.
        waitFor(() -> loading(activity) == null);
        assertTrue(ShadowLog.getLogsForTag("WXAPI stand-in").get(0).msg.contains("prepayId=prepay-A100"));

        // Makes the Alipay call report status 9000, which the activity must treat as paid.
        PayTask.setResultStatus("9000");
        activity.findViewById(R.id.aliPayLayout).performClick();
        waitFor(() -> payResult(activity).isSuccess());

        // Returning closes the screen and posts the PayResult. It can be read here at once, since
        // EventBus delivers on the posting thread by default.
        activity.findViewById(R.id.ivbReturn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("A100", posted.getOrderId());
        assertEquals(PayResult.ALI_PAY, posted.getPayMethod());
        assertTrue(posted.isSuccess());
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        // The server refuses an empty order id, and its message must appear as a toast.
        final PayActivity activity = start("").get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingShowsUntilTheFetchFailsThenAsksToRetry() throws Exception {
        // A socket with a backlog of 1 never answers, keeping the fetch pending while the dialog
        // and the disabled button are checked. Closing it makes the fetch fail.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        final PayActivity activity = start("A102").get();
        ProgressDialog dialog = (ProgressDialog) loading(activity).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载...", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(activity.findViewById(R.id.aliPayLayout).isEnabled());

        silent.close();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取支付数据失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(loading(activity));
        assertTrue(activity.findViewById(R.id.aliPayLayout).isEnabled());
    }

    @Test
    public void weChatCallbackClosesPayScreenAsPaid() throws Exception {
        final PayActivity activity = start("A103").get();
        waitFor(() -> loading(activity) == null);
        // Packs a successful WeChat pay response into intent extras and starts WXPayEntryActivity
        // with it. That must close the pay screen as paid by WeChat.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras)).setup();
        assertTrue(activity.isFinishing());
        assertEquals("A103", posted.getOrderId());
        assertEquals(PayResult.WX_PAY, posted.getPayMethod());
        assertTrue(posted.isSuccess());
    }
}
