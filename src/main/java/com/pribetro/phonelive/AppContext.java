package com.pribetro.phonelive;

import android.app.Application;

/**
 * The application: gives the utilities a context and holds this run's AppConfig.
 */
public class AppContext extends Application {

    public static AppContext sInstance;
    final AppConfig mAppConfig = new AppConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
