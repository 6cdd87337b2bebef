/*
 * Location report message: device, position string, user, time, speed and direction, set once in
 * the constructor and with no getters.
 */
package com.welvitor.nbt.obj;

/**
 * 上报的定位消息
 */
public class MqttMsgModel {
	private String deviceId;
	/** "纬度,经度" */
	private String location;
	private String userId;
	private long time;
	private float speed;
	private float direction;

	public MqttMsgModel(String deviceId, String location, String userId, long time, float speed, float direction) {
		this.deviceId = deviceId;
		this.location = location;
		this.userId = userId;
		this.time = time;
		this.speed = speed;
		this.direction = direction;
	}
}
