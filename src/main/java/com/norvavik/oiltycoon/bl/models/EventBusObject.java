package com.norvavik.oiltycoon.bl.models;

/**
 * What the managers post on the EventBus: a key and the object it names.
 */
public class EventBusObject {

    private String key;
    private Object object;

    /**
     * Both fields are fixed here. Nothing in this class changes them.
     */
    public EventBusObject(String key, Object object) {
        this.key = key;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
