// Stand-in for the nicky framework: an event-bus message carrying a code, optional data and the class that sent it.
package com.nicky.framework.bean;

/**
 * Posted through EventBus. The sender class lets a receiver skip the events it posted itself.
 */
public class EdwinEvent<T> {
    private final int eventCode;
    private final T data;
    private final Class<?> sender;

    public EdwinEvent(int eventCode, Class<?> sender) {
        this(eventCode, null, sender);
    }

    public EdwinEvent(int eventCode, T data, Class<?> sender) {
        this.eventCode = eventCode;
        this.data = data;
        this.sender = sender;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }

    public Class<?> getSender() {
        return sender;
    }

    @Override
    public String toString() {
        return "EdwinEvent{code=" + eventCode + ", sender=" + (sender != null ? sender.getSimpleName() : null)
                + ", data=" + data + "}";
    }
}
