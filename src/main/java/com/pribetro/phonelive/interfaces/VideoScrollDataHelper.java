package com.pribetro.phonelive.interfaces;

import com.pribetro.phonelive.http.HttpCallback;

/**
 * Lets the player ask the list it came from for the next page.
 */
public interface VideoScrollDataHelper {
    void loadData(int p, HttpCallback callback);
}
