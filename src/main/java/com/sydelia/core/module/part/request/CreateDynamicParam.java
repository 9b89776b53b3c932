package com.sydelia.core.module.part.request;

/**
 * Body of ParkAPI.createDynamic: imgs is the uploaded image URL (null for text only),
 * imgheight/imgwidth its size in pixels.
 */
public class CreateDynamicParam {

	private int uid;
	private String content;
	private String imgs;
	private int imgheight;
	private int imgwidth;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public int getImgheight() {
		return imgheight;
	}

	public void setImgheight(int imgheight) {
		this.imgheight = imgheight;
	}

	public int getImgwidth() {
		return imgwidth;
	}

	public void setImgwidth(int imgwidth) {
		this.imgwidth = imgwidth;
	}
}
