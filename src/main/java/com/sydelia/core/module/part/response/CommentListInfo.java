package com.sydelia.core.module.part.response;

import com.sydelia.core.module.BaseData;

import java.util.List;

/**
 * Reply of api/commentsList: one page of the comments on a dynamic.
 */
public class CommentListInfo extends BaseData {

	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * totalCount is the number of items in the whole list, list the items on this page.
	 */
	public static class Page {

		private int totalCount;
		private List<Item> list;

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		public List<Item> getList() {
			return list;
		}

		public void setList(List<Item> list) {
			this.list = list;
		}

		/**
		 * One comment: uid wrote it, fbtime is its display time text.
		 */
		public static class Item {

			private int id;
			private int uid;
			private String nickname;
			private String photo;
			private String content;
			private String fbtime;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getUid() {
				return uid;
			}

			public void setUid(int uid) {
				this.uid = uid;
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

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getFbtime() {
				return fbtime;
			}

			public void setFbtime(String fbtime) {
				this.fbtime = fbtime;
			}
		}
	}
}
