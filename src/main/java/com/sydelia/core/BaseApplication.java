/*
 * Application subclass that installs multidex while its base context is attached, and keeps itself
 * in a static field.
 */
package com.sydelia.core;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

/**
 * 自定义 Application 基类
 */
public class BaseApplication extends MultiDexApplication {

    private static BaseApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, so getInstance() returns this object from attachBaseContext onward rather than
        // null.
        instance = this;
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
