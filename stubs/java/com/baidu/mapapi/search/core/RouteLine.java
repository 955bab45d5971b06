/*
 * Stand-in for the Baidu search SDK's RouteLine: the steps of a route, its terminal and its
 * duration in seconds.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine<T extends RouteStep> {

	private final List<T> steps;
	private final RouteNode terminal;
	private final int duration;

	protected RouteLine(List<T> steps, LatLng terminal, int duration) {
		this.steps = steps;
		this.terminal = new RouteNode(terminal);
		this.duration = duration;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public int getDuration() {
		return duration;
	}
}
