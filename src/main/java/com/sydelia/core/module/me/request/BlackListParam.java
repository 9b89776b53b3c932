package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.blackList: whose black list to fetch, and which page.
 */
public class BlackListParam {

	private int uid;
	private int currPage;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}
}
