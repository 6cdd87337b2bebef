package com.welvitor.nbt.common.http.requestobj;

/**
 * Request holder for changing a user's e-mail and phone; the service and method names default to
 * the user info modify operation.
 */
public class UserInfoRequestParameters {

	/**
	 * No setters, so every instance targets this service and method.
	 */
	private String serviceName = "RegisterCustInfoService";
	private String methodName = "modifyUserInfo";
	private String userId;
	private String email;
	private String tel;

	/**
	 * Three Strings by position: userId, email, then tel.
	 */
	public UserInfoRequestParameters(String userId, String email, String tel) {
		this.userId = userId;
		this.email = email;
		this.tel = tel;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getUserId() {
		return userId;
	}

	public String getEmail() {
		return email;
	}

	public String getTel() {
		return tel;
	}
}
