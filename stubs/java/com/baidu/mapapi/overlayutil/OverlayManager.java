/*
 * Stand-in for the overlay helpers of the Baidu map SDK (com.baidu.mapapi.overlayutil): a route
 * overlay keeps the route line it is given and addToMap() puts it on the BaiduMap stand-in as
 * markers: the start (if getStartMarker() gives an icon), each step's entrance, and the terminal
 * (if getTerminalMarker() gives an icon). zoomToSpan() centres the map on the route. A marker click
 * is taken (true) when the marker is one of this overlay's.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap map;
	private final List<Marker> markers = new ArrayList<Marker>();
	RouteLine<?> route;

	OverlayManager(BaiduMap map) {
		this.map = map;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public void addToMap() {
		markers.clear();
		List<? extends RouteStep> steps = route.getAllStep();
		BitmapDescriptor start = getStartMarker();
		if (start != null) {
			add(steps.get(0).getEntrance().getLocation(), start);
		}
		for (RouteStep step : steps) {
			add(step.getEntrance().getLocation(), null);
		}
		BitmapDescriptor terminal = getTerminalMarker();
		if (terminal != null) {
			add(route.getTerminal().getLocation(), terminal);
		}
	}

	private void add(LatLng position, BitmapDescriptor icon) {
		markers.add((Marker) map.addOverlay(new MarkerOptions().position(position).icon(icon)));
	}

	public void zoomToSpan() {
		LatLng end = route.getTerminal().getLocation();
		double south = end.latitude, north = end.latitude, west = end.longitude, east = end.longitude;
		for (RouteStep step : route.getAllStep()) {
			LatLng p = step.getEntrance().getLocation();
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}
}
