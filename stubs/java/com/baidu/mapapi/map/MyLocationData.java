/*
 * Stand-in for the Baidu map SDK's MyLocationData: the position, accuracy (metres) and direction
 * (degrees) shown by the map's my-location layer.
 */
package com.baidu.mapapi.map;

/**
 * Holds the my-location values as private fields, where the Baidu SDK's MyLocationData has them as
 * public fields; here only toString shows them.
 */
public class MyLocationData {

	private final double latitude;
	private final double longitude;
	private final float accuracy;
	private final float direction;

	MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		accuracy = b.accuracy;
		direction = b.direction;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude + " accuracy " + accuracy + "m direction " + direction;
	}

	public static class Builder {
		private double latitude;
		private double longitude;
		private float accuracy;
		private float direction;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
