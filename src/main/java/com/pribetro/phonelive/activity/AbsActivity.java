package com.pribetro.phonelive.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pribetro.phonelive.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets getLayoutId() as the content, runs main(), and passes its
 * lifecycle on to the registered listeners.
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();
    private boolean mCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        main();
        mCreated = true;
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onCreate();
        }
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * A listener registered after onCreate gets its onCreate at once.
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListeners.add(listener);
        if (mCreated) {
            listener.onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onReStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onDestroy();
        }
    }
}
