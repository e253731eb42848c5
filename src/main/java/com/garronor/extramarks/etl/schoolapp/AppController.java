package com.garronor.extramarks.etl.schoolapp;

import android.app.Application;

/**
 * The application. mInstance gives a context to the code that has none of its own.
 */
public class AppController extends Application {
    public static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
