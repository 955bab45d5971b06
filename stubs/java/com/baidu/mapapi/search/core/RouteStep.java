/*
 * Stand-in for the Baidu search SDK's RouteStep: one step of a route, where it begins and what to do.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {

	private final RouteNode entrance;
	private final String instructions;

	protected RouteStep(LatLng entrance, String instructions) {
		this.entrance = new RouteNode(entrance);
		this.instructions = instructions;
	}

	public RouteNode getEntrance() {
		return entrance;
	}

	public String getInstructions() {
		return instructions;
	}
}
