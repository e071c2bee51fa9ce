/*
 * Gathers the transfer state of one device: two waiting lists of FileTransWithDstBean, two running
 * lists of FileTransExtBean, the download and upload folder lists, and four counters for each
 * direction. Every list starts empty rather than null. The setters store a list by reference, and
 * the getters return the live lists, so a caller that changes one also changes this snapshot.
 */
package com.lanviren.bean;

import java.util.ArrayList;

/**
 * Snapshot of a device's file transfers: waiting and running lists, folders and counters.
 */
public class FileTransProgBean {

    /**
     * Initialised here, so each getter returns an empty list rather than null until a setter
     * stores something else.
     */
    private ArrayList<FileTransWithDstBean> fDownWaitList = new ArrayList<>();
    private ArrayList<FileTransWithDstBean> fUpWaitList = new ArrayList<>();
    private ArrayList<FileTransExtBean> fTransDownList = new ArrayList<>();
    private ArrayList<FileTransExtBean> fTransUpList = new ArrayList<>();
    /**
     * Plain folder paths as strings, kept in whatever order they were set or added.
     */
    private ArrayList<String> dwDirList = new ArrayList<>();
    private ArrayList<String> upDirList = new ArrayList<>();
    /**
     * The four download counters are separate ints with no tie between them; each changes only
     * through its own setter.
     */
    private int fDownReq;
    private int fDownRsp;
    private int fDownOK;
    private int fDownTotal;
    /**
     * The upload counters are just as independent. A ratio such as fUpOK 3 of fUpTotal 12 (25
     * percent) is not computed here, and code that computes it must guard against a total of 0.
     */
    private int fUpReq;
    private int fUpRsp;
    private int fUpOK;
    private int fUpTotal;

    public FileTransProgBean() {
    }

    /**
     * Returns the live list, not a copy, so changes made through it show in this bean and in
     * toString.
     */
    public ArrayList<FileTransWithDstBean> getfDownWaitList() {
        return fDownWaitList;
    }

    /**
     * Stores the given reference as is; after passing null, the getter returns null.
     */
    public void setfDownWaitList(ArrayList<FileTransWithDstBean> fDownWaitList) {
        this.fDownWaitList = fDownWaitList;
    }

    public ArrayList<FileTransWithDstBean> getfUpWaitList() {
        return fUpWaitList;
    }

    public void setfUpWaitList(ArrayList<FileTransWithDstBean> fUpWaitList) {
        this.fUpWaitList = fUpWaitList;
    }

    public ArrayList<FileTransExtBean> getfTransDownList() {
        return fTransDownList;
    }

    public void setfTransDownList(ArrayList<FileTransExtBean> fTransDownList) {
        this.fTransDownList = fTransDownList;
    }

    public ArrayList<FileTransExtBean> getfTransUpList() {
        return fTransUpList;
    }

    public void setfTransUpList(ArrayList<FileTransExtBean> fTransUpList) {
        this.fTransUpList = fTransUpList;
    }

    public ArrayList<String> getDwDirList() {
        return dwDirList;
    }

    public void setDwDirList(ArrayList<String> dwDirList) {
        this.dwDirList = dwDirList;
    }

    public ArrayList<String> getUpDirList() {
        return upDirList;
    }

    public void setUpDirList(ArrayList<String> upDirList) {
        this.upDirList = upDirList;
    }

    public int getfDownReq() {
        return fDownReq;
    }

    public void setfDownReq(int fDownReq) {
        this.fDownReq = fDownReq;
    }

    public int getfDownRsp() {
        return fDownRsp;
    }

    public void setfDownRsp(int fDownRsp) {
        this.fDownRsp = fDownRsp;
    }

    public int getfDownOK() {
        return fDownOK;
    }

    public void setfDownOK(int fDownOK) {
        this.fDownOK = fDownOK;
    }

    public int getfDownTotal() {
        return fDownTotal;
    }

    public void setfDownTotal(int fDownTotal) {
        this.fDownTotal = fDownTotal;
    }

    public int getfUpReq() {
        return fUpReq;
    }

    public void setfUpReq(int fUpReq) {
        this.fUpReq = fUpReq;
    }

    public int getfUpRsp() {
        return fUpRsp;
    }

    public void setfUpRsp(int fUpRsp) {
        this.fUpRsp = fUpRsp;
    }

    public int getfUpOK() {
        return fUpOK;
    }

    public void setfUpOK(int fUpOK) {
        this.fUpOK = fUpOK;
    }

    public int getfUpTotal() {
        return fUpTotal;
    }

    public void setfUpTotal(int fUpTotal) {
        this.fUpTotal = fUpTotal;
    }

    @Override
    public String toString() {
        // Prints each list through ArrayList.toString, which calls every element's toString, so
        // long queues make a long line.
        return "FileTransProgBean{"
                + "fDownWaitList=" + fDownWaitList
                + ", fUpWaitList=" + fUpWaitList
                + ", fTransDownList=" + fTransDownList
                + ", fTransUpList=" + fTransUpList
                + ", dwDirList=" + dwDirList
                + ", upDirList=" + upDirList
                + ", fDownReq=" + fDownReq
                + ", fDownRsp=" + fDownRsp
                + ", fDownOK=" + fDownOK
                + ", fDownTotal=" + fDownTotal
                + ", fUpReq=" + fUpReq
                + ", fUpRsp=" + fUpRsp
                + ", fUpOK=" + fUpOK
                + ", fUpTotal=" + fUpTotal + '}';
    }
}
