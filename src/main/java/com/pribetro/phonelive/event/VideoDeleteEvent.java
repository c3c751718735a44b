package com.pribetro.phonelive.event;

/**
 * Posted when the signed-in user has deleted one of their videos.
 */
public class VideoDeleteEvent {
    private String mVideoId;

    public VideoDeleteEvent(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }
}
