/*
 * Pairs an int notification type with an untyped content object. A reader has to cast content to
 * whatever type the sender stored, and a wrong cast fails at run time with ClassCastException.
 */
package com.lanviren.bean;

/**
 * Device broadcast notification; content is the announcing node.
 */
public class DevNotification {

    private int type;
    private Object content;

    public DevNotification() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DevNotification{"
                + "type=" + type
                + ", content=" + content + '}';
    }
}
