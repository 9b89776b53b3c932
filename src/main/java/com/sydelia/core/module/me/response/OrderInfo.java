/*
 * Unwraps an order reply: past BaseData's code and message sits one OrderData, which carries a
 * single string and a PayParams group of seven strings. Which member to read depends on the
 * payment channel chosen for the order. The other member may be null, so only the one matching the
 * requested channel should be used.
 */
package com.sydelia.core.module.me.response;

import com.sydelia.core.module.BaseData;

/**
 * Reply of api/compay: what the pay SDK needs for the new order.
 */
public class OrderInfo extends BaseData {

	/**
	 * Null when never set; check it before reading zfbParams or payParams.
	 */
	private OrderData orderInfo;

	public OrderData getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderData orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * zfbParams is the signed Alipay order string (channel ALIPAY_MOBILE); payParams the WeChat pay
	 * request (channel WX_APP).
	 */
	public static class OrderData {

		private String zfbParams;
		private PayParams payParams;

		public String getZfbParams() {
			return zfbParams;
		}

		public void setZfbParams(String zfbParams) {
			this.zfbParams = zfbParams;
		}

		public PayParams getPayParams() {
			return payParams;
		}

		public void setPayParams(PayParams payParams) {
			this.payParams = payParams;
		}

		public static class PayParams {

			/**
			 * All seven values, timestamp included, are plain Strings with no checks; any that is
			 * missing stays null.
			 */
			private String appid;
			private String partnerid;
			private String prepayid;
			private String packages;
			private String noncestr;
			private String timestamp;
			private String sign;

			public String getAppid() {
				return appid;
			}

			public void setAppid(String appid) {
				this.appid = appid;
			}

			public String getPartnerid() {
				return partnerid;
			}

			public void setPartnerid(String partnerid) {
				this.partnerid = partnerid;
			}

			public String getPrepayid() {
				return prepayid;
			}

			public void setPrepayid(String prepayid) {
				this.prepayid = prepayid;
			}

			public String getPackages() {
				return packages;
			}

			public void setPackages(String packages) {
				this.packages = packages;
			}

			public String getNoncestr() {
				return noncestr;
			}

			public void setNoncestr(String noncestr) {
				this.noncestr = noncestr;
			}

			public String getTimestamp() {
				return timestamp;
			}

			public void setTimestamp(String timestamp) {
				this.timestamp = timestamp;
			}

			public String getSign() {
				return sign;
			}

			public void setSign(String sign) {
				this.sign = sign;
			}
		}
	}
}
