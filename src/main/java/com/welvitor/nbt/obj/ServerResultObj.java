/*
 * Carries a single int result, which reads 0 until setresult is called.
 */
package com.welvitor.nbt.obj;

public class ServerResultObj {
	private int result;

	public int getresult() {
		return result;
	}

	public void setresult(int para) {
		this.result = para;
	}
}
