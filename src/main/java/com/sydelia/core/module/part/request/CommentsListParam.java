/*
 * Request bean for one page of the comments on dynamic dynamicid, written to JSON by Gson.
 */
package com.sydelia.core.module.part.request;

/**
 * Body of ParkAPI.commentsList: one page of the comments on dynamic dynamicid.
 */
public class CommentsListParam {

	/**
	 * Field names are the JSON keys Gson writes, so renaming a field changes the request; unset
	 * ints go out as 0.
	 */
	private int uid;
	private int dynamicid;
	private int currPage;
	private int pageSize;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getDynamicid() {
		return dynamicid;
	}

	public void setDynamicid(int dynamicid) {
		this.dynamicid = dynamicid;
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
