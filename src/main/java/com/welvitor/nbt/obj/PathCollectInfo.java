/*
 * Wraps one PathCollectObj whose only value is a return code string; both stay null until set.
 */
package com.welvitor.nbt.obj;

public class PathCollectInfo {

	private PathCollectObj RESULT;
	public void setRESULT(PathCollectObj rESULT) {
		RESULT = rESULT;
	}
	public PathCollectObj getRESULT() {
		return RESULT;
	}
	/**
	 * Inner non-static class, tied to an enclosing PathCollectInfo.
	 */
	public class PathCollectObj{
		private String RETURN_CODE;
		public void setRETURN_CODE(String rETURN_CODE) {
			RETURN_CODE = rETURN_CODE;
		}
		public String getRETURN_CODE() {
			return RETURN_CODE;
		}
	}
}
