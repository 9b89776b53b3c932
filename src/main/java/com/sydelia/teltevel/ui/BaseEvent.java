package com.sydelia.teltevel.ui;

/**
 * EventBus event: a key that says what happened and an optional payload.
 */
public class BaseEvent<T> {

    private final String key;
    private T data;

    public BaseEvent(String key) {
        this.key = key;
    }

    public BaseEvent(String key, T data) {
        this.key = key;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
