/*
 * Wraps the outcome of an attachment lookup: the AttachInfo with download paths, plus a success
 * flag. The flag is a boxed Boolean, so it stays null until set, and unboxing it then throws.
 */
package com.welvitor.nbt.apps.industryindex.obj;

public class AttachResultInfo
{
  private AttachInfo attachDownloadPath; //报告下载地址
  private Boolean success; //是否查询成功
  public AttachInfo getAttachDownloadPath()
  {
    return attachDownloadPath;
  }
  public void setAttachDownloadPath(AttachInfo attachDownloadPath)
  {
    this.attachDownloadPath = attachDownloadPath;
  }
  public Boolean getSuccess()
  {
    return success;
  }
  public void setSuccess(Boolean success)
  {
    this.success = success;
  }
}
