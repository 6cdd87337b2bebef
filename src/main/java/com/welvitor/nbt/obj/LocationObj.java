/*
 * Longitude and latitude pair, both strings, that can travel in a Parcel.
 */
package com.welvitor.nbt.obj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个经纬度位置，经纬度都是字符串
 */
public class LocationObj implements Parcelable {
	private String longitude;
	private String latitude;

	public LocationObj(String longitude, String latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Longitude is written first, and createFromParcel reads in the same order, so the two
		// methods must change together.
		dest.writeString(longitude);
		dest.writeString(latitude);
	}

	public static final Parcelable.Creator<LocationObj> CREATOR = new Parcelable.Creator<LocationObj>() {

		@Override
		public LocationObj createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString becomes longitude
			// and the second latitude, matching writeToParcel.
			return new LocationObj(source.readString(), source.readString());
		}

		@Override
		public LocationObj[] newArray(int size) {
			return new LocationObj[size];
		}
	};
}
