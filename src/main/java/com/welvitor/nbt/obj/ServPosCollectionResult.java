/*
 * Wraps a list of PosCollectionResult entries, each holding one CollectionInfo with a return code
 * string and a return message string. Every value is only stored and returned, with no checks.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class ServPosCollectionResult {
	private ArrayList<PosCollectionResult> ADD_MYPOI_FLAG;

	public void setADD_MYPOI_FLAG(ArrayList<PosCollectionResult> list) {
		this.ADD_MYPOI_FLAG = list;
	}

	public ArrayList<PosCollectionResult> getADD_MYPOI_FLAG() {
		return this.ADD_MYPOI_FLAG;
	}

	/**
	 * Non-static inner class, so creating one in Java code needs an enclosing
	 * ServPosCollectionResult instance.
	 */
	public class PosCollectionResult {
		private CollectionInfo RESULT;

		public void setResult(CollectionInfo data) {
			this.RESULT = data;
		}

		public CollectionInfo getRESULT() {
			return this.RESULT;
		}
	}

	/**
	 * Also a non-static inner class. Both strings read null until set.
	 */
	public class CollectionInfo {
		private String RETURN_CODE;
		private String RETURN_STR;

		public void setRETURN_CODE(String code) {
			this.RETURN_CODE = code;
		}

		public String getRETURN_CODE() {
			return this.RETURN_CODE;
		}

		public void setRETURN_STR(String str) {
			this.RETURN_STR = str;
		}

		public String getRETURN_STR() {
			return this.RETURN_STR;
		}

	}
}
