/*
 * Turns a Baidu transit route plan into lists for display: step instruction texts, de-duplicated
 * route keys, a JSON array of map points, and walk-plus-ride step objects. routePlanParse fills
 * the first three lists, and routeStepParse calls it first and then pairs each walking instruction
 * with the riding instruction after it. All state lives in instance fields that the getters return
 * directly, so callers see the lists as they are filled. routePlanParse clears only the
 * instruction list, so calling it again on the same instance appends more keys and points.
 */
package com.welvitor.nbt.apps.bus.transfersearch.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.IntelligentTransferRouteObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransitRoutePlanParseUtil {
	private ArrayList<String> resStringList = null;
	private ArrayList<String> routeKeyList = null;
	private JSONArray routeArray = null;
	private ArrayList<IntelligentTransferRouteObj> routeStepList = null;

	/**
	 * Fields are still null when the constructor runs, so each collection starts out new and
	 * empty.
	 */
	public TransitRoutePlanParseUtil() {
		if (null == resStringList) {
			resStringList = new ArrayList<String>();
		} else {
			resStringList.clear();
		}

		if (null == routeKeyList) {
			routeKeyList = new ArrayList<String>();
		} else {
			routeKeyList.clear();
		}

		if (null == routeArray) {
			this.routeArray = null;
		}

		if (null == routeArray) {
			routeArray = new JSONArray();
		}

		if (null == routeStepList) {
			routeStepList = new ArrayList<IntelligentTransferRouteObj>();
		} else {
			routeStepList.clear();
		}

	}
	/**
	 * 公交换乘概略信息
	 */
	public ArrayList<String> getRoutPlanDetail() {

		if (null != resStringList) {
			return resStringList;
		} else {
			return null;
		}
	}
	/**
	 * 公交换乘详细信息
	 */
	public String getRouteInfo() {
		// Yields JSON text of an array of {lat, lng} objects: start, terminal, then each step's
		// last waypoint and, with three or more waypoints, a middle one.
		if (null != routeArray) {
			return routeArray.toString();
		} else {
			return null;
		}
	}

	/**
	 * 公交换乘方式 eg：出发地到xxxx站---》xxx线---》xxx站---》单线
	 */
	public ArrayList<String> getRouteKey() {
		if (null != routeKeyList) {
			return routeKeyList;
		} else {
			return null;
		}
	}
	/**
	 * 换乘详细信息
	 */
	public ArrayList<IntelligentTransferRouteObj> getRouteStepList() {
		if (null != routeStepList) {
			return routeStepList;
		} else {
			return null;
		}
	}

	public void routeStepParse(TransitRouteLine plan) {
		routePlanParse(plan);
		if (null != resStringList) {
			for (int i = 0; i < resStringList.size(); i++) {
				IntelligentTransferRouteObj routeStepObj = new IntelligentTransferRouteObj();
				String tempString = resStringList.get(i);
				// Only walking instructions open a step object; a ride instruction is used only as
				// the one right after a walk, and any other instruction is skipped.
				if (tempString.contains("步行")) {
					
					// Example "步行200米到达文化路站": "到达" is at 6, so the walk text is substring(0, 5),
					// which leaves out the character just before "到达".
					if (tempString.indexOf("到达") >= 0) {
						routeStepObj.setWalkInstruction(tempString
								.substring(0, tempString.indexOf("到达") - 1));
						
						// Same example: the start runs from 6+2=8 to the last "站" at 11, plus 1,
						// giving "文化路站"; the check skips the name if the order is reversed.
						if (tempString.indexOf("到达") + 2 <= tempString.lastIndexOf("站") + 1) {
							routeStepObj
									.setStartStation(tempString.substring(
											tempString.indexOf("到达") + 2,
											tempString.lastIndexOf("站") + 1));
						}
					}
					// Index i is used on both resStringList and getAllStep, so it finds the
					// matching step only while no null step was skipped when the instructions were
					// collected.
					TransitRouteLine.TransitStep step = plan.getAllStep().get(i);
					if (null != step) {
						routeStepObj.setWalkPt(step.getEntrance().getLocation());
						routeStepObj.setStartStationPt(step.getExit().getLocation());
					}
					// A walk with nothing after it is stored by itself and ends the loop.
					if (i + 1 == resStringList.size()) {
						routeStepList.add(routeStepObj);
						break;
					} else {
						// 下一条为乘车步骤，处理后跳过
						i++;
						String tempString1 = resStringList.get(i);

						// The ride step is found by matching instruction text, ignoring case, and
						// the first match wins; a match without vehicle info leaves the ride
						// fields unset.
						for (int j = 0; j < plan.getAllStep().size(); j++) {
							TransitRouteLine.TransitStep step1 = plan.getAllStep().get(j);
							if (tempString1.equalsIgnoreCase(step1.getInstructions())) {
								if (null != step1.getVehicleInfo()) {
									routeStepObj.setLineName(step1
											.getVehicleInfo().getTitle());
									routeStepObj.setPassStationNum(step1
											.getVehicleInfo().getPassStationNum());
									routeStepObj.setRouteStepType(step1.getStepType());
									routeStepObj.setEndStation(tempString1
											.substring(tempString1
													.indexOf("到达") + 2,
													tempString1.lastIndexOf("站") + 1));
									routeStepObj.setEndStationPt(step1.getExit().getLocation());
									routeStepObj.setUid(step1.getVehicleInfo().getUid());
								}
								break;
							} else {
								continue;
							}
						}
						routeStepList.add(routeStepObj);
					}

				} else {
					continue;
				}

			}

		}
	}

	public void routePlanParse(TransitRouteLine plan) {
		try {
			JSONObject temp = new JSONObject();
			temp.put("lat", plan.getStarting().getLocation().latitude);
			temp.put("lng", plan.getStarting().getLocation().longitude);
			routeArray.put(temp);
			
			JSONObject temp1 = new JSONObject();
			temp1.put("lat", plan.getTerminal().getLocation().latitude);
			temp1.put("lng", plan.getTerminal().getLocation().longitude);
			routeArray.put(temp1);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the instruction list is reset here; keys and map points keep what earlier calls
		// added.
		if (null != resStringList) {
			resStringList.clear();
		}
		for (int j = 0; j < plan.getAllStep().size(); j++) {
			TransitRouteLine.TransitStep step = plan.getAllStep().get(j);
			if (null != step) {
				
				resStringList.add(step.getInstructions());
				int subStart = step.getInstructions().indexOf("到达") + 2;
				int subEnd = step.getInstructions().lastIndexOf("站") + 1;
				// If "到达" is missing, subStart is -1+2=1, and if "站" is missing, subEnd is 0, so
				// 1<=0 fails and no substring is taken.
				if (subStart <= subEnd) {
					String subStr = step.getInstructions().substring(subStart, subEnd);
					if (!subStr.contains("终点站")) {
						addRouteKey(subStr);
					}
				}
				// Distance is added as text, so a distance equal to an existing key is dropped as
				// a duplicate.
				addRouteKey(String.valueOf(step.getDistance()));
				if (null != step.getVehicleInfo()) {
					addRouteKey(step.getVehicleInfo().getTitle());
				}
				if (null == step.getWayPoints() || step.getWayPoints().size() == 0) {
					continue;
				}

				//选取step的末点和中点加入路线数组
				JSONObject tempJason = new JSONObject();
				try {
					if (null != step.getWayPoints()) {
						tempJason.put("lat", ((LatLng) step.getWayPoints().get(step.getWayPoints().size() - 1)).latitude);
						tempJason.put("lng", ((LatLng) step.getWayPoints().get(step.getWayPoints().size() - 1)).longitude);
						routeArray.put(tempJason);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				JSONObject tempJason0 = new JSONObject();	
				// For 5 waypoints aPoint is 3 and is used; for 1 or 2 waypoints aPoint equals the
				// size, so no middle point is added.
				int aPoint = (step.getWayPoints().size() / 2 + 1);
				if (aPoint < step.getWayPoints().size()) {
					try {
						if (null != step.getWayPoints()) {
							tempJason0.put("lat", ((LatLng) step.getWayPoints().get(aPoint)).latitude);
							tempJason0.put("lng", ((LatLng) step.getWayPoints().get(aPoint)).longitude);
							routeArray.put(tempJason0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				
			} else {
				continue;
			}
		}
	}

	/**
	 * Keeps keys in first-seen order and skips repeats with a linear contains check.
	 */
	private void addRouteKey(String str) {
		if (!routeKeyList.contains(str)) {
			routeKeyList.add(str);
		}
	}
}
