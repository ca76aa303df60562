/*
 * startScan only stores the callback, unlike the library, which opens its scanner screen.
 */
package cn.bertsir.zbar;

import android.app.Activity;

import cn.bertsir.zbar.Qr.ScanResult;

//Stand-in for the scanner library's manager: keeps the callback that the camera calls.
public class QrManager {

    private static final QrManager INSTANCE = new QrManager();

    private OnScanListener callback;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig options) {
        return this;
    }

    public void startScan(Activity activity, OnScanListener callback) {
        this.callback = callback;
    }

    public OnScanListener getCallback() {
        return callback;
    }

    public interface OnScanListener {
        void onScanSuccess(ScanResult result);
    }
}
