package com.sydelia.core.module;

import java.io.Serializable;

/**
 * Base of every response bean: the server's result code (0 = success, 998 = log in again) and
 * message. Serializable because LoginInfo is persisted.
 */
public class BaseData implements Serializable {

	private int code;
	private String msg;
	/**
	 * True when the bean was served from a local cache instead of the network; KJJSubscriber then
	 * calls onSuccessCached instead of onSuccess.
	 */
	private boolean cacheData;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isCacheData() {
		return cacheData;
	}
}
