/*
 * Collects a full profile update: the user id plus location, appearance, text and photo fields,
 * each held as a String except uid. Nothing is validated or trimmed, so values such as height,
 * weight and birthday reach the request in whatever format the caller wrote.
 */
package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.updateUserBaseInfo. photo, mainphoto and the main photo sizes may be null.
 */
public class UpdateUserBaseInfoParam {

	private int uid;
	/**
	 * city and province are independent strings; nothing here keeps them consistent with each
	 * other.
	 */
	private String city;
	private String province;
	private String photo;
	private String nickname;
	/**
	 * No date format is enforced; the caller decides how the birthday is written.
	 */
	private String birthday;
	private String height;
	private String weight;
	private String signature;
	private String like;
	/**
	 * mainphoto and its two size strings have separate setters, so a caller changing the photo has
	 * to set all three itself.
	 */
	private String mainphoto;
	/**
	 * Sizes are text, so a caller holding ints must convert them; for example, a height of 1080 is
	 * set as "1080".
	 */
	private String mainphotoHeight;
	private String mainphotoWidth;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getMainphoto() {
		return mainphoto;
	}

	public void setMainphoto(String mainphoto) {
		this.mainphoto = mainphoto;
	}

	public String getMainphotoHeight() {
		return mainphotoHeight;
	}

	public void setMainphotoHeight(String mainphotoHeight) {
		this.mainphotoHeight = mainphotoHeight;
	}

	public String getMainphotoWidth() {
		return mainphotoWidth;
	}

	public void setMainphotoWidth(String mainphotoWidth) {
		this.mainphotoWidth = mainphotoWidth;
	}
}
