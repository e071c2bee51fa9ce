/*
 * Mutable holder for 21 int values, laid out as seven days from Sunday to Saturday with the
 * suffixes _0, _1 and _2 for each day. Each field has a plain getter and setter named after it,
 * and toString prints all 21 in the same Sunday-first order. Nothing here combines, checks or
 * interprets the values. Any int, negative included, is stored and returned as given, and every
 * field stays 0 until it is set.
 */
package com.lanviren.bean;

/**
 * Weekly recording schedule, three words per day.
 */
public class SdRecScheduleBean {

    /**
     * Sunday opens the sequence, and field order, accessor order and toString order all run sun,
     * mon, tue, wed, thu, fri, sat, so day index 0 corresponds to Sunday in that order.
     */
    private int record_schedule_sun_0;
    private int record_schedule_sun_1;
    private int record_schedule_sun_2;
    /**
     * Monday's three values are independent ints, as on every day, so setting one leaves the other
     * two untouched.
     */
    private int record_schedule_mon_0;
    private int record_schedule_mon_1;
    private int record_schedule_mon_2;
    /**
     * Tuesday's three values are stored independently, like those of the other days.
     */
    private int record_schedule_tue_0;
    private int record_schedule_tue_1;
    private int record_schedule_tue_2;
    private int record_schedule_wed_0;
    private int record_schedule_wed_1;
    private int record_schedule_wed_2;
    private int record_schedule_thu_0;
    private int record_schedule_thu_1;
    private int record_schedule_thu_2;
    private int record_schedule_fri_0;
    private int record_schedule_fri_1;
    private int record_schedule_fri_2;
    /**
     * Saturday closes the sequence, so record_schedule_sat_2 is the 21st and last field.
     */
    private int record_schedule_sat_0;
    private int record_schedule_sat_1;
    private int record_schedule_sat_2;

    /**
     * Leaves all 21 fields at 0, and there is no constructor taking values, so filling a whole
     * schedule takes 21 setter calls.
     */
    public SdRecScheduleBean() {
    }

    /**
     * Accessor names keep the field's underscores, so JavaBeans introspection derives the property
     * name record_schedule_sun_0 from getRecord_schedule_sun_0 and setRecord_schedule_sun_0,
     * matching the field name exactly.
     */
    public int getRecord_schedule_sun_0() {
        return record_schedule_sun_0;
    }

    /**
     * Like every setter here, it assigns without validation; for example
     * setRecord_schedule_sun_0(-1) stores -1, and getRecord_schedule_sun_0 then returns -1.
     */
    public void setRecord_schedule_sun_0(int record_schedule_sun_0) {
        this.record_schedule_sun_0 = record_schedule_sun_0;
    }

    public int getRecord_schedule_sun_1() {
        return record_schedule_sun_1;
    }

    public void setRecord_schedule_sun_1(int record_schedule_sun_1) {
        this.record_schedule_sun_1 = record_schedule_sun_1;
    }

    public int getRecord_schedule_sun_2() {
        return record_schedule_sun_2;
    }

    public void setRecord_schedule_sun_2(int record_schedule_sun_2) {
        this.record_schedule_sun_2 = record_schedule_sun_2;
    }

    /**
     * Monday accessors follow the same get/set pattern, and each pair reads and writes only its
     * own field.
     */
    public int getRecord_schedule_mon_0() {
        return record_schedule_mon_0;
    }

    public void setRecord_schedule_mon_0(int record_schedule_mon_0) {
        this.record_schedule_mon_0 = record_schedule_mon_0;
    }

    public int getRecord_schedule_mon_1() {
        return record_schedule_mon_1;
    }

    public void setRecord_schedule_mon_1(int record_schedule_mon_1) {
        this.record_schedule_mon_1 = record_schedule_mon_1;
    }

    public int getRecord_schedule_mon_2() {
        return record_schedule_mon_2;
    }

    public void setRecord_schedule_mon_2(int record_schedule_mon_2) {
        this.record_schedule_mon_2 = record_schedule_mon_2;
    }

    public int getRecord_schedule_tue_0() {
        return record_schedule_tue_0;
    }

    public void setRecord_schedule_tue_0(int record_schedule_tue_0) {
        this.record_schedule_tue_0 = record_schedule_tue_0;
    }

    public int getRecord_schedule_tue_1() {
        return record_schedule_tue_1;
    }

    public void setRecord_schedule_tue_1(int record_schedule_tue_1) {
        this.record_schedule_tue_1 = record_schedule_tue_1;
    }

    public int getRecord_schedule_tue_2() {
        return record_schedule_tue_2;
    }

    public void setRecord_schedule_tue_2(int record_schedule_tue_2) {
        this.record_schedule_tue_2 = record_schedule_tue_2;
    }

