/*
 * Stand-in for the Baidu search SDK's PlanNode: an end of a route search, given as a point or as a
 * place name (which RoutePlanSearch locates; the city is not needed for that).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

	final LatLng location;
	final String place;

	private PlanNode(LatLng location, String place) {
		this.location = location;
		this.place = place;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location, null);
	}

	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		return new PlanNode(null, place);
	}
}
