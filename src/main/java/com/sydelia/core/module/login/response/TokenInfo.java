/*
 * Carries user, session and top-up fields much like LoginInfo as a BaseData response, but flat: it
 * has one certificationType and one cfstate instead of a list of entries. birthday, updateTime and
 * createTime are typed as java.util.Date rather than strings, so whatever fills this object must
 * convert incoming values to Date. Every member is a plain getter or setter with no checks.
 */
package com.sydelia.core.module.login.response;

import com.sydelia.core.module.BaseData;

import java.util.Date;

public class TokenInfo extends BaseData {

	/**
	 * Date is mutable and the getter returns this same instance, so a caller that changes the
	 * returned Date changes this object; copy it before editing.
	 */
	private Date birthday;
	/**
	 * A single int here, whereas LoginInfo keeps certificationType per entry in its certinfos
	 * list.
	 */
	private int certificationType;
	private String city;
	private String signature;
	private String like;
	private String latitude;
	private String photo;
	/**
	 * Spelled mainPhoto here, matching its accessors, unlike the mainphoto field in LoginInfo.
	 */
	private String mainPhoto;
	private String weight;
	private Date updateTime;
	private String token;
	private int uid;
	private String province;
	private String phone;
	private Date createTime;
	/**
	 * A long, unlike uid and topuptotal, which are int.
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
	 * A String, as in LoginInfo, though CertInfos uses int for the same-named field.
	 */
	private String topupamounttotal;
	private String topuptime;
	private String retopuptime;
	/**
	 * remind and cfstate are Strings here, while CertInfos types them as boolean and int; parse
	 * explicitly when mapping between the two.
	 */
	private String remind;
	private String cfstate;

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setCertificationType(int certificationType) {
		this.certificationType = certificationType;
	}

	public int getCertificationType() {
		return certificationType;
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

	public void setMainPhoto(String mainPhoto) {
		this.mainPhoto = mainPhoto;
	}

	public String getMainPhoto() {
		return mainPhoto;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWeight() {
		return weight;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Like getBirthday, returns the stored Date itself, or null when unset.
	 */
	public Date getUpdateTime() {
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

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * createTime follows the same rule: the returned Date is shared, not copied.
	 */
	public Date getCreateTime() {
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

	public void setQiniutoken(String qiniutoken) {
		this.qiniutoken = qiniutoken;
	}

	public String getQiniutoken() {
		return qiniutoken;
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

	public String getCfstate() {
		return cfstate;
	}

	public void setCfstate(String cfstate) {
		this.cfstate = cfstate;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}
}
