/*
 * Android Application subclass holding a static debug flag, false by default.
 */
package com.lannedex.habor.global;

import android.app.Application;

public class Settings extends Application{
    //添加全局变量，是否开启调试
    public  static Boolean isDebug = false;
}
