/*
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest the user tapped on the map. The
 * stand-in map shows no points of interest.
 */
package com.baidu.mapapi.map;

public class MapPoi {

	MapPoi() {
	}
}
