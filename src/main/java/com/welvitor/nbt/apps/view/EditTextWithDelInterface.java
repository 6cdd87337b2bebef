package com.welvitor.nbt.apps.view;

/**
 * 
 * 带删除按键的输入框监听
 * 
 */
public interface EditTextWithDelInterface {
	 /**
	  * 在EditText信息输入框内容发生变化时调用
	  * */
	 public void onTextChanged ();
	 
	 /**
	  * 带过滤特殊字符的返回
	  * @param filterStr 过滤特殊字符后的字符串
	  * */
	 public void onAfterChanged (String filterStr);

}
