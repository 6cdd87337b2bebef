// Stand-in for the Baidu location SDK's BDLocation: one position fix (BD09LL) with its accuracy
// radius and, when an address is asked for, the city.
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	float direction;
	float speed;
	boolean hasSpeed;
	String city;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDirection() {
		return direction;
	}

	/** 旧版定位 SDK 的方向读法，同 getDirection() */
	public float getDerect() {
		return direction;
	}

	public boolean hasSpeed() {
		return hasSpeed;
	}

	public float getSpeed() {
		return speed;
	}

	public String getCity() {
		return city;
	}
}
