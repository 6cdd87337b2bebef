package com.welvitor.nbt.apps.industryindex.obj;

/**
 * Query parameters for the industry report list: the interface address, the report type
 * ("A" freight, "B" shipping), an optional title filter and the page.
 */
public class IndustryIndexQueryInfo
{
  private String interfaceAddress;
  private String reportTitle; //报告标题（模糊查询）
  private String reportType; //报告类别
  private int pageIndex;
  private int pageSize;
  /**
   * Type and paging are fixed here. The address and title filter are set afterwards and stay null
   * until then.
   */
  public IndustryIndexQueryInfo(String reportType, int pageIndex, int pageSize)
  {
    this.reportType = reportType;
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
  }
  public String getInterfaceAddress()
  {
    return interfaceAddress;
  }
  public void setInterfaceAddress(String interfaceAddress)
  {
    this.interfaceAddress = interfaceAddress;
  }
  public String getReportTitle()
  {
    return reportTitle;
  }
  public void setReportTitle(String reportTitle)
  {
    this.reportTitle = reportTitle;
  }
  public String getReportType()
  {
    return reportType;
  }
  public int getPageIndex()
  {
    return pageIndex;
  }
  public int getPageSize()
  {
    return pageSize;
  }
}
