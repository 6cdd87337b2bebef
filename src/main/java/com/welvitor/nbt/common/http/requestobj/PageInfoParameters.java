/*
 * Holds a page index and a page size as two ints, set together by the constructor and readable or
 * replaceable one at a time. Neither is checked, so zero or negative values are kept as given.
 */
package com.welvitor.nbt.common.http.requestobj;

public class PageInfoParameters {
	private int     PAGE_INDEX;
	private int 	PAGE_SIZE;
	
	public PageInfoParameters(int index, int size){
		this.PAGE_INDEX = index;
		this.PAGE_SIZE = size;		
	}
	
	public void setPAGE_SIZE(int size){
		
		this.PAGE_SIZE = size;
	}
	
	public int getPAGE_SIZE(){
		
		return this.PAGE_SIZE;
	}
	
	public void setPAGE_INDEX(int index){
		
		this.PAGE_INDEX = index;
	}
	
	public int getPAGE_INDEX(){
		
		return this.PAGE_INDEX;
	}

	
	
}
