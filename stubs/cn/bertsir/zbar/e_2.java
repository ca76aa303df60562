package cn.bertsir.zbar;

import android.app.Activity;

import cn.bertsir.zbar.Qr.ScanResult;

//Stand-in for the scanner library's manager: keeps the callback that the camera calls.
public class e_2 {

    private static final e_2 INSTANCE = new e_2();

    private a_2 callback;

    public static e_2 a() {
        return INSTANCE;
    }

    public e_2 a(QrConfig options) {
        return this;
    }

    public void a(Activity activity, a_2 callback) {
        this.callback = callback;
    }

    public a_2 getCallback() {
        return callback;
    }

    public interface a_2 {
        void onScanSuccess(ScanResult result);
    }
}
