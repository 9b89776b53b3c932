package com.sydelia.core.module.login.request;

/**
 * Body of LoginAPI.sendSms and getSms: the phone the code is sent to.
 */
public class CheckAndSendSmsParam {

	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
