package com.pribetro.phonelive.utils;

import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.interfaces.VideoScrollDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands video lists, and the helpers that load more of them, from a list to the player by key.
 */
public class VideoStorge {

    private static final VideoStorge sInstance = new VideoStorge();
    private final Map<String, List<VideoBean>> mMap = new HashMap<>();
    private final Map<String, VideoScrollDataHelper> mHelperMap = new HashMap<>();
    private final Map<String, Set<String>> mDeletedIds = new HashMap<>();

    public static VideoStorge getInstance() {
        return sInstance;
    }

    public void put(String key, List<VideoBean> list) {
        mMap.put(key, list);
        mDeletedIds.put(key, new HashSet<String>());
    }

    /**
     * A copy of the list under the key, without the videos deleted since it was stored.
     */
    public List<VideoBean> get(String key) {
        List<VideoBean> list = new ArrayList<>();
        for (VideoBean bean : mMap.get(key)) {
            if (!mDeletedIds.get(key).contains(bean.getId())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * How many deleted videos the stored list holds before the position.
     */
    public int deletedBefore(String key, int position) {
        int count = 0;
        List<VideoBean> list = mMap.get(key);
        for (int i = 0; i < position && i < list.size(); i++) {
            if (mDeletedIds.get(key).contains(list.get(i).getId())) {
                count++;
            }
        }
        return count;
    }

    public void delete(String key, String videoId) {
        mDeletedIds.get(key).add(videoId);
    }

    public void putDataHelper(String key, VideoScrollDataHelper helper) {
        mHelperMap.put(key, helper);
    }

    public VideoScrollDataHelper getDataHelper(String key) {
        return mHelperMap.get(key);
    }
}
