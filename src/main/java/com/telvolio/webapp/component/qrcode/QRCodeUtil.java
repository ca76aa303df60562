/*
 * Gets text out of a QR code by live camera scan, from a local image Uri, or from a remote URL or
 * base64 data string, and reports each successful decode by posting an EventBus message flagged
 * "qrcodeResult" whose map carries the caller's callback string and the decoded text. Image
 * decoding tries three decoders in turn (QR only, any format, then inverted colours), and the
 * first non-empty result wins. If all three come back empty or one throws, a toast is shown
 * instead. The Uri and URL entry points do their work on a new background thread, and showToast
 * moves toasts onto the UI thread when needed. No state is kept between calls.
 */
package com.telvolio.webapp.component.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.utils.QRUtils;
import cn.bertsir.zbar.utils.UriUtils;

import com.kavoku.kyligxb.R;
import com.telvolio.webapp.modes.EventBusMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    //扫描二维码
    public static void openQRCode(Activity context, final String callback) {
        //扫码界面配置
        QrConfig options = new QrConfig.Builder()
                .setHint(context.getResources().getString(R.string.activity_qrcode_hint))
                .d(true)
                .b(true)
                .a(true)
                .c(true)
                .c(Color.parseColor("#00DFFA"))
                .b(Color.parseColor("#00DFFA"))
                .a(2000)
                .e(3)
                .f(false)
                .e(false)
                .setTitle(context.getResources().getString(R.string.activity_qrcode_title))
                .d(Color.parseColor("#262020"))
                .g(true)
                .f(1)
                .h(false)
                .g(3)
                .build();

        // Only the success callback is handled, so a cancelled scan posts nothing. The content is
        // forwarded unchanged together with the caller's callback key.
        QrManager.getInstance().init(options).startScan(context, new QrManager.OnScanListener() {
            @Override
            public void onScanSuccess(ScanResult result) {
                sendEventBus(callback, result.getContent());
            }
        });
    }


    //识别图片中的二维码
    public static void ImageCodeScan(final Activity activity, Uri uri, final String callback) {

        // The path is resolved on the calling thread before the worker starts. The emptiness check
        // happens on the worker, so an unresolvable Uri ends in a toast rather than a decode
        // attempt.
        final String imagePath = UriUtils.getPath(activity, uri);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(imagePath)) {
                        showToast(activity, "获取图片失败！");
                        return;
                    }

                    final String qrcontent = QRUtils.getInstance().decodeQRCode(imagePath);
                    // This Runnable is invoked directly with run(), not posted anywhere, so the
                    // whole decoder cascade executes on the same background thread.
                    new Runnable() {
                        @Override
                        public void run() {

                            if (!TextUtils.isEmpty(qrcontent)) {
                                sendEventBus(callback, qrcontent);
                            } else {

                                // This is the second attempt, reached only when the QR-only
                                // decoder returned null or an empty string.
                                String content = QRUtils.getInstance().decodeAnyFormat(imagePath);
                                if (!TextUtils.isEmpty(content)) {
                                    sendEventBus(callback, content);
                                } else {
                                    // This inner try covers only the inverted decode. Its failure
                                    // shows a toast and prints the stack trace, while failures
                                    // earlier in the cascade fall through to the outer catch,
                                    // which shows the same toast without printing.
                                    try {
                                        String content1 = QRUtils.getInstance().decodeAlsoInverted(imagePath);

                                        if (!TextUtils.isEmpty(content1)) {
                                            sendEventBus(callback, content1);
                                        } else {
                                            showToast(activity, "识别失败！");
                                        }
                                    } catch (Exception e) {
                                        showToast(activity, "识别异常！");
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }.run();

                } catch (Exception e) {
                    showToast(activity, "识别异常！");
                }
            }
        }).start();

    }

    /**
     * Runs the same three-step cascade as the Uri overload, but on an in-memory bitmap. It runs on
     * whatever thread calls it, which from decodeImage is the worker started by the URL overload.
     */
    private static void ImageCodeScan(Activity context, Bitmap bitmap, String callback) {
        try {
            String content = QRUtils.getInstance().decodeQRCode(bitmap);
            if (!TextUtils.isEmpty(content)) {
                sendEventBus(callback, content);
            } else {

                String content1 = QRUtils.getInstance().decodeAnyFormat(bitmap);
                if (!TextUtils.isEmpty(content1)) {
                    sendEventBus(callback, content1);
                } else {
                    try {
                        String content2 = QRUtils.getInstance().decodeAlsoInverted(bitmap);

                        if (!TextUtils.isEmpty(content2)) {
                            sendEventBus(callback, content2);
                        } else {
                            showToast(context, "识别失败！");
                        }
                    } catch (Exception e) {
                        showToast(context, "识别异常！");
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            showToast(context, "识别异常！");
        }
    }

    /**
     * Every decode path reports through this method. Subscribers recognise the message by flag1
     * and read the "callback" and "result" keys; HashMap accepts a null callback, so it is passed
     * through as is.
     */
    private static void sendEventBus(String callback, String result) {
        EventBusMessage message = new EventBusMessage();
        message.flag1 = "qrcodeResult";
        Map<String, String> mapData = new HashMap<>();
        mapData.put("callback", callback);
        mapData.put("result", result);
        message.setMapData(mapData);
        org.greenrobot.eventbus.EventBus.getDefault().post(message);
    }

    /**
     * Differs from the Uri overload only in parameter type. Fetching or decoding the string
     * happens inside decodeImage on the new thread.
     */
    public static void ImageCodeScan(Activity activity, final String url, final String callback) {
        //解决在主线程中做耗时操做引发异常 android.os.NetworkOnMainThreadException
        new Thread(new Runnable() {
            @Override
            public void run() {
                decodeImage(activity, url, callback);
            }
        }).start();
    }

    /**
     * Called from both the UI thread and worker threads, so it checks which looper it is running
     * on before showing the toast.
     */
    private static void showToast(Activity activity, final String text) {
        //主线程已有Looper，直接显示
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            return;
        }
        //解决在子线程中调用Toast引起的异常
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void decodeImage(Activity context, String url, String callback) {
        Bitmap bitmap;
        // This is a substring test, not a prefix test. "data:image/png;base64,XXXX" goes to base64
        // decoding, and any other string is treated as a URL.
        if (url.contains("data:image/"))//base64 字符串
        {
            bitmap = stringToBitmap(url);
        } else { //远程路径
            bitmap = getBitmap(url);
        }

        // Both helpers return null on any failure, so this single check covers bad base64, network
        // errors, non-200 responses and undecodable image bytes.
        if (bitmap == null) {
            showToast(context, "获取图片失败！");
            return;
        }
        ImageCodeScan(context, bitmap, callback);
    }

    /**
     * 获取网路bitmap
     *
     * @param url 网络图片地址
     * @return bitmap
     */
    public static Bitmap getBitmap(String url) {
        // The connection waits at most 5000 ms to connect. Any status other than 200 falls through
        // and returns null. Exceptions are printed and also give null, and the stream is closed by
        // try-with-resources after decoding.
        try {
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream inputStream = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * string转成bitmap
     *
     * @param json 图片的base64编码字符串
     */
    public static Bitmap stringToBitmap(String json) {
        Bitmap bitmap = null;
        try {
            // Only the segment after the first comma is decoded. For "data:image/png;base64,XXXX"
            // that is "XXXX". Input without a comma throws ArrayIndexOutOfBoundsException, which
            // is caught, so the method returns null.
            byte[] bitmapArray = Base64.decode(json.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
