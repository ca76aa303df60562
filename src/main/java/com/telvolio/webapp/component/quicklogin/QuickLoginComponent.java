package com.telvolio.webapp.component.quicklogin;

import android.app.Activity;

import b.aa;
import b.u;

import com.google.gson.Gson;
import com.telvolio.webapp.api.QuickLoginApi;
import com.telvolio.webapp.modes.LoginPhone;
import com.telvolio.webapp.utils.SignHelper;

import e.a.a.a_2;
import e.b_2;
import e.d_2;
import e.l;
import e.m;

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

    private static String mapToJson(Map<String, String> map) {

        Gson t = new Gson();
        String text = t.toJson(map);

        return text;
    }


    public static String getLoginPhone(String accessToken) {
        final String[] tel = {""};

        m retrofit = new m.a_2()
                .a("http://my.wlwx.com:6006")
                .a(a_2.a())
                .a();

        long currentTime = System.currentTimeMillis();
        String sign = SignHelper.sign("YOUR_APP_KEY" + "" + currentTime);
        Map<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("sign", sign);
        map.put("time_stamp", currentTime + "");
        map.put("request_id", System.currentTimeMillis() + "");
        map.put("access_token", accessToken);
        String text = mapToJson(map);

        aa requestBody = aa.a(u.a("application/json"), text);

        retrofit.a(QuickLoginApi.class)
                .getLoginPhone(requestBody)
                .a(new d_2<LoginPhone>() {
                    @Override
                    public void onResponse(b_2<LoginPhone> call, l<LoginPhone> response) {

                        if (response != null && response.b() != null && response.b().getCode().equals("00000")) {
                            tel[0] = response.b().getObject().getTel();
                        }

                    }

                    @Override
                    public void onFailure(b_2<LoginPhone> call, Throwable t) {

                    }
                });
        return tel[0];
    }

}