    public int getRecord_schedule_wed_0() {
        return record_schedule_wed_0;
    }

    public void setRecord_schedule_wed_0(int record_schedule_wed_0) {
        this.record_schedule_wed_0 = record_schedule_wed_0;
    }

    public int getRecord_schedule_wed_1() {
        return record_schedule_wed_1;
    }

    public void setRecord_schedule_wed_1(int record_schedule_wed_1) {
        this.record_schedule_wed_1 = record_schedule_wed_1;
    }

    public int getRecord_schedule_wed_2() {
        return record_schedule_wed_2;
    }

    public void setRecord_schedule_wed_2(int record_schedule_wed_2) {
        this.record_schedule_wed_2 = record_schedule_wed_2;
    }

    /**
     * The Thursday getter returns the field as stored, and the setter overwrites it without
     * changing any other field.
     */
    public int getRecord_schedule_thu_0() {
        return record_schedule_thu_0;
    }

    public void setRecord_schedule_thu_0(int record_schedule_thu_0) {
        this.record_schedule_thu_0 = record_schedule_thu_0;
    }

    public int getRecord_schedule_thu_1() {
        return record_schedule_thu_1;
    }

    public void setRecord_schedule_thu_1(int record_schedule_thu_1) {
        this.record_schedule_thu_1 = record_schedule_thu_1;
    }

    public int getRecord_schedule_thu_2() {
        return record_schedule_thu_2;
    }

    public void setRecord_schedule_thu_2(int record_schedule_thu_2) {
        this.record_schedule_thu_2 = record_schedule_thu_2;
    }

    public int getRecord_schedule_fri_0() {
        return record_schedule_fri_0;
    }

    public void setRecord_schedule_fri_0(int record_schedule_fri_0) {
        this.record_schedule_fri_0 = record_schedule_fri_0;
    }

    public int getRecord_schedule_fri_1() {
        return record_schedule_fri_1;
    }

    public void setRecord_schedule_fri_1(int record_schedule_fri_1) {
        this.record_schedule_fri_1 = record_schedule_fri_1;
    }

    public int getRecord_schedule_fri_2() {
        return record_schedule_fri_2;
    }

    public void setRecord_schedule_fri_2(int record_schedule_fri_2) {
        this.record_schedule_fri_2 = record_schedule_fri_2;
    }

    /**
     * Saturday accessors end the list; a new slot would need a field, a getter, a setter and an
     * entry in toString to match the rest.
     */
    public int getRecord_schedule_sat_0() {
        return record_schedule_sat_0;
    }

    public void setRecord_schedule_sat_0(int record_schedule_sat_0) {
        this.record_schedule_sat_0 = record_schedule_sat_0;
    }

    public int getRecord_schedule_sat_1() {
        return record_schedule_sat_1;
    }

    public void setRecord_schedule_sat_1(int record_schedule_sat_1) {
        this.record_schedule_sat_1 = record_schedule_sat_1;
    }

    public int getRecord_schedule_sat_2() {
        return record_schedule_sat_2;
    }

    public void setRecord_schedule_sat_2(int record_schedule_sat_2) {
        this.record_schedule_sat_2 = record_schedule_sat_2;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order with each int in decimal, so zero values
        // show as 0 rather than being omitted.
        return "SdRecScheduleBean{"
                + "record_schedule_sun_0=" + record_schedule_sun_0
                + ", record_schedule_sun_1=" + record_schedule_sun_1
                + ", record_schedule_sun_2=" + record_schedule_sun_2
                + ", record_schedule_mon_0=" + record_schedule_mon_0
                + ", record_schedule_mon_1=" + record_schedule_mon_1
                + ", record_schedule_mon_2=" + record_schedule_mon_2
                + ", record_schedule_tue_0=" + record_schedule_tue_0
                + ", record_schedule_tue_1=" + record_schedule_tue_1
                + ", record_schedule_tue_2=" + record_schedule_tue_2
                + ", record_schedule_wed_0=" + record_schedule_wed_0
                + ", record_schedule_wed_1=" + record_schedule_wed_1
                + ", record_schedule_wed_2=" + record_schedule_wed_2
                + ", record_schedule_thu_0=" + record_schedule_thu_0
                + ", record_schedule_thu_1=" + record_schedule_thu_1
                + ", record_schedule_thu_2=" + record_schedule_thu_2
                + ", record_schedule_fri_0=" + record_schedule_fri_0
                + ", record_schedule_fri_1=" + record_schedule_fri_1
                + ", record_schedule_fri_2=" + record_schedule_fri_2
                + ", record_schedule_sat_0=" + record_schedule_sat_0
                + ", record_schedule_sat_1=" + record_schedule_sat_1
                + ", record_schedule_sat_2=" + record_schedule_sat_2 + '}';
    }
}
