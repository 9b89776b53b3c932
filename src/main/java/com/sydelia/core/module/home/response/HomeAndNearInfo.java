/*
 * Models a paged user listing on top of BaseData's code and message. The outer bean holds one
 * Page, the Page holds a page count and its Item list, and each Item is one user's display data.
 * All nested types are static, so each can be created without an outer instance. Every field is a
 * plain mutable property, and nothing here checks range or nullness, so page, list and any String
 * may be null.
 */
package com.sydelia.core.module.home.response;

import com.sydelia.core.module.BaseData;

import java.util.List;

/**
 * Reply of api/index and api/nearIndex: one page of users. Not final: SearchUserInfo extends it.
 */
public class HomeAndNearInfo extends BaseData {

	/**
	 * Stays null when not set, so reading getPage().getList() needs a null check on each step
	 * first.
	 */
	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * totalPage is one past the last page's number (the presenters load page n while n < totalPage),
	 * list the users on this page.
	 */
	public static class Page {

		/**
		 * Not bounded here; it defaults to 0 when never set.
		 */
		private int totalPage;
		/**
		 * May be null or empty. getList and setList pass the same reference with no copy, so
		 * changes to the list made by the caller show up in this bean, and changes made here show
		 * up for the caller.
		 */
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
		 * One user card. juli is the distance and sjjl the time since last seen, both as display text;
		 * the cert* flags are 1 when that certification passed.
		 */
		public static class Item {

			/**
			 * The one numeric id on an item; everything else that names the user is text.
			 */
			private int userId;
			private String nickname;
			private String photo;
			private String mainphoto;
			private String signature;
			private String city;
			/**
			 * like, height and weight are kept as text, so no numeric parsing or range check
			 * happens here.
			 */
			private String like;
			private String height;
			private String weight;
			private String juli;
			private String sjjl;
			private String noteName;
			private String hxname;
			private String carname;
			/**
			 * The flags default to 0 when never set, so a missing flag reads the same as one that
			 * did not pass.
			 */
			private int certvip;
			private int certcar;
			private int certpeople;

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

			public String getMainphoto() {
				return mainphoto;
			}

			public void setMainphoto(String mainphoto) {
				this.mainphoto = mainphoto;
			}

			public String getSignature() {
				return signature;
			}

			public void setSignature(String signature) {
				this.signature = signature;
			}

			public String getCity() {
				return city;
			}

			public void setCity(String city) {
				this.city = city;
			}

			public String getLike() {
				return like;
			}

			public void setLike(String like) {
				this.like = like;
			}

			public String getHeight() {
				return height;
			}

			public void setHeight(String height) {
				this.height = height;
			}

			public String getWeight() {
				return weight;
			}

			public void setWeight(String weight) {
				this.weight = weight;
			}

			public String getJuli() {
				return juli;
			}

			public void setJuli(String juli) {
				this.juli = juli;
			}

			public String getSjjl() {
				return sjjl;
			}

			public void setSjjl(String sjjl) {
				this.sjjl = sjjl;
			}

			public String getNoteName() {
				return noteName;
			}

			public void setNoteName(String noteName) {
				this.noteName = noteName;
			}

			public String getHxname() {
				return hxname;
			}

			public void setHxname(String hxname) {
				this.hxname = hxname;
			}

			public String getCarname() {
				return carname;
			}

			public void setCarname(String carname) {
				this.carname = carname;
			}

			public int getCertvip() {
				return certvip;
			}

			public void setCertvip(int certvip) {
				this.certvip = certvip;
			}

			public int getCertcar() {
				return certcar;
			}

			public void setCertcar(int certcar) {
				this.certcar = certcar;
			}

			public int getCertpeople() {
				return certpeople;
			}

			public void setCertpeople(int certpeople) {
				this.certpeople = certpeople;
			}
		}
	}
}
