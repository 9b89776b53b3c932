/*
 * Request body for MineAPI.addCertificationPeopleViode, holding a user id, a photo reference and a
 * video URL, all set through plain setters. If a field is never set, uid stays 0 and the strings
 * stay null.
 */
package com.sydelia.core.module.me.request;

public class AddCertificationPeopleViodeParam {


    /**
     * uid : 11111
     * imgphoto : http://www.baidu.com
     * videourl : http://www.baidu.com
     */

    private int uid;
    private String imgphoto;
    private String videourl;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getImgphoto() {
        return imgphoto;
    }

    public void setImgphoto(String imgphoto) {
        this.imgphoto = imgphoto;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
