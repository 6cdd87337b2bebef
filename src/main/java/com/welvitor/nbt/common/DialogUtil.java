package com.welvitor.nbt.common;

/**
 * 与DialogUtils相同的对话框工具
 */
public class DialogUtil extends DialogUtils {
}
