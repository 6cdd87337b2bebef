package com.welvitor.nbt.apps.industryindex.obj;

import java.io.Serializable;

/**
 * One industry report row of the list; serializable so the row can be passed to the detail screen.
 */
public class IndustryIndexInfo implements Serializable
{
  /**
   * Keep this fixed; a different id makes instances serialized with the old one fail to
   * deserialize.
   */
  private static final long serialVersionUID = 1L;
  private long reportId; //报告ID
  private String reportTitle; //报告标题
  private String reportType; //报告类别 A货运 B航运
  private String releaseDate; //发布日期
  private String publishOrg; //发布机构
  public long getReportId()
  {
    return reportId;
  }
  public String getReportTitle()
  {
    return reportTitle;
  }
  public String getReleaseDate()
  {
    return releaseDate;
  }
  public String getPublishOrg()
  {
    return publishOrg;
  }
}
