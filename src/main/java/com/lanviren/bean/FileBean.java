package com.lanviren.bean;

import com.lanviren.utils.IlnkUtils;

import java.util.Comparator;

/**
 * An entry of a device folder listing.
 */
public class FileBean {

    /** Type of a folder entry (files are 1). */
    public static final int TYPE_DIR = 2;

    private String filename;
    private int size;
    private long time;
    private int type;
    private boolean select;

    public FileBean() {
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDir() {
        return type == TYPE_DIR;
    }

    /** Extension of the file name with its dot, lower case (".bin", the form callers give in key_file_ext); null if it has none. */
    public String getExt() {
        String ext = IlnkUtils.getExt(filename);
        return ext == null ? null : "." + ext;
    }

    /** Folders first, then by name. */
    public static Comparator<FileBean> comparator = new Comparator<FileBean>() {
        @Override
        public int compare(FileBean a, FileBean b) {
            if (a.isDir() != b.isDir()) {
                return a.isDir() ? -1 : 1;
            }
            String na = a.getFilename() == null ? "" : a.getFilename();
            String nb = b.getFilename() == null ? "" : b.getFilename();
            return na.compareToIgnoreCase(nb);
        }
    };

    @Override
    public String toString() {
        return "FileBean{"
                + "filename='" + filename + '\''
                + ", size=" + size
                + ", time=" + time
                + ", type=" + type
                + ", select=" + select + '}';
    }
}
