package com.velrodex.easy.cliao.entities;

/**
 * A call event on the bus between Maincallactivity2 and VideoService.
 */
public class EventVideoService {
    private String event;

    public EventVideoService(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
