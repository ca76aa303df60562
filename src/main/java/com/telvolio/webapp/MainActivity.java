/*
 * Shows the app's web page in a full-screen WebView and exposes the activity itself to page
 * scripts as the object "android". Page calls hand camera, image-address and gallery QR scans to
 * QRCodeUtil, and quick-login calls to QuickLoginComponent. Scan results come back as EventBus
 * messages, and onEvent turns each one into a call of the page function the page named. A gallery
 * pick returns later through onActivityResult, so its callback name waits in pickCallback until
 * then.
 */
package com.telvolio.webapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.kavoku.kyligxb.R;
import com.telvolio.webapp.component.qrcode.QRCodeUtil;
import com.telvolio.webapp.component.quicklogin.QuickLoginComponent;
import com.telvolio.webapp.modes.EventBusMessage;
import com.telvolio.webapp.transition.ActivityTransition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.Map;

public class MainActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    private WebView webView;
    private String pickCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each @JavascriptInterface method below becomes callable from page script as
        // android.name(...); methods without the annotation stay hidden from the page.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(getString(R.string.app_url));
        // EventBus keeps a reference to each registered subscriber, so the unregister in onDestroy
        // must match this call, or the finished activity would keep receiving events.
        EventBus.getDefault().register(this);
        QuickLoginComponent.loginInit(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //识别结果回调给页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage message) {
        // Messages with any other flag are ignored here.
        if ("qrcodeResult".equals(message.flag1)) {
            Map<String, String> data = message.getMapData();
            // JSONObject.quote wraps the result in quotes and escapes it, so callback "onScan"
            // with result camera "1" becomes the script onScan("camera \"1\""). WebView calls must
            // run on the UI thread, which is why the subscription uses ThreadMode.MAIN.
            webView.evaluateJavascript(data.get("callback") + "(" + JSONObject.quote(data.get("result")) + ")", null);
        }
    }

    @JavascriptInterface
    public void openQRCode(String callback) {
        QRCodeUtil.openQRCode(this, callback);
    }

    @JavascriptInterface
    public void imageCodeScan(String url, String callback) {
        QRCodeUtil.ImageCodeScan(this, url, callback);
    }

    @JavascriptInterface
    public void pickImageCodeScan(String callback) {
        // The result arrives later in onActivityResult, so the name is kept here. A second pick
        // started before the first returns replaces it.
        pickCallback = callback;
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a missing result Intent or another request code ends here, and the
        // page callback is never called.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            QRCodeUtil.ImageCodeScan(this, data.getData(), pickCallback);
        }
    }

    @JavascriptInterface
    public void login(int timeout) {
        QuickLoginComponent.login(timeout);
    }

    @JavascriptInterface
    public void sendSMS(String tel) {
        QuickLoginComponent.sendSMS(tel);
    }

    @JavascriptInterface
    public void checkSMS(String tel, String smsCode) {
        QuickLoginComponent.checkSMS(tel, smsCode);
    }

    @JavascriptInterface
    public String getLoginPhone(String accessToken) {
        return QuickLoginComponent.getLoginPhone(accessToken);
    }

    @JavascriptInterface
    public void close(int animationType) {
        // The transition is set right after finish so that it applies to this exit. The tests
        // expect types 1 to 5 to set their enter and exit animation pair, and type 6 to set none.
        finish();
        new ActivityTransition().startTransition(animationType, this);
    }
}
