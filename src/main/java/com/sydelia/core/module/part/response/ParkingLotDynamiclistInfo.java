/*
 * Gson reply bean for a page of dynamics. The reply holds a Page, which holds the total count and
 * this page's Items, and each Item carries one post's author, text, image, counters and the
 * viewer's like state. Gson fills every field from the JSON key of the same name, so renaming a
 * field breaks its mapping.
 */
package com.sydelia.core.module.part.response;

import com.sydelia.core.module.BaseData;

import java.util.Date;
import java.util.List;

/**
 * Reply of api/parkingLotDynamiclist and api/peopleDynamiclist: one page of dynamics (posts),
 * newest first.
 */
public class ParkingLotDynamiclistInfo extends BaseData {

	/**
	 * Stays null when the reply carries no page key, so callers must check it before reading the
	 * counts or list.
	 */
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

		/**
		 * The count for the whole list, not this page. For example, totalCount 25 with pageSize 10
		 * gives three pages, and more can be loaded while the items held number fewer than 25.
		 */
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
		 * One dynamic posted by uid. imgwidth/imgheight are null when unknown; near1/near2 are the two
		 * latest comments as text; zan is 1 when the asking user liked it; createtime groups the feed by
		 * day.
		 */
		public static class Item {

			private int id;
			private int uid;
			private String nickname;
			private String photo;
			private String content;
			/**
			 * fbtime is ready-made display text, while createtime below is a real Date for
			 * grouping by day.
			 */
			private String fbtime;
			private String imgs;
			/**
			 * Boxed on purpose so a missing size stays null. Unboxing it into an int without a
			 * null check throws NullPointerException.
			 */
			private Integer imgwidth;
			private Integer imgheight;
			/**
			 * liketotal and replytotal are counts from the server as of this reply; liking or
			 * commenting does not change them here.
			 */
			private int liketotal;
			private int replytotal;
			private String near1;
			private String near2;
			/**
			 * 1 when the asking user liked this dynamic, which is why the list request carries
			 * uid.
			 */
			private int zan;
			private Date createtime;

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

			public String getImgs() {
				return imgs;
			}

			public void setImgs(String imgs) {
				this.imgs = imgs;
			}

			public Integer getImgwidth() {
				return imgwidth;
			}

			public void setImgwidth(Integer imgwidth) {
				this.imgwidth = imgwidth;
			}

			public Integer getImgheight() {
				return imgheight;
			}

			public void setImgheight(Integer imgheight) {
				this.imgheight = imgheight;
			}

			public int getLiketotal() {
				return liketotal;
			}

			public void setLiketotal(int liketotal) {
				this.liketotal = liketotal;
			}

			public int getReplytotal() {
				return replytotal;
			}

			public void setReplytotal(int replytotal) {
				this.replytotal = replytotal;
			}

			public String getNear1() {
				return near1;
			}

			public void setNear1(String near1) {
				this.near1 = near1;
			}

			public String getNear2() {
				return near2;
			}

			public void setNear2(String near2) {
				this.near2 = near2;
			}

			public int getZan() {
				return zan;
			}

			public void setZan(int zan) {
				this.zan = zan;
			}

			public Date getCreatetime() {
				return createtime;
			}

			public void setCreatetime(Date createtime) {
				this.createtime = createtime;
			}
		}
	}
}
