/*
 * Runs MainActivity under Robolectric and checks each bridge method by what it visibly causes: the
 * URL and interface the WebView got, the scripts evaluated on it, toasts, started intents, log
 * lines from the quick-login stub, requests seen by MockWebServer and the pending transition.
 * JUnit builds a new instance for each test, so the field initializers give every test a fresh
 * activity. Scan results reach the page only after main-looper work runs, so the tests poll them
 * with await. QR images are drawn in memory by png.
 */
package com.telvolio.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kavoku.kyligxb.R;
import com.telvolio.webapp.transition.ActivityTransition;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    //type 1..5 的进入、退出动画
    private static final int[][] TRANSITIONS = {{R.anim.pull_in_left, R.anim.push_out_right},
            {R.anim.pull_in_right, R.anim.push_out_left}, {R.anim.pull_in_top, R.anim.push_out_bottom},
            {R.anim.push_in_bottom, R.anim.push_out_top}, {R.anim.fade_in, R.anim.fade_out}};

    /**
     * setupActivity drives create, start and resume, so onCreate has already loaded the page,
     * registered on EventBus and called loginInit.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    /**
     * setContentView places the WebView as the only child of the content frame, hence child 0.
     */
    private final ShadowWebView webView = shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

    @Test
    public void startLoadsPageWithBridgeAndInitsLogin() {
        assertEquals(activity.getString(R.string.app_url), webView.getLastLoadedUrl());
        assertSame(activity, webView.getJavascriptInterface("android"));
        // Index 0 is the single log line that onCreate's loginInit call writes.
        assertEquals("loginInit {\"app_id\":\"YOUR_APP_ID\",\"app_secret\":\"YOUR_APP_SECRET\"}",
                ShadowLog.getLogsForTag("QuickLogion").get(0).msg);
    }

    @Test
    public void cameraScanCallsPage() throws Exception {
        activity.openQRCode("onScan");
        // The stub QrManager keeps the listener passed to startScan, so the test plays the camera
        // by calling it directly. The embedded quotes check the escaping in onEvent.
        QrManager.getInstance().getCallback().onScanSuccess(new ScanResult("camera \"1\""));
        await(() -> "onScan(\"camera \\\"1\\\"\")".equals(webView.getLastEvaluatedJavascript()));
    }

    @Test
    public void pickedPhotoIsScannedOrToastsWithoutPath() throws Exception {
        // Baseline taken so the end of the test can check that the scan threads have finished.
        int threads = Thread.activeCount();
        File file = File.createTempFile("qrcode", ".png");
        Files.write(file.toPath(), png("picked"));
        activity.pickImageCodeScan("onPick");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // receiveResult delivers to onActivityResult with the request code of the started intent,
        // which is PICK_IMAGE.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> "onPick(\"picked\")".equals(webView.getLastEvaluatedJavascript()));

        // The stub UriUtils finds no file path for this content Uri, so this case expects the
        // picture-failure toast instead of a page call.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://unknown/1")));
        await(() -> "获取图片失败！".equals(ShadowToast.getTextOfLatestToast()));
        //识别线程都已结束
        await(() -> Thread.activeCount() <= threads);
    }

    @Test
    public void imageAddressIsScannedOrToastsWithoutCode() throws Exception {
        // NO_WRAP keeps line breaks out of the Base64 text, so the whole image fits into one data
        // URL.
        activity.imageCodeScan("data:image/png;base64," + Base64.encodeToString(png("base64"), Base64.NO_WRAP), "onUrl");
        await(() -> "onUrl(\"base64\")".equals(webView.getLastEvaluatedJavascript()));

        MockWebServer server = new MockWebServer();
        // MockWebServer serves queued responses in order: the first request gets a code for
        // "remote" and the second a blank image.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png("remote"))));
        server.enqueue(new MockResponse().setBody(new Buffer().write(png(null))));
        try {
            activity.imageCodeScan(server.url("/qr.png").toString(), "onUrl");
            await(() -> "onUrl(\"remote\")".equals(webView.getLastEvaluatedJavascript()));
            activity.imageCodeScan(server.url("/blank.png").toString(), "onUrl");
            // A blank image holds no code, so the expected outcome is the recognition-failure
            // toast rather than a page call.
            await(() -> "识别失败！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void sdkCallsReachQuickLogion() {
        activity.login(5000);
        activity.sendSMS("13800138000");
        activity.checkSMS("13800138000", "1234");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("QuickLogion");
        // Index 0 is loginInit from onCreate, so the three calls in this test log at indexes 1 to
        // 3.
        assertEquals("login 5000", logs.get(1).msg);
        assertEquals("sendSMS {\"tel\":\"13800138000\"}", logs.get(2).msg);
        assertEquals("checkSMS {\"sms_code\":\"1234\",\"tel\":\"13800138000\"}", logs.get(3).msg);
    }

    @Test
    public void loginPhoneIsLookedUpOrEmpty() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":\"00000\",\"object\":{\"tel\":\"13800138000\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"10001\"}"));
        server.start();
        // The app posts to its own fixed host. These JVM proxy properties send that traffic to the
        // mock server, which is why the recorded request line carries an absolute URL.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            assertEquals("13800138000", activity.getLoginPhone("token"));
            RecordedRequest request = server.takeRequest();
            assertEquals("POST http://my.wlwx.com:6006/getLoginPhone HTTP/1.1", request.getRequestLine());
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("token", body.getString("access_token"));
            assertEquals("YOUR_APP_ID", body.getString("app_id"));
            assertTrue(body.has("request_id"));
            // Rebuilds the expected sign as the MD5 of the key text plus the sent time_stamp.
            // %032x pads with zeros, so a digest whose first byte is 0x0a still yields "0a..." and
            // 32 digits.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("YOUR_APP_KEY" + body.getString("time_stamp")).getBytes("UTF-8"));
            assertEquals(String.format("%032x", new BigInteger(1, md5)), body.getString("sign"));

            // The second queued reply has code 10001 and no object, and the lookup gives an empty
            // string.
            assertEquals("", activity.getLoginPhone("token"));
            server.shutdown();
            // With the server down the request fails, and the lookup is still expected to give an
            // empty string.
            assertEquals("", activity.getLoginPhone("token"));
        } finally {
            server.shutdown();
            // Cleared so that later tests in the same JVM don't route through the proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void closeFinishesWithTransition() {
        // Type 6 lies outside the table. It is expected to leave both pending animation ids at -1,
        // meaning none was set.
        for (int type = 1; type <= 6; type++) {
            MainActivity page = Robolectric.setupActivity(MainActivity.class);
            page.close(type);
            int[] pair = type <= 5 ? TRANSITIONS[type - 1] : new int[]{-1, -1};
            assertTrue(page.isFinishing());
            assertEquals(pair[0], shadowOf(page).getPendingTransitionEnterAnimationResourceId());
            assertEquals(pair[1], shadowOf(page).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void transitionStylesHoldTheSamePairs() {
        for (int type = 1; type <= 5; type++) {
            // Each style returned for a type must name the same animation pair that close uses for
            // that type.
            TypedArray style = activity.getTheme().obtainStyledAttributes(new ActivityTransition().getTransitionStyle(type),
                    new int[]{android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
            assertEquals(TRANSITIONS[type - 1][0], style.getResourceId(0, 0));
            assertEquals(TRANSITIONS[type - 1][1], style.getResourceId(1, 0));
        }
        // An unknown type gives style 0, which means no style.
        assertEquals(0, new ActivityTransition().getTransitionStyle(6));
    }

    //text 的二维码 PNG；text 为 null 时是空白图
    private static byte[] png(String text) throws Exception {
        // Row-major layout: index i is pixel x = i % 200, y = i / 200, so i = 401 is (1, 2).
        int[] pixels = new int[200 * 200];
        // A fresh BitMatrix has every bit clear, so the null case draws an all-white image with no
        // code.
        BitMatrix matrix = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    //后台线程识别，结果经主线程回到页面
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times with 50 ms pauses, about 5 s in all. Each round idles the main
        // looper so that posted work, such as the MAIN-thread EventBus delivery and toasts, gets
        // to run.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that never became true fails the test.
        assertTrue(done.call());
    }
}
