/*
 * Request bean for one page of buid's dynamics as seen by uid, sliced by currPage and pageSize.
 */
package com.sydelia.core.module.part.request;

/**
 * Body of ParkAPI.peopleDynamiclist: one page of buid's dynamics, seen by uid.
 */
public class PeopleDynamicListParam {

	/**
	 * uid is the viewer: the reply's zan field on each item says whether this uid liked it, while
	 * buid picks whose dynamics are listed.
	 */
	private int uid;
	private int buid;
	private int currPage;
	private int pageSize;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getBuid() {
		return buid;
	}

	public void setBuid(int buid) {
		this.buid = buid;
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
