package com.welvitor.nbt.obj;

/**
 * 修改用户信息的返回包体
 */
public class UserInfoResult {
}
