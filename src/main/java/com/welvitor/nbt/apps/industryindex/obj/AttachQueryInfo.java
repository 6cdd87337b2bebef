/*
 * Holds the two inputs of an attachment lookup: an interface address string and a report id. The
 * int id reads as 0 until it is set.
 */
package com.welvitor.nbt.apps.industryindex.obj;

public class AttachQueryInfo
{
  private String interfaceAddress;
  private int reportId;
  public String getInterfaceAddress()
  {
    return interfaceAddress;
  }
  public void setInterfaceAddress(String interfaceAddress)
  {
    this.interfaceAddress = interfaceAddress;
  }
  public int getReportId()
  {
    return reportId;
  }
  public void setReportId(int reportId)
  {
    this.reportId = reportId;
  }

}
