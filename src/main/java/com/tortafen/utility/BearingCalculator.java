/*
 * Computes the initial bearing from one point to another in degrees, from latitudes and longitudes
 * given in radians since they feed Math.sin/cos directly.
 */
package com.tortafen.utility;

public final class BearingCalculator {
	
	public static final BearingCalculator instance = new BearingCalculator();

	private BearingCalculator() {
	}

	public static final double calculateBearing(double lat1, double lng1,
			double lat2, double lng2) {
		double dLng = lng2 - lng1;
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
				* Math.cos(lat2) * Math.cos(dLng);
		// Adding 360 then % 360 maps atan2's -180..180 into 0..360.
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}
}
