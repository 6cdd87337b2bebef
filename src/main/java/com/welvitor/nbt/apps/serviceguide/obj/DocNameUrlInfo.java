package com.welvitor.nbt.apps.serviceguide.obj;

import java.io.Serializable;

/**
 * One downloadable document of a service item: its name and its url. Serializable so the list can
 * be passed to PreViewDownloadActivity.
 */
public class DocNameUrlInfo implements Serializable {
	/**
	 * Keep this value unchanged, or serialized lists passed between screens will not deserialize.
	 */
	private static final long serialVersionUID = 1L;
	//文档名称
	private String name;
	//文档地址
	private String url;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
