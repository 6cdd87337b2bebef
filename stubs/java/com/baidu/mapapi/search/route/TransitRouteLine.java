// Stand-in for the Baidu map SDK's TransitRouteLine (v3 search): a bus/subway route made of
// walking and riding steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public static class TransitStep extends GuidedStep {

		public enum TransitRouteStepType {
			BUSLINE,
			SUBWAY,
			WAKLING
		}

		VehicleInfo vehicleInfo;
		TransitRouteStepType stepType;

		/** 步行段为 null */
		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}
	}
}
