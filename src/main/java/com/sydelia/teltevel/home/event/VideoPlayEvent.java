package com.sydelia.teltevel.home.event;

/**
 * EventBus event asking the home lists to pause video playback (CarNearFragment subscribes to it).
 * It carries no data: the event itself is the request.
 */
public class VideoPlayEvent {
}
