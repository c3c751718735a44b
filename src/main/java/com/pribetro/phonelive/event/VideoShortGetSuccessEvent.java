package com.pribetro.phonelive.event;

/**
 * Posted when a list has appended more short videos, so the player can show them.
 */
public class VideoShortGetSuccessEvent {
}
