/*
 * A process-wide singleton that holds lists of lives under string keys. put replaces any list
 * already stored under the same key, and it stores the caller's list object rather than a copy.
 */
package com.pribetro.phonelive.utils;

import com.pribetro.phonelive.bean.LiveBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps live lists by key.
 */
public class LiveStorge {

    private static final LiveStorge sInstance = new LiveStorge();
    private final Map<String, List<LiveBean>> mMap = new HashMap<>();

    public static LiveStorge getInstance() {
        return sInstance;
    }

    public void put(String key, List<LiveBean> list) {
        mMap.put(key, list);
    }
}
