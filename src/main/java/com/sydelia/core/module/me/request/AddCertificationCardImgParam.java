/*
 * Request body for MineAPI.addCertificationCardImg: a mutable bean holding a user id and three
 * image-reference strings, filled through setters and serialized by Retrofit's converter. Fields
 * that are never set keep their Java defaults, so uid stays 0 and the strings stay null.
 */
package com.sydelia.core.module.me.request;

public class AddCertificationCardImgParam  {


    /**
     * uid : 11111
     * imgcard : http://www.baidu.com
     * imgdrive1 : http://www.baidu.com
     * imgdrive2 : http://www.baidu.com
     */

    private int uid;
    /**
     * These three strings are sent exactly as set; this class does no checking or formatting of
     * them.
     */
    private String imgcard;
    private String imgdrive1;
    private String imgdrive2;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getImgcard() {
        return imgcard;
    }

    public void setImgcard(String imgcard) {
        this.imgcard = imgcard;
    }

    public String getImgdrive1() {
        return imgdrive1;
    }

    public void setImgdrive1(String imgdrive1) {
        this.imgdrive1 = imgdrive1;
    }

    public String getImgdrive2() {
        return imgdrive2;
    }

    public void setImgdrive2(String imgdrive2) {
        this.imgdrive2 = imgdrive2;
    }
}
