package com.sydelia.core.module.me.response;

import com.sydelia.core.module.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/certificationAmountConf: the price list of the certifications.
 */
public class CertificationAmountConfInfo extends BaseData {

	private List<Item> conf;

	public List<Item> getConf() {
		return conf;
	}

	public void setConf(List<Item> conf) {
		this.conf = conf;
	}

	/**
	 * One price: certificationtype 1 car, 2 real person, 3 vip; amount the price shown after the
	 * currency sign; months the period it buys. Serializable: lists of it travel in Intents.
	 */
	public static class Item implements Serializable {

		private int certificationtype;
		private String amount;
		private int months;

		public int getCertificationtype() {
			return certificationtype;
		}

		public void setCertificationtype(int certificationtype) {
			this.certificationtype = certificationtype;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public int getMonths() {
			return months;
		}

		public void setMonths(int months) {
			this.months = months;
		}
	}
}
