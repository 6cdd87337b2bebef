/*
 * Lets a job be given a TaskListener; DownloadUtil needs the RequestTask implementation.
 */
package com.welvitor.nbt.common.http;

public interface Task {
	public void setTaskListener(TaskListener taskListener);
}
