/*
 * Stores the application context in a static field when the process starts, so getAppContext
 * returns null until onCreate has run.
 */
package com.valvabex;

import android.app.Application;
import android.content.Context;

/**
 * The application, keeping its context for code that has no other.
 */
public class MyApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
