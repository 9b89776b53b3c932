/*
 * Holds two strings, phone and validateNum, set and read through plain accessors; nothing checks
 * their format, emptiness or null.
 */
package com.sydelia.core.module.login.request;

public class SmsLoginParam {

	private String phone;
	private String validateNum;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getValidateNum() {
		return validateNum;
	}

	public void setValidateNum(String validateNum) {
		this.validateNum = validateNum;
	}
}
