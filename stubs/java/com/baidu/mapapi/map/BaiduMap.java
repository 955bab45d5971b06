/*
 * Stand-in for the Baidu map SDK's BaiduMap. It draws nothing: it keeps the map status (centre and
 * zoom), the overlays, the info window, the my-location layer and the marker click listener it is
 * given, and toString() lists them, so a test or the screen printer can read the map back.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private LatLng target;
	private float zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMarkerClickListener markerClickListener;

	BaiduMap() {
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
	}

	/**
	 * The change applies at once with no animation, unlike the SDK's animated move.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("BaiduMap[centre ").append(target).append(" zoom ").append(zoom);
		if (myLocationEnabled) {
			sb.append("; my location ").append(myLocationData);
		}
		sb.append("; overlays ").append(overlays);
		if (infoWindow != null) {
			sb.append("; info window ").append(infoWindow);
		}
		if (markerClickListener != null) {
			sb.append("; marker clicks to ").append(markerClickListener.getClass().getName());
		}
		return sb.append(']').toString();
	}
}
