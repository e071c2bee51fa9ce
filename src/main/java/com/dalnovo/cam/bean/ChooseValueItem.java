package com.dalnovo.cam.bean;

/**
 * An entry of a choice list: an id and the text shown (toString gives the name). Two items are
 * equal when their ids are.
 */
public class ChooseValueItem {
    private final int id;
    private final String name;

    public ChooseValueItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return id == ((ChooseValueItem) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
