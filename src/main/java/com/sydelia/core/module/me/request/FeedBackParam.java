/*
 * Joins a user id with free text and a single imgs string. There is no list field, so several URLs
 * have to fit into that one String.
 */
package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.feedBack: imgs holds the uploaded image URL(s).
 */
public class FeedBackParam {

	private int uid;
	private String content;
	private String imgs;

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
}
