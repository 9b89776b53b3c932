/*
 * Gathers a refund request: a user id, a certification type number and several contact and account
 * strings. Each is stored as given, with no validation.
 */
package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.refund.
 */
public class RefundParam {

	private int uid;
	private String cardno;
	/**
	 * An int with no range check. It is spelled in lowercase here, unlike the camel-cased
	 * certificationType of the order body.
	 */
	private int certificationtype;
	private String name;
	private String phone;
	/**
	 * Free text that may be null or empty; nothing here limits its length.
	 */
	private String why;
	private String zfbno;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public int getCertificationtype() {
		return certificationtype;
	}

	public void setCertificationtype(int certificationtype) {
		this.certificationtype = certificationtype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWhy() {
		return why;
	}

	public void setWhy(String why) {
		this.why = why;
	}

	public String getZfbno() {
		return zfbno;
	}

	public void setZfbno(String zfbno) {
		this.zfbno = zfbno;
	}
}
