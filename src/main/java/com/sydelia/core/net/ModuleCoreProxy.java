/*
 * Process-wide holder of the same configuration strings as ModelCProxy, without the keyword URL
 * and the interceptor, set through chained setters that return the instance. It is a separate
 * singleton with its own fields, so values set on ModelCProxy are not seen here, nor the reverse.
 * The shown KJJAPIClient reads ModelCProxy, not this class, when building its requests.
 */
package com.sydelia.core.net;

public class ModuleCoreProxy {


    private static ModuleCoreProxy mInstance;

    private String domanName;
    private String qiniuUrl;
    private String source;
    private String jmessageAppKey;
    private String versionCode;
    private String versionName;
    private String clienttype;
    private String packageName;

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returns the singleton so several setters can be chained in one expression.
     */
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

    public ModuleCoreProxy setJMessageAppKey(String jMessageAppKey) {
        this.jmessageAppKey = jMessageAppKey;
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
     * Private so that getInstance is the only source of the instance.
     */
    private ModuleCoreProxy() {
    }

    /**
     * Lazy creation with a check before and inside the lock, so concurrent first callers share one
     * object.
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
