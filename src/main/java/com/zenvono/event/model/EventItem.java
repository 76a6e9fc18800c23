package com.zenvono.event.model;

/**
 * One uploaded line: the event type and its data.
 */
public class EventItem {
    /**
     * The collector's items carry these two fields as type and data.
     */
    private String type;
    private EventData data;

    public EventItem(String type, EventData data) {
        this.type = type;
        this.data = data;
    }
}
