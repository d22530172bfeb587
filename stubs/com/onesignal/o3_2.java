package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push notification SDK, under the name this code gives it: it records what it is
 * given and sends nothing.
 */
public class o3_2 {
    public static int g;
    public static int f_4;
    public static Context context;
    public static String appId;
    public static boolean promptFallbackToSettings;
    public static Object promptHandler;

    public static void y(Context appContext) {
        context = appContext;
    }

    public static void P(String id) {
        appId = id;
    }

    public static void G(boolean fallbackToSettings, Object handler) {
        promptFallbackToSettings = fallbackToSettings;
        promptHandler = handler;
    }
}
