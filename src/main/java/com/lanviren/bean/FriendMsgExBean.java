/*
 * Pairs an integer message type with content of any class. Callers must know from the type what to
 * cast the content to, and toString relies on the content's own toString.
 */
package com.lanviren.bean;

/**
 * Message exchanged with a peer app.
 */
public class FriendMsgExBean {

    private int type;
    private Object content;

    public FriendMsgExBean() {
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
        return "FriendMsgExBean{"
                + "type=" + type
                + ", content=" + content + '}';
    }
}
