package com.sydelia.core.module.me.response;

import com.sydelia.core.module.BaseData;

import java.util.List;

/**
 * Reply of api/focuslist: the users the asking user follows.
 */
public class FocusListInfo extends BaseData {

	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * totalPage is the number of pages, list the users on this page.
	 */
	public static class Page {

		private int totalPage;
		private List<Item> list;

		public int getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(int totalPage) {
			this.totalPage = totalPage;
		}

		public List<Item> getList() {
			return list;
		}

		public void setList(List<Item> list) {
			this.list = list;
		}

		/**
		 * buid and userId both hold the followed user's id: buid is sent back to removefocus, userId
		 * opens the profile.
		 */
		public static class Item {

			private int buid;
			private int userId;
			private String nickname;
			private String photo;
			private String signature;

			public int getBuid() {
				return buid;
			}

			public void setBuid(int buid) {
				this.buid = buid;
			}

			public int getUserId() {
				return userId;
			}

			public void setUserId(int userId) {
				this.userId = userId;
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

			public String getSignature() {
				return signature;
			}

			public void setSignature(String signature) {
				this.signature = signature;
			}
		}
	}
}
