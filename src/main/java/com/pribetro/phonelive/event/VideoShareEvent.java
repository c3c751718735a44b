package com.pribetro.phonelive.event;

/**
 * Posted with the server's new share count of a video.
 */
public class VideoShareEvent {
    public String id;
    public String shares;

    public VideoShareEvent(String id, String shares) {
        this.id = id;
        this.shares = shares;
    }
}
