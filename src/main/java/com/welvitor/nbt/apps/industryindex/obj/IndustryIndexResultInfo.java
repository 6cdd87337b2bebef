/*
 * Carries a list of industry report entries together with a success flag. Unlike AttachResultInfo,
 * the flag is a primitive boolean, so an unset result reads as false; the list stays null until
 * assigned.
 */
package com.welvitor.nbt.apps.industryindex.obj;

import java.util.List;

public class IndustryIndexResultInfo 
{
  private List<IndustryIndexInfo> industryReportsList; //行业报告列表
  private boolean success;// 是否查询成功
  public List<IndustryIndexInfo> getIndustryReportsList()
  {
    return industryReportsList;
  }
  public void setIndustryReportsList(List<IndustryIndexInfo> industryReportsList)
  {
    this.industryReportsList = industryReportsList;
  }
  public boolean isSuccess()
  {
    return success;
  }
  public void setSuccess(boolean success)
  {
    this.success = success;
  }
  
}
