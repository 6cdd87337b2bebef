package com.welvitor.nbt.apps.personal;

/**
 * Receives notice that a user has signed in.
 */
public interface SignInListener {
    /** 登录方式： 如：nbt, qq */
    public void onSignIn(String type);
}
