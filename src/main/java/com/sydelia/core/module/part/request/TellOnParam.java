package com.sydelia.core.module.part.request;

/**
 * Body of ParkAPI.tellOn: uid reports buid (and dynamic dynamicid). type and dynamicid travel as
 * text; content and why may be null.
 */
public class TellOnParam {

	private int uid;
	private int buid;
	private String type;
	private String dynamicid;
	private String content;
	private String imgs;
	private String why;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getBuid() {
		return buid;
	}

	public void setBuid(int buid) {
		this.buid = buid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDynamicid() {
		return dynamicid;
	}

	public void setDynamicid(String dynamicid) {
		this.dynamicid = dynamicid;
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

	public String getWhy() {
		return why;
	}

	public void setWhy(String why) {
		this.why = why;
	}
}
