/*
 * Tracks one file transfer: the file name, the destination folder, the bytes done (offset), the
 * total size and a status code. offset and size are longs, so files above 2 GB fit. Progress is
 * not stored but can be derived; for example, offset 2500 of size 10000 is 25 percent.
 */
package com.lanviren.bean;

/**
 * A running file transfer: file, bytes done, size and status (0 running, 1 paused).
 */
public class FileTransExtBean {

    private String filename;
    private String dstDir;
    /**
     * Nothing here keeps this at or below size. A percentage taken with a size of 0 would divide
     * by zero.
     */
    private long offset;
    private long size;
    private int status;

    public FileTransExtBean() {
    }

    public FileTransExtBean(String filename, String dstDir, long offset, long size, int status) {
        this.filename = filename;
        this.dstDir = dstDir;
        this.offset = offset;
        this.size = size;
        this.status = status;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDstDir() {
        return dstDir;
    }

    public void setDstDir(String dstDir) {
        this.dstDir = dstDir;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FileTransExtBean{"
                + "filename='" + filename + '\''
                + ", dstDir='" + dstDir + '\''
                + ", offset=" + offset
                + ", size=" + size
                + ", status=" + status + '}';
    }
}
