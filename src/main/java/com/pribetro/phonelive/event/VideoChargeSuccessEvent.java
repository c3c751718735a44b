package com.pribetro.phonelive.event;

/**
 * Posted when the signed-in user has paid for the video with this id.
 */
public class VideoChargeSuccessEvent {
    public String id;

    public VideoChargeSuccessEvent(String id) {
        this.id = id;
    }
}
