/*
 * Callback through which a tag-bearing input component reports focus changes and the clearing of
 * its tag object.
 */
package com.welvitor.nbt.apps.view;

			/**
			 *  封装用于实现EditText带删除功能的组件内部接口<br>
			 * @see EditTextBlueAutoWithDel
			 * 
			 *
			 */
			public interface EditTextWithTagInterface {
			public void onFocusChange(boolean hasFocus);

			public void onClearTagObj();
			}
