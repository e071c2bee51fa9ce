package com.dalnovo.cam.bean;

/**
 * A value with the text shown for it (toString gives the name). Two items are equal when their
 * values are, so a new EdwinItem for the current value finds the matching entry of a list.
 */
public class EdwinItem {
    private String name;
    private final int val;

    public EdwinItem(String name, int val) {
        this.name = name;
        this.val = val;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVal() {
        return val;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return val == ((EdwinItem) obj).val;
    }

    @Override
    public int hashCode() {
        return val;
    }

    @Override
    public String toString() {
        return name;
    }
}
