/*
 * Holds app-wide configuration strings (version, package, client type, messaging key, source,
 * image base URL, domain) in one lazily created instance; CommonUtils, for example, reads the
 * image base URL from it. Each setter returns the instance, so values can be chained after
 * getInstance(), and any value not set reads as null.
 */
package com.sydelia.core.utils;

public class ModuleCoreProxy {

    /**
     * All fields start null; nothing here validates them or gives defaults.
     */
    private String versionName, packageName, clienttype, jmessageAppKey, source, qiniuUrl, domanName, versionCode;

    public String getVersionName() {
        return versionName;
    }

    public ModuleCoreProxy setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public ModuleCoreProxy setQiniuUrl(String qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public ModuleCoreProxy setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getClienttype() {
        return clienttype;
    }

    public ModuleCoreProxy setClienttype(String clienttype) {
        this.clienttype = clienttype;
        return this;
    }

    public String getJMessageAppKey() {
        return jmessageAppKey;
    }

    public ModuleCoreProxy setJMessageAppKey(String jmessageAppKey) {
        this.jmessageAppKey = jmessageAppKey;
        return this;
    }

    public String getSource() {
        return source;
    }

    public ModuleCoreProxy setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Private, so the only instance comes from getInstance().
     */
    private ModuleCoreProxy() {
    }

    private static ModuleCoreProxy mInstance;

    /**
     * Double-checked lazy creation: after the first call the outer check skips the lock, and the
     * inner check under the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static ModuleCoreProxy getInstance() {
        if (mInstance == null) {
            synchronized (ModuleCoreProxy.class) {
                if (mInstance == null) {
                    mInstance = new ModuleCoreProxy();
                }
            }
        }
        return mInstance;
    }

    public String getDomanName() {
        return domanName;
    }

    public ModuleCoreProxy setDomanName(String domanName) {
        this.domanName = domanName;
        return this;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public ModuleCoreProxy setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }
}
