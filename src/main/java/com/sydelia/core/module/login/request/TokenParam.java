package com.sydelia.core.module.login.request;

public class TokenParam {

	/**
	 * Primitive boolean, so it reads false when unset, never null.
	 */
	private boolean norefresh;

	public boolean isNorefresh() {
		return norefresh;
	}

	public void setNorefresh(boolean norefresh) {
		this.norefresh = norefresh;
	}
}
