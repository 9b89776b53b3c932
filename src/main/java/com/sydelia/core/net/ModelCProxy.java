/*
 * Process-wide holder of configuration strings and the common-params interceptor, filled in
 * through chained setters that return the same instance. KJJAPIClient reads the domain name and
 * the interceptor when it builds its Retrofit client. So those two must be set before that client
 * is first requested, because later changes are not picked up. The other values are stored and
 * returned exactly as given, with no checks.
 */
package com.sydelia.core.net;

import okhttp3.Interceptor;

public class ModelCProxy {


    private static ModelCProxy mInstance;

    private String domanName;
    private String qiniuUrl;
    private String source;
    private String jmessageAppKey;
    private String versionCode;
    private String versionName;
    private String clienttype;
    private String packageName;
    private String keyWordUrl;

    public String getVersionName() {
        return versionName;
    }

    /**
     * Like the other setters, this returns the singleton so calls can be chained, e.g.
     * getInstance().setDomanName(d).setSource(s).
     */
    public ModelCProxy setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public ModelCProxy setQiniuUrl(String qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public ModelCProxy setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getClienttype() {
        return clienttype;
    }

    public ModelCProxy setClienttype(String clienttype) {
        this.clienttype = clienttype;
        return this;
    }

    public String getJMessageAppKey() {
        return jmessageAppKey;
    }

    public ModelCProxy setJMessageAppKey(String jMessageAppKey) {
        this.jmessageAppKey = jMessageAppKey;
        return this;
    }

    public String getSource() {
        return source;
    }

    public ModelCProxy setSource(String source) {
        this.source = source;
        return this;
    }

    /** Full address of the sensitive-word list (HomeAPI.getKeyWord). */
    public String getKeyWordUrl() {
        return keyWordUrl;
    }

    public ModelCProxy setKeyWordUrl(String keyWordUrl) {
        this.keyWordUrl = keyWordUrl;
        return this;
    }

    /**
     * Private so that getInstance is the only way to obtain the shared object.
     */
    private ModelCProxy() {
    }

    /**
     * Creates the instance lazily, checking once without the lock and again inside it so only one
     * object is made.
     */
    public static ModelCProxy getInstance() {
        if (mInstance == null) {
            synchronized (ModelCProxy.class) {
                if (mInstance == null) {
                    mInstance = new ModelCProxy();
                }
            }
        }
        return mInstance;
    }

    public String getDomanName() {
        return domanName;
    }

    public ModelCProxy setDomanName(String domanName) {
        this.domanName = domanName;
        return this;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public ModelCProxy setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    /**
     * Shared by every client built afterwards; null until setCommonParamsInterceptor is called.
     */
    private Interceptor interceptor;

    /**
     * @return 通用拦截器 添加一些 公共的query 参数 或者表单参数 或者 header
     */
    public Interceptor getCommonParamsInterceptor() {

        return interceptor;
    }

    /**
     * Returns void, unlike the other setters, so it has to end a chain or stand alone.
     */
    public void setCommonParamsInterceptor(Interceptor commonParamsInterceptor) {

        this.interceptor = commonParamsInterceptor;
    }
}
