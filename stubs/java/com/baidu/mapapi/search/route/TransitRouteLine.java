/*
 * Stand-in for the Baidu search SDK's TransitRouteLine: a bus route and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(List<TransitStep> steps, LatLng terminal, int duration) {
		super(steps, terminal, duration);
	}

	public static class TransitStep extends RouteStep {

		TransitStep(LatLng entrance, String instructions) {
			super(entrance, instructions);
		}
	}
}
