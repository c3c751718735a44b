/*
 * Outcome callbacks for a share; MobShareUtil follows onSuccess or onError with onFinish.
 */
package com.pribetro.phonelive.mob;

public interface MobCallback {
    void onSuccess(Object data);

    void onError();

    void onCancel();

    void onFinish();
}
