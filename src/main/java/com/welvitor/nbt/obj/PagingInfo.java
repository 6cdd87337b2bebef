/*
 * Page counter: pageSize is set by the caller, and pageIndex starts at 0.
 */
package com.welvitor.nbt.obj;

/**
 * 分页信息：页码从0开始，addPageIndex后为第1页，clearPageIndex回到0
 */
public class PagingInfo {

	/** 每页数据个数 */
	private int pageSize;

	/** 当前页码 */
	private int pageIndex = 0;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/** 翻到下一页 */
	public void addPageIndex() {
		// No upper bound is checked; the caller decides when the last page has been reached.
		pageIndex++;
	}

	/** 页码清零 */
	public void clearPageIndex() {
		pageIndex = 0;
	}
}
