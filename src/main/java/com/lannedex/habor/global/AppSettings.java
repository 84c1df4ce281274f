/*
 * Application subclass holding process-wide, mutable static settings: headset state, a debug flag,
 * display density (default 1) and the API base address.
 */
package com.lannedex.habor.global;

import android.app.Application;

public class AppSettings extends Application {

    private String TAG = "habor:global";

    public static Boolean onHeadset = false;

    public static Boolean isDebug = false;

    public static Float density = 1f;

    public static String api = "https://apiv2.service.example";
}
