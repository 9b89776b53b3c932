/*
 * Wraps one profile under BaseData's code and message, and the outer bean carries nothing but a
 * single nested UserInfo. UserInfo keeps nearly every value as a string, including age, height and
 * weight. The three cert* flags are ints. It has plain getters and setters and no checks. The
 * nested class is static, so it can be created without an outer instance.
 */
package com.sydelia.core.module.home.response;

import com.sydelia.core.module.BaseData;

/**
 * Reply of api/otherPeopleInfo: another user's profile as seen by the asking user.
 */
public class OtherPeopleInfo extends BaseData {

	/**
	 * Null when never set; check it before reading any profile field.
	 */
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * focus is "1" when the asking user follows this one, "0" or null when not; the cert* flags are 1
	 * when that certification passed.
	 */
	public static class UserInfo {

		private String nickname;
		private String noteName;
		private String photo;
		private String mainphoto;
		/**
		 * age is a String, so comparing or sorting by it needs parsing by the caller; empty or
		 * null values reach the caller untouched.
		 */
		private String age;
		private String height;
		private String weight;
		private String like;
		private String sjjl;
		private String juli;
		private String city;
		private String signature;
		private String hxUserName;
		/**
		 * Test it with "1".equals(focus) rather than focus.equals("1"), because focus can be null;
		 * == would compare references, not text.
		 */
		private String focus;
		/**
		 * Each flag defaults to 0 when never set, so a missing flag reads the same as one that did
		 * not pass.
		 */
		private int certvip;
		private int certcar;
		private int certpeople;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getNoteName() {
			return noteName;
		}

		public void setNoteName(String noteName) {
			this.noteName = noteName;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public String getMainphoto() {
			return mainphoto;
		}

		public void setMainphoto(String mainphoto) {
			this.mainphoto = mainphoto;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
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

		public String getLike() {
			return like;
		}

		public void setLike(String like) {
			this.like = like;
		}

		public String getSjjl() {
			return sjjl;
		}

		public void setSjjl(String sjjl) {
			this.sjjl = sjjl;
		}

		public String getJuli() {
			return juli;
		}

		public void setJuli(String juli) {
			this.juli = juli;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public String getHxUserName() {
			return hxUserName;
		}

		public void setHxUserName(String hxUserName) {
			this.hxUserName = hxUserName;
		}

		public String getFocus() {
			return focus;
		}

		public void setFocus(String focus) {
			this.focus = focus;
		}

		public int getCertvip() {
			return certvip;
		}

		public void setCertvip(int certvip) {
			this.certvip = certvip;
		}

		public int getCertcar() {
			return certcar;
		}

		public void setCertcar(int certcar) {
			this.certcar = certcar;
		}

		public int getCertpeople() {
			return certpeople;
		}

		public void setCertpeople(int certpeople) {
			this.certpeople = certpeople;
		}
	}
}
