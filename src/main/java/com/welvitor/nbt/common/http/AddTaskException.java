/*
 * Checked exception that Requester.addTask throws when its pool rejects a task; the constructors
 * only pass message and cause on to Exception.
 */
package com.welvitor.nbt.common.http;

public class AddTaskException extends Exception {
	private static final long serialVersionUID = 1L;

	public AddTaskException() {
	}

	public AddTaskException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AddTaskException(String detailMessage) {
		super(detailMessage);
	}

	public AddTaskException(Throwable throwable) {
		super(throwable);
	}

}
