/*
 * Stand-in for the Baidu route search service. It answers from the two end points alone, on the
 * main thread, through the listener set with setOnGetRoutePlanResultListener.
 * The route runs north or south to the end point's latitude, then east or west to the end point:
 * one step per leg and an arrival step at the end point. Its distance is the length of the two
 * legs; its duration is that distance at 30 km/h driving, 15 km/h by bus or 5 km/h walking.
 * A node made from a city and a place name stands where the system property
 * "baidu.place.<place name>" = "latitude,longitude" says (e.g. -Dbaidu.place.江门市中心医院=22.59,113.09);
 * a place without one answers AMBIGUOUS_ROURE_ADDR. A missing node, a node without a point, or
 * equal end points answer RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		Plan plan = plan(option.from, option.to, "驾车", 30, result);
		if (plan != null) {
			result.lines.add(new DrivingRouteLine(plan.steps(DrivingRouteLine.DrivingStep::new), plan.end, plan.duration));
		}
		handler.post(() -> listener.onGetDrivingRouteResult(result));
	}

	public void transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		Plan plan = plan(option.from, option.to, "乘公交", 15, result);
		if (plan != null) {
			result.lines.add(new TransitRouteLine(plan.steps(TransitRouteLine.TransitStep::new), plan.end, plan.duration));
		}
		handler.post(() -> listener.onGetTransitRouteResult(result));
	}

	public void walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		Plan plan = plan(option.from, option.to, "步行", 5, result);
		if (plan != null) {
			result.lines.add(new WalkingRouteLine(plan.steps(WalkingRouteLine.WalkingStep::new), plan.end, plan.duration));
		}
		handler.post(() -> listener.onGetWalkingRouteResult(result));
	}

	/** The route from one node to the other, or null with result.error set. */
	private static Plan plan(PlanNode from, PlanNode to, String travel, double kmPerHour, SearchResult result) {
		LatLng start = locate(from);
		LatLng end = locate(to);
		if (start == null && from != null && from.place != null || end == null && to != null && to.place != null) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
			return null;
		}
		if (start == null || end == null || start.latitude == end.latitude && start.longitude == end.longitude) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return null;
		}
		Plan plan = new Plan(end);
		LatLng corner = new LatLng(end.latitude, start.longitude);
		double metres = plan.leg(start, corner, travel + (end.latitude > start.latitude ? "向北" : "向南"))
				+ plan.leg(corner, end, travel + (end.longitude > start.longitude ? "向东" : "向西"));
		plan.points.add(end);
		plan.texts.add("到达终点");
		plan.duration = (int) Math.round(metres / (kmPerHour / 3.6));
		return plan;
	}

	/** The node's point, or null when there is no node, no point or no setting for its place. */
	private static LatLng locate(PlanNode node) {
		if (node == null || node.place == null) {
			return node == null ? null : node.location;
		}
		String setting = System.getProperty("baidu.place." + node.place);
		if (setting == null) {
			return null;
		}
		String[] latLng = setting.split(",");
		return new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
	}

	private static class Plan {
		final List<LatLng> points = new ArrayList<LatLng>();
		final List<String> texts = new ArrayList<String>();
		final LatLng end;
		int duration;

		Plan(LatLng end) {
			this.end = end;
		}

		/** Adds a step for the leg unless it has no length; returns its length in metres. */
		double leg(LatLng from, LatLng to, String instruction) {
			double metres = distance(from, to);
			if (metres > 0) {
				points.add(from);
				texts.add(instruction + "约" + (metres < 1000 ? Math.round(metres) + "米"
						: String.format("%.1f公里", metres / 1000)));
			}
			return metres;
		}

		<S> List<S> steps(BiFunction<LatLng, String, S> step) {
			List<S> steps = new ArrayList<S>();
			for (int i = 0; i < points.size(); i++) {
				steps.add(step.apply(points.get(i), texts.get(i)));
			}
			return steps;
		}

		/** Great-circle distance in metres. */
		static double distance(LatLng a, LatLng b) {
			double dLat = Math.toRadians(b.latitude - a.latitude);
			double dLng = Math.toRadians(b.longitude - a.longitude);
			double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
					* Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		}
	}
}
