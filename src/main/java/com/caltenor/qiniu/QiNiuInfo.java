package com.caltenor.qiniu;

/**
 * Result of one finished upload: the storage key and hash the upload server returned, and the
 * local file that was sent.
 */
public class QiNiuInfo {
    private String key;
    private String hash;
    private String fileAbsolutePath;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        this.fileAbsolutePath = fileAbsolutePath;
    }
}
