package com.pribetro.phonelive.event;

/**
 * Posted by the player when its current video changes.
 */
public class VideoShortScrollEvent {
    public String videoKey;
    public String curId;

    public VideoShortScrollEvent(String videoKey, String curId) {
        this.videoKey = videoKey;
        this.curId = curId;
    }
}
