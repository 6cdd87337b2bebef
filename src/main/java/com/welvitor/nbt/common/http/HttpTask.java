/*
 * Holds one HTTP request: a URL plus either form parameters or a file to upload (bucket, file
 * name, directory), built through Builder and read by RequestManager through package-private
 * getters. The callback is not part of Builder and is set afterwards with setCallback.
 * RequestManager reads it only when a result arrives, so a callback set or replaced after
 * submission still gets that result.
 */
package com.welvitor.nbt.common.http;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 一个HTTP请求：表单参数POST到url，或把文件上传到url（bucket、文件名、目录），
 * 或GET一个带参数的url；由RequestManager执行，结果交给callback
 */
public class HttpTask {

	private String url;
	private List<NameValuePair> params;
	private String bucketName;
	private String fileName;
	private String filePath;
	private HttpCallback callback;

	/**
	 * The callback is left null here, so no result is delivered until setCallback is called.
	 */
	private HttpTask(Builder builder) {
		this.url = builder.url;
		this.params = builder.params;
		this.bucketName = builder.bucketName;
		this.fileName = builder.fileName;
		this.filePath = builder.filePath;
	}

	public static class Builder {
		private String url;
		private List<NameValuePair> params;
		private String bucketName;
		private String fileName;
		private String filePath;

		public Builder(String url) {
			this.url = url;
		}

		/** POST的表单参数 */
		public Builder params(List<NameValuePair> params) {
			this.params = params;
			return this;
		}

		public Builder setParams(List<NameValuePair> params) {
			return params(params);
		}

		/** 上传文件filePath/fileName到bucketName */
		public Builder params(String bucketName, String fileName, String filePath) {
			// A non-null file name makes RequestManager.addTask upload the file and ignore any
			// params set on the same builder.
			this.bucketName = bucketName;
			this.fileName = fileName;
			this.filePath = filePath;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public HttpTask build() {
			return new HttpTask(this);
		}
	}

	public void setCallback(HttpCallback callback) {
		this.callback = callback;
	}

	HttpCallback getCallback() {
		return callback;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	String getUrl() {
		return url;
	}

	List<NameValuePair> getParams() {
		return params;
	}

	String getBucketName() {
		return bucketName;
	}

	String getFileName() {
		return fileName;
	}

	String getFilePath() {
		return filePath;
	}
}
