// Stand-in for the Baidu map SDK's BusLineResult (v3 search): the stations of one line direction
// in riding order, and the steps between them.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {

	public static class BusStation extends RouteNode {
	}

	public static class BusStep extends RouteStep {
	}

	List<BusStation> stations = new ArrayList<BusStation>();
	List<BusStep> steps = new ArrayList<BusStep>();

	public List<BusStation> getStations() {
		return stations;
	}

	public List<BusStep> getSteps() {
		return steps;
	}
}
