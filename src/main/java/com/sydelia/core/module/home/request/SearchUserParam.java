package com.sydelia.core.module.home.request;

/**
 * Body of HomeAPI.searchUser: users whose nickname contains this text.
 */
public class SearchUserParam {

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
