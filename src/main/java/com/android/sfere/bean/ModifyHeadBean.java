/*
 * Read-only result of a file upload: an id, a file name and a URL, with getters but no setters.
 */
package com.android.sfere.bean;

public class ModifyHeadBean {
    private String FileId;
    private String FileName;
    private String FileUrl;

    public String getFileId() {
        return FileId;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFileUrl() {
        return FileUrl;
    }
}
