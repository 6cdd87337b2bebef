/*
 * Tracks a zero-based page index bounded by pageSize, moving it one step at a time.
 */
package com.welvitor.nbt.obj;

public class ContentPagingInfo {

    /***
     * 每页数据个数
     */
    private int pageSize;

    /***
     * 当前是第几页数据
     */
    private int pageIndex = 0;

    public ContentPagingInfo() {

    }

    public ContentPagingInfo(int pageIndex, int contentSize) {
        this.pageSize = contentSize;
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pagingSize) {
        this.pageSize = pagingSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Advances only while pageIndex < pageSize - 1 and reports whether it moved. Example: with
     * pageSize 3 the index goes 0, 1, 2, after which calls return false; with the default pageSize
     * 0 it does not move until setPageSize is called.
     */
    public boolean addPageIndex() {
        boolean bAdd = false;
        if (pageIndex < pageSize - 1) {
            pageIndex = pageIndex + 1;
            bAdd = true;
        }
        return bAdd;
    }

    /**
     * Steps back but never below 0, returning false at the first page.
     */
    public boolean minPageIndex() {
        boolean bMin = false;
        if (pageIndex > 0) {
            pageIndex = pageIndex - 1;
            bMin = true;
        }
        return bMin;
    }

    @Override
    public String toString() {
        return "ContentPagingInfo [pageSize=" + pageSize + ", pageIndex="
                + pageIndex + "]";
    }

}
