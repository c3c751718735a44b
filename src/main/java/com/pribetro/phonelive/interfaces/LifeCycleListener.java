package com.pribetro.phonelive.interfaces;

/**
 * Receives the lifecycle of the activity it is registered with.
 */
public interface LifeCycleListener {
    void onCreate();

    void onStart();

    void onReStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
