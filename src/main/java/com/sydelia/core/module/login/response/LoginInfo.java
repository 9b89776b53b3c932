/*
 * Carries profile-like, session and top-up values as a BaseData response, along with a list of
 * nested CertInfos entries. Every field is a plain property with a getter and setter and no
 * checks, so unset strings and the list stay null and numbers stay zero. CertInfos entries are
 * Serializable and Comparable, so a certinfos list can be sorted in place by their longretopuptime
 * values. Times here are kept as strings, not parsed.
 */
package com.sydelia.core.module.login.response;

import com.sydelia.core.module.BaseData;

import java.io.Serializable;
import java.util.List;

public class LoginInfo extends BaseData {

	private String birthday;
	private String city;
	private String signature;
	private String like;
	private String latitude;
	private String photo;
	private String mainphoto;
	private String weight;
	private String updateTime;
	private String token;
	private int uid;
	private String province;
	private String phone;
	private String createTime;
	/**
	 * A long, unlike uid, which is an int; this class does not fix the unit of the value.
	 */
	private long expire;
	private String nickname;
	private String hxUserName;
	private String hxpwd;
	private String qiniutoken;
	private String longitude;
	private String height;
	private int topuptotal;
	/**
	 * Kept as a String here, while CertInfos holds its own topupamounttotal as an int; convert
	 * explicitly when moving values between them.
	 */
	private String topupamounttotal;
	private String topuptime;
	private String retopuptime;
	/**
	 * A String here, whereas each CertInfos entry has a boolean remind.
	 */
	private String remind;
	/**
	 * Null until set; getCertinfos hands out this same list, so sorting or editing the returned
	 * list changes this object.
	 */
	private List<CertInfos> certinfos;
	private boolean hasMainPoto;

	/**
	 * The is prefix on a boolean makes bean introspection report the property as hasMainPoto, the
	 * same spelling as the field.
	 */
	public boolean isHasMainPoto() {
		return hasMainPoto;
	}

	public void setHasMainPoto(boolean hasMainPoto) {
		this.hasMainPoto = hasMainPoto;
	}

	public String getQiniutoken() {
		return qiniutoken;
	}

	public void setQiniutoken(String qiniutoken) {
		this.qiniutoken = qiniutoken;
	}

	public void setHxUserName(String hxUserName) {
		this.hxUserName = hxUserName;
	}

	public String getHxUserName() {
		return hxUserName;
	}

	public void setHxpwd(String hxpwd) {
		this.hxpwd = hxpwd;
	}

	public String getHxpwd() {
		return hxpwd;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getLike() {
		return like;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	/**
	 * The accessor names say MainPhoto but the field is mainphoto; field-based JSON mapping uses
	 * the lowercase key, while getter-based tools see the property mainPhoto.
	 */
	public void setMainPhoto(String mainphoto) {
		this.mainphoto = mainphoto;
	}

	public String getMainPhoto() {
		return mainphoto;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWeight() {
		return weight;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUid() {
		return uid;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public long getExpire() {
		return expire;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getHeight() {
		return height;
	}

	public int getTopuptotal() {
		return topuptotal;
	}

	public void setTopuptotal(int topuptotal) {
		this.topuptotal = topuptotal;
	}

	public String getTopupamounttotal() {
		return topupamounttotal;
	}

	public void setTopupamounttotal(String topupamounttotal) {
		this.topupamounttotal = topupamounttotal;
	}

	public String getTopuptime() {
		return topuptime;
	}

	public void setTopuptime(String topuptime) {
		this.topuptime = topuptime;
	}

	public String getRetopuptime() {
		return retopuptime;
	}

	public void setRetopuptime(String retopuptime) {
		this.retopuptime = retopuptime;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	/**
	 * Returns the stored list itself, or null when none was set.
	 */
	public List<CertInfos> getCertinfos() {
		return certinfos;
	}

	public void setCertinfos(List<CertInfos> certinfos) {
		this.certinfos = certinfos;
	}

	/**
	 * Static, so Gson can build it and it serializes without an enclosing LoginInfo.
	 */
	public static class CertInfos implements Serializable, Comparable<CertInfos> {

		/**
		 * Each entry carries its own certificationType, so one LoginInfo can hold several types
		 * through the certinfos list.
		 */
		private int certificationType;
		private int topuptotal;
		private int topupamounttotal;
		private String topuptime;
		/**
		 * retopuptime and longretopuptime are stored independently; setting one never updates the
		 * other, and only the long one affects ordering.
		 */
		private String retopuptime;
		private long longretopuptime;
		private int cfstate;
		private boolean remind;
		private int topupstate;

		public int getCertificationType() {
			return certificationType;
		}

		public void setCertificationType(int certificationType) {
			this.certificationType = certificationType;
		}

		public int getTopuptotal() {
			return topuptotal;
		}

		public void setTopuptotal(int topuptotal) {
			this.topuptotal = topuptotal;
		}

		public int getTopupamounttotal() {
			return topupamounttotal;
		}

		public void setTopupamounttotal(int topupamounttotal) {
			this.topupamounttotal = topupamounttotal;
		}

		public String getTopuptime() {
			return topuptime;
		}

		public void setTopuptime(String topuptime) {
			this.topuptime = topuptime;
		}

		public String getRetopuptime() {
			return retopuptime;
		}

		public void setRetopuptime(String retopuptime) {
			this.retopuptime = retopuptime;
		}

		public int getCfstate() {
			return cfstate;
		}

		public void setCfstate(int cfstate) {
			this.cfstate = cfstate;
		}

		public boolean isRemind() {
			return remind;
		}

		public void setRemind(boolean remind) {
			this.remind = remind;
		}

		public long getLongretopuptime() {
			return longretopuptime;
		}

		public void setLongretopuptime(long longretopuptime) {
			this.longretopuptime = longretopuptime;
		}

		/**
		 * Orders entries by longretopuptime in ascending order using Long.compare, which avoids
		 * the overflow that subtracting and casting to int could cause. No other field plays any
		 * part, including the string retopuptime, so two entries with equal long values compare as
		 * 0 even if they differ otherwise.
		 */
		@Override
		public int compareTo(CertInfos certInfos) {
			// Example: this.longretopuptime of 100 against 250 gives a negative result, so
			// Collections.sort places the 100 entry first; 0 against 0 gives 0, and the stable
			// sort keeps their original order.
			return Long.compare(longretopuptime, certInfos.longretopuptime);
		}

		public int getTopupstate() {
			return topupstate;
		}

		public void setTopupstate(int topupstate) {
			this.topupstate = topupstate;
		}
	}
}
