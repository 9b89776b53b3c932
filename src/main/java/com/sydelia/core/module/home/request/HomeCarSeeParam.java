/*
 * Collects one request's paging and position input and only stores it, so the caller must set
 * every field. Unset ints stay 0 and unset strings stay null.
 */
package com.sydelia.core.module.home.request;

/**
 * Body of HomeAPI.getHome and getHomeNearPerson: one page of users around the given position.
 */
public class HomeCarSeeParam {

	private int uid;
	/**
	 * Coordinates are kept as text, so their format is whatever the caller writes; nothing here
	 * parses them.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Neither currPage nor pageSize is range-checked, so zero or negative values pass through
	 * untouched.
	 */
	private int currPage;
	private int pageSize;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
