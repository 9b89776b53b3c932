package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.topUpcertificationVip: certificationType 1 car, 2 real person, 3 vip;
 * channelId "ALIPAY_MOBILE" or "WX_APP"; month the months paid for; device the device name.
 */
public class OrderParam {

	private int uid;
	private int certificationType;
	private String channelId;
	private int month;
	private String device;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getCertificationType() {
		return certificationType;
	}

	public void setCertificationType(int certificationType) {
		this.certificationType = certificationType;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
