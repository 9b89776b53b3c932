/*
 * Holds the same phone and password pair as the login body plus a code string. All three are
 * unchecked Strings, so empty or null values reach the request unchanged.
 */
package com.sydelia.core.module.login.request;

/**
 * Body of LoginAPI.register: validateNum is the SMS code sent to phone.
 */
public class RegisterParam {

	private String phone;
	private String loginPwd;
	private String validateNum;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getValidateNum() {
		return validateNum;
	}

	public void setValidateNum(String validateNum) {
		this.validateNum = validateNum;
	}
}
