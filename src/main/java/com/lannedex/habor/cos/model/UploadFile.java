package com.lannedex.habor.cos.model;

/**
 * One file of an uploadFiles batch, as the page sends it: the object key in the bucket, the local
 * file, and the key its accessUrl is answered under.
 */
public class UploadFile {
    private String cosPath;
    private String filePath;
    private String fileKey;

    public String getCosPath() {
        return cosPath;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
