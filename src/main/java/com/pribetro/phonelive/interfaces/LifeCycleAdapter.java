/*
 * Gives every LifeCycleListener method an empty body, so subclasses override only the events they
 * need.
 */
package com.pribetro.phonelive.interfaces;

public class LifeCycleAdapter implements LifeCycleListener {
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
