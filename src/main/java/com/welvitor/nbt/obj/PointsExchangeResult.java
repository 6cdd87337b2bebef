/*
 * Holds a list of PointsExchangeInfo entries, each describing one item: a score value and a stock
 * count as ints, and a gift name, gift description, score name, score description and image path
 * as strings.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/*积分兑换*/
public class PointsExchangeResult {
	/**
	 * @Field: DATALIST
	 */
	private ArrayList<PointsExchangeInfo> DATALIST;
	
	public void setDATALIST(ArrayList<PointsExchangeInfo> dATALIST) {
		DATALIST = dATALIST;
	}
	public ArrayList<PointsExchangeInfo> getDATALIST() {
		return DATALIST;
	}

	/**
	 * Inner non-static class, so each instance belongs to an enclosing PointsExchangeResult. The
	 * int fields default to 0 and the strings to null until set. Nothing here checks that
	 * SCORE_VALUE or STOCK_COUNT is non-negative, so a caller comparing a balance of 500 against a
	 * SCORE_VALUE of 300 gets only the raw stored numbers.
	 */
	public class PointsExchangeInfo{
		private int SCORE_VALUE;
		private String  GIFT_NAME;
		private String  GIFT_DESCRIBE;
		private int  STOCK_COUNT;
		private String SCORE_NAME;
		private String SCORE_DESCRIBE;
		private String  IMG_PATH;
		public void setSCORE_DESCRIBE(String sCORE_DESCRIBE) {
			SCORE_DESCRIBE = sCORE_DESCRIBE;
		}
		public String getSCORE_DESCRIBE() {
			return SCORE_DESCRIBE;
		}
		public void setSCORE_NAME(String sCORE_NAME) {
			SCORE_NAME = sCORE_NAME;
		}
		public String getSCORE_NAME() {
			return SCORE_NAME;
		}
		public void setSTOCK_COUNT(int sTOCK_COUNT) {
			STOCK_COUNT = sTOCK_COUNT;
		}
		public int getSTOCK_COUNT() {
			return STOCK_COUNT;
		}
		public void setGIFT_DESCRIBE(String gIFT_DESCRIBE) {
			GIFT_DESCRIBE = gIFT_DESCRIBE;
		}
		public String getGIFT_DESCRIBE() {
			return GIFT_DESCRIBE;
		}
		public void setGIFT_NAME(String gIFT_NAME) {
			GIFT_NAME = gIFT_NAME;
		}
		public String getGIFT_NAME() {
			return GIFT_NAME;
		}
		public void setSCORE_VALUE(int sCORE_VALUE) {
			SCORE_VALUE = sCORE_VALUE;
		}
		public int getSCORE_VALUE() {
			return SCORE_VALUE;
		}
		public void setIMG_PATH(String iMG_PATH) {
			IMG_PATH = iMG_PATH;
		}
		public String getIMG_PATH() {
			return IMG_PATH;
		}
	}
}
