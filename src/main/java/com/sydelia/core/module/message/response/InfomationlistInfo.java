package com.sydelia.core.module.message.response;

import com.sydelia.core.module.BaseData;

import java.util.Date;
import java.util.List;

/**
 * Reply of api/infomationlist: one page of the user's system notifications.
 */
public class InfomationlistInfo extends BaseData {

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

		public static class Item {

			private String title;
			private String info;
			private Date updatetime;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getInfo() {
				return info;
			}

			public Date getUpdatetime() {
				return updatetime;
			}
		}
	}
}
