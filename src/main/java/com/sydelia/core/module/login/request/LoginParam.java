/*
 * Pairs a phone with a password as plain text fields; nothing is checked or encoded here, so the
 * caller supplies final values.
 */
package com.sydelia.core.module.login.request;

/**
 * Body of LoginAPI.passWordLogin.
 */
public class LoginParam {

	private String phone;
	private String loginPwd;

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
}
