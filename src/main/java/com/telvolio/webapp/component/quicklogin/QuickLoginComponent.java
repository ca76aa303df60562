/*
 * Forwards quick-login calls (initialisation, login with a timeout, sending an SMS code and
 * checking it) to static methods of a class looked up by name through reflection. Arguments are
 * packed into JSON strings with Gson. If that class or method cannot be found or invoked, the
 * exception is printed and the call silently does nothing. getLoginPhone works separately: it
 * makes a blocking Retrofit request that trades an access token for a phone number, signing the
 * request with a timestamped hash.
 */
package com.telvolio.webapp.component.quicklogin;

import android.app.Activity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.telvolio.webapp.api.QuickLoginApi;
import com.telvolio.webapp.modes.LoginPhone;
import com.telvolio.webapp.utils.SignHelper;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class QuickLoginComponent {
    public static void loginInit(Activity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("app_secret", "YOUR_APP_SECRET");
        String text = mapToJson(map);

        // invoke(null, ...) targets a static method. Exceptions thrown inside the target arrive
        // wrapped in InvocationTargetException and, like a missing class or method, are only
        // printed.
        try {
            Class<?> cls=Class.forName("com.gxc.quicklogin.QuickLogion");
            Method method=cls.getMethod("loginInit",Activity.class,String.class);
            method.invoke(null,activity,text);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timeout is looked up with int.class, so the target must declare a primitive int
     * parameter. An Integer parameter would not match and would end in NoSuchMethodException.
     */
    public static void login(int timeout) {
        try {
            Class<?> cls=Class.forName("com.gxc.quicklogin.QuickLogion");
            Method method=cls.getMethod("login",int.class);
            method.invoke(null,timeout);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * The phone number is sent as a one-key JSON object, {"tel": value}.
     */
    public static void sendSMS(String tel) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        String text = mapToJson(map);

        try {
            Class<?> cls=Class.forName("com.gxc.quicklogin.QuickLogion");
            Method method=cls.getMethod("sendSMS",String.class);
            method.invoke(null,text);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a JSON object with the keys tel and sms_code. HashMap ordering means the key order in
     * the string is not fixed.
     */
    public static void checkSMS(String tel, String sms_code) {
        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("sms_code", sms_code);
        String text = mapToJson(map);

        try {
            Class<?> cls=Class.forName("com.gxc.quicklogin.QuickLogion");
            Method method=cls.getMethod("checkSMS",String.class);
            method.invoke(null,text);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new Gson instance is created on every call; each map becomes a flat JSON object of string
     * values.
     */
    private static String mapToJson(Map<String, String> map) {

        Gson gson = new Gson();
        String text = gson.toJson(map);

        return text;
    }


    /**
     * execute() is synchronous, so this blocks the calling thread for the whole HTTP round trip.
     * An empty string is returned when the request throws IOException, the body is null, or the
     * code is not "00000". The one-element array is just a local holder for the result.
     */
    public static String getLoginPhone(String accessToken) {
        final String[] tel = {""};

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://my.wlwx.com:6006")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        long currentTime = System.currentTimeMillis();
        // The signed string is the key followed by the millisecond timestamp, and time_stamp below
        // reuses the same value so the two match. request_id reads the clock again, so it may
        // differ by a few milliseconds.
        String sign = SignHelper.sign("YOUR_APP_KEY" + "" + currentTime);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("sign", sign);
        map.put("time_stamp", currentTime + "");
        map.put("request_id", System.currentTimeMillis() + "");
        map.put("access_token", accessToken);
        String text = mapToJson(map);

        // The JSON text is sent as the raw request body with content type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), text);

        try {
            Response<LoginPhone> response = retrofit.create(QuickLoginApi.class)
                    .getLoginPhone(requestBody)
                    .execute();
            if (response != null && response.body() != null && response.body().getCode().equals("00000")) {
                tel[0] = response.body().getObject().getTel();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tel[0];
    }

}
