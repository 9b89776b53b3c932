/*
 * Serializable holder of three strings, qiniuToken, exp and mt, each with a plain getter and
 * setter and no checks; all start as null.
 */
package com.sydelia.core.module;

import java.io.Serializable;

public class Mc implements Serializable {
    public String getQiniuToken() {
        return qiniuToken;
    }

    public void setQiniuToken(String qiniuToken) {
        this.qiniuToken = qiniuToken;
    }

    private String qiniuToken;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    private String exp;
    private String mt;
}
