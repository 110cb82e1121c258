package com.rendaro.fhl;

import android.app.Application;

/**
 * The application; getInstance gives the running one.
 */
public class APP extends Application {
    private static APP instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static APP getInstance() {
        return instance;
    }
}
