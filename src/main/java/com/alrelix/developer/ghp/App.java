package com.alrelix.developer.ghp;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the classes that have no other context at hand.
 */
public class App extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
