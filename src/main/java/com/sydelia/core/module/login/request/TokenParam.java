package com.sydelia.core.module.login.request;

public class TokenParam {

	/**
	 * Primitive boolean, so it reads false when unset, never null.
	 */
	private boolean norefresh;

	/**
	 * get, not is: Kotlin callers write param.norefresh.
	 */
	public boolean getNorefresh() {
		return norefresh;
	}

	public void setNorefresh(boolean norefresh) {
		this.norefresh = norefresh;
	}
}
