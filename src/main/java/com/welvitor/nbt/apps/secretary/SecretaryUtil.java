/*
 * Maps weather descriptions and travel modes given as text to drawable resource ids, returning 0
 * when nothing matches.
 */
package com.welvitor.nbt.apps.secretary;

import com.welvitor.nbt.R;

public class SecretaryUtil {
	/**
	 * the weather icon
	 * @param weather
	 * @return
	 */
	public static int getWeatherIconResId(String weather){
		// Exact matches are tested before the substring checks, so order matters: "阴转多云" hits the
		// overcast exact match before the contains("多云") cloudy check, while an unlisted text such
		// as "小雨" falls through to the contains("雨") rain branch. Null or unmatched text returns
		// 0.
		int result = 0;
		if (weather != null) {
			if ("晴".equals(weather)) {// sunny
				result = R.drawable.icon_secretary_004;
			} else if ("阴".equals(weather) || "阴转多云".equals(weather)) {// overcast
				result = R.drawable.icon_secretary_006;
			} else if ("雨".equals(weather) || "阵雨".equals(weather)) { // rain
				result = R.drawable.icon_secretary_005;
			} else if ("雷阵雨".equals(weather)) { // thunderstorm
				result = R.drawable.icon_secretary_003;
			} else if (weather.contains("多云")) { // cloudy
				result = R.drawable.icon_secretary_002;
			} else if (weather.contains("云")) { // cloudy
				result = R.drawable.icon_secretary_002;
			} else if (weather.contains("雨")) { // rain
				result = R.drawable.icon_secretary_005;
			} else if (weather.contains("阴")) { // overcast
				result = R.drawable.icon_secretary_006;
			}
		}
		return  result;
	}
	/**
	 * the icon, resid of the traffic icon
	 * @param trafficTool
	 * @return
	 */
	public static int getTrafficToolIconResId(String trafficTool){
		// Comparisons are exact and case-sensitive, so "Bus", an empty string or null all return
		// 0.
		int result = 0;
		if ("bike".equals(trafficTool)) {
			result = R.drawable.icon_secretary_007;
		} else if ("bus".equals(trafficTool)) {
			result = R.drawable.icon_secretary_010;
		} else if ("taxi".equals(trafficTool)) {
			result = R.drawable.icon_secretary_008;
		} else if ("walk".equals(trafficTool)) {
			result = R.drawable.icon_secretary_009;
		}
		return result;
	}

}
