/*
 * Passes one result of type T back to the caller.
 */
package com.pribetro.phonelive.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
