// Stand-in for the Baidu map SDK's TransitRoutePlanOption (v3 search): an in-city bus/subway
// route search.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

	public enum TransitPolicy {
		EBUS_TIME_FIRST,
		EBUS_TRANSFER_FIRST,
		EBUS_WALK_FIRST
	}

	String city;
	PlanNode from;
	PlanNode to;
	TransitPolicy policy = TransitPolicy.EBUS_TIME_FIRST;

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public TransitRoutePlanOption policy(TransitPolicy policy) {
		this.policy = policy;
		return this;
	}
}
