/*
 * Gson reply bean mapping IM user names to app profiles: list holds one Item per name asked for,
 * each pairing the app uid with that name, nickname and photo.
 */
package com.sydelia.core.module.message.response;

import com.sydelia.core.module.BaseData;

import java.util.List;

/**
 * Reply of api/getUserIMBasceInfo: the app profile behind each IM user name asked for.
 */
public class GetUserIMBasceInfoInfo extends BaseData {

	/**
	 * Gson leaves this null when the reply has no list key, so check it before iterating.
	 */
	private List<Item> list;

	public List<Item> getList() {
		return list;
	}

	public void setList(List<Item> list) {
		this.list = list;
	}

	/**
	 * One profile; hxUserName is the IM name this entry answers for.
	 */
	public static class Item {

		private int uid;
		private String hxUserName;
		private String nickname;
		private String photo;

		public int getUid() {
			return uid;
		}

		public void setUid(int uid) {
			this.uid = uid;
		}

		public String getHxUserName() {
			return hxUserName;
		}

		public void setHxUserName(String hxUserName) {
			this.hxUserName = hxUserName;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}
	}
}
