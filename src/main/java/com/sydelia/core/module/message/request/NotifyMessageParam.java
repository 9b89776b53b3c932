package com.sydelia.core.module.message.request;

/**
 * Body of MessageAPI.notifyMessage: one page of uid's notifications; currPage starts at 1.
 */
public class NotifyMessageParam {

	private int uid;
	private int currPage;
	private int pageSize;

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

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
