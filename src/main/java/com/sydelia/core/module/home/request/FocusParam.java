package com.sydelia.core.module.home.request;

/**
 * Body of MineAPI.focusList: whose follow list to fetch, and which page.
 */
public class FocusParam {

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
