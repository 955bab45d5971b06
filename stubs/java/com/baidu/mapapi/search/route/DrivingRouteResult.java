/*
 * Stand-in for the Baidu search SDK's DrivingRouteResult: the answer to a driving route search.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

	final List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();

	DrivingRouteResult() {
	}

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
