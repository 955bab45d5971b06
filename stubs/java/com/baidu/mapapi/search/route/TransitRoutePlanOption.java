/*
 * Stand-in for the Baidu search SDK's TransitRoutePlanOption: the two ends of a bus route search.
 * The city is not needed by the stand-in search, which answers from the end points alone.
 */
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	/**
	 * Ignored here, unlike Baidu, which needs it.
	 */
	public TransitRoutePlanOption city(String city) {
		return this;
	}
}
