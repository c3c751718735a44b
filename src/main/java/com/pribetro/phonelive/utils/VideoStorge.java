package com.pribetro.phonelive.utils;

import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.interfaces.VideoScrollDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands video lists, and the helpers that load more of them, from a list to the player by key.
 */
public class VideoStorge {

    private static final VideoStorge sInstance = new VideoStorge();
    private final Map<String, List<VideoBean>> mMap = new HashMap<>();
    private final Map<String, VideoScrollDataHelper> mHelperMap = new HashMap<>();

    public static VideoStorge getInstance() {
        return sInstance;
    }

    public void put(String key, List<VideoBean> list) {
        mMap.put(key, list);
    }

    public List<VideoBean> get(String key) {
        return mMap.get(key);
    }

    public void putDataHelper(String key, VideoScrollDataHelper helper) {
        mHelperMap.put(key, helper);
    }

    public VideoScrollDataHelper getDataHelper(String key) {
        return mHelperMap.get(key);
    }
}
