/*
 * Holds a list of TaxiPriceInfo entries. Each entry carries four doubles: start price, per price,
 * start length and oil price. No fare is computed here; the numbers are only stored and returned.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class TaxiPriceResult {
	private ArrayList<TaxiPriceInfo> TaxipriceList;

	public void setTaxipriceList(ArrayList<TaxiPriceInfo> list) {
		this.TaxipriceList = list;
	}

	public ArrayList<TaxiPriceInfo> getTaxipriceList() {
		return this.TaxipriceList;
	}

	/**
	 * Non-static inner class, so instances need an enclosing TaxiPriceResult. Every double reads
	 * 0.0 until set.
	 */
	public class TaxiPriceInfo {
		private double START_PRICE;
		private double PER_PRICE;
		private double START_LENGTH;
		private double OIL_PRICE;

		public void setOIL_PRICE(double price) {
			this.OIL_PRICE = price;
		}

		public double getOIL_PRICE() {
			return this.OIL_PRICE;
		}

		public void setSTART_LENGTH(double length) {
			this.START_LENGTH = length;
		}

		public double getSTART_LENGTH() {
			return this.START_LENGTH;
		}

		public void setPER_PRICE(double price) {
			this.PER_PRICE = price;
		}

		public double getPER_PRICE() {
			return this.PER_PRICE;
		}

		public void setSTART_PRICE(double price) {
			this.START_PRICE = price;
		}

		public double getSTART_PRICE() {
			return this.START_PRICE;
		}
	}
}
