package com.gxc.quicklogin;

import android.app.Activity;
import android.util.Log;

//Stand-in for the carrier quick-login SDK: each call only logs its name and argument.
public class QuickLogion {

    private static final String TAG = "QuickLogion";

    public static void loginInit(Activity activity, String text) {
        Log.i(TAG, "loginInit " + text);
    }

    public static void login(int timeout) {
        Log.i(TAG, "login " + timeout);
    }

    public static void sendSMS(String text) {
        Log.i(TAG, "sendSMS " + text);
    }

    public static void checkSMS(String text) {
        Log.i(TAG, "checkSMS " + text);
    }
}
