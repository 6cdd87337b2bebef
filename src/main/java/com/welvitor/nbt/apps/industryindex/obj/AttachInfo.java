/*
 * Holds the download locations for one report: one PDF path and a list of paths for the pictures
 * in the report body. It implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.welvitor.nbt.apps.industryindex.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class AttachInfo implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String pdfDownloadPath; //报告pdf格式下载地址
  private ArrayList<String> picDownloadPath; //报告内容中图片下载地址
  public String getPdfDownloadPath()
  {
    return pdfDownloadPath;
  }
  public void setPdfDownloadPath(String pdfDownloadPath)
  {
    this.pdfDownloadPath = pdfDownloadPath;
  }
  public ArrayList<String> getPicDownloadPath()
  {
    return picDownloadPath;
  }
  public void setPicDownloadPath(ArrayList<String> picDownloadPath)
  {
    this.picDownloadPath = picDownloadPath;
  }
  
}
