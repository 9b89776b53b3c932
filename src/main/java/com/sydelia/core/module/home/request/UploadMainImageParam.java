package com.sydelia.core.module.home.request;

/**
 * Body of HomeAPI.uploadMainImage: the uploaded image URL and its size in pixels, as text.
 */
public class UploadMainImageParam {

	private int uid;
	private String mainImgUrl;
	private String height;
	private String width;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getMainImgUrl() {
		return mainImgUrl;
	}

	public void setMainImgUrl(String mainImgUrl) {
		this.mainImgUrl = mainImgUrl;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
