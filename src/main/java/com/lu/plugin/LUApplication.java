/*
 * Starts the plugin with the application as soon as the process starts.
 */
package com.lu.plugin;

import android.app.Application;

public class LUApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LUPlugin.init(this);
    }
}
