/*
 * Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(List<DrivingStep> steps, LatLng terminal, int duration) {
		super(steps, terminal, duration);
	}

	public static class DrivingStep extends RouteStep {

		DrivingStep(LatLng entrance, String instructions) {
			super(entrance, instructions);
		}
	}
}
