/*
 * Turns map grid references, either a lettered code string or an integer x/y pair, into
 * latitude/longitude KwPosition values. Each path first builds an easting and northing, inverts a
 * transverse Mercator projection on the bessel* ellipsoid (central meridian 121°, scale 0.9999),
 * then passes the result to toWgs84. toWgs84 goes through earth-centred X/Y/Z, applies a
 * seven-parameter shift, rotation and scale, and recovers latitude, longitude and height on the
 * grs80* ellipsoid. All shared state is the static constants below, which nothing here assigns.
 */
package com.tortafen.utility;

import com.tortafen.engine.model.KwPosition;

public abstract class Twd97Converter {
	/**
	 * In toWgs84, the cosine of latitude is compared with this to choose which height formula is
	 * used.
	 */
	static double sin22Point5Deg = 0.38268343236508978;
	static double pi = 3.1415926535897931;
	static double halfPi = 1.5707963267948966;
	static double degToRad = 0.017453292519943295;
	static double radToDeg = 57.295779513082323;
	/**
	 * Multiplies z before the first latitude estimate in toWgs84.
	 */
	static double heightScale = 1.0026;

	/**
	 * Source ellipsoid, used by the inverse projection and by the geodetic-to-XYZ step of toWgs84.
	 */
	static double besselSemiMajor = 6378160.0; 
	static double besselEccentricitySq = 0.00669454185458;
	static double besselSecondEccSq = 0.00673966079586;

	/**
	 * Translations in metres, rotations used directly as small-angle multipliers, and a scale
	 * offset, all applied to the source X/Y/Z in toWgs84.
	 */
	static double datumShiftX = -752.32;
	static double datumShiftY = -361.32;
	static double datumShiftZ = -180.51;
	static double rotationX = -0.00000117;
	static double rotationY = 0.00000184;
	static double rotationZ = 0.00000098;
	static double datumScale = 0.00002329;

	/* GRS80 */
	static double grs80SemiMajor = 6378137.0; 
	/**
	 * Target ellipsoid for turning the shifted X/Y/Z back into latitude, longitude and height.
	 */
	static double grs80SemiMinor = 6356752.3141;
	static double grs80EccentricitySq = 0.0066943800229;
	static double grs80SecondEccSq = 0.00673949677556;

	/**
	 * Scale factor on the central meridian, shared by both grid paths.
	 */
	static double centralScale = 0.9999;

	/**
	 * Expects a letter at positions 0, 5 and 6 and a digit everywhere else, returning null
	 * otherwise. Indices up to 8 are read unconditionally, so the array needs at least 9
	 * characters; parseGridString enforces 9 to 11.
	 */
	static GeoPoint parseGridCode(char[] code) {
		GeoPoint latLon;
		for (int k = 0; k < code.length; k++) {
			if ((k == 0) || (k == 5) || (k == 6)) {
				if ((code[k] < 'A') || (code[k] > 'Z')) {
					return null;
				}
			} else if ((code[k] < '0') || (code[k] > '9')) {
				return null;
			}
		}
		
		char[] code1 = String.valueOf(code).toCharArray();
		char[] llChar = code1;
		llChar[0] = code[0];
		char[] lChar = code1;
		lChar = String.valueOf(code).substring(1, 3)
				.toCharArray();
		char[] lChar1 = code1;
		lChar1 = String.valueOf(code).substring(3, 5)
				.toCharArray();

		// Characters 1-2 step the easting by 800 m and characters 3-4 step the northing by 500 m.
		int wDigit = Integer.parseInt(String.valueOf(code).substring(1,3));
		int lDigit = Integer.parseInt(String.valueOf(code).substring(3,5));
		// Inner letters A..H give 0..7 and add 100 m steps; a letter after H fails the check below
		// and the method returns null.
		int innerWLetter = code[5] - 'A';
		int innerLLetter = code[6] - 'A';
		if ((innerWLetter <= 7) && (innerLLetter <= 7)) {
			double n1 = 0.0D;
			double e1 = 0.0D;
			int innerWDigit = Integer.parseInt(String.valueOf(code[7]));
			int innerLDigit = Integer.parseInt(String.valueOf(code[8]));
			// Only an 11-character code adds characters 9 and 10 as single metres to easting and
			// northing; a 10-character code adds neither.
			if (code.length >= 11) {
				e1 = Integer.parseInt(String.valueOf(code[9]));
				n1 = Integer.parseInt(String.valueOf(code[10]));
			}

			// code1[0] is the same first letter as code[0] and selects the base easting; I, S and
			// X to Z match no case and add nothing.
			switch (code1[0]) {
			case 'A':
			case 'G':
			case 'N':
			case 'T':
			case 'V':
			case 'D':
			case 'K':
			case 'Q':
				e1 += 170000.0D;
				break;

			case 'B':
			case 'O':
			case 'U':
			case 'W':
			case 'E':
			case 'L':
			case 'R':
			case 'H':
				e1 += 250000.0D;
				break;

			case 'C':
			case 'F':
				e1 += 330000.0D;
				break;

			case 'J':
			case 'M':
			case 'P':
				e1 += 90000.0D;
			}

			// The first letter also selects the base northing, in 50 km steps from 2,400,000 to
			// 2,750,000.
			switch (code1[0]) {
			case 'A':
			case 'B':
			case 'C':
				n1 += 2750000.0D;
				break;

			case 'P':
			case 'Q':
			case 'R':
				n1 += 2500000.0D;
				break;

			case 'M':
			case 'N':
			case 'O':
				n1 += 2550000.0D;
				break;

			case 'J':
			case 'K':
			case 'L':
				n1 += 2600000.0D;
				break;

			case 'G':
			case 'H':
				n1 += 2650000.0D;
				break;

			case 'D':
			case 'E':
			case 'F':
				n1 += 2700000.0D;
				break;

			case 'V':
			case 'W':
				n1 += 2400000.0D;
				break;

			case 'T':
			case 'U':
				n1 += 2450000.0D;
			}

			// For B1203CD45, n1 = 2750000 + 3*500 + 3*100 + 5*10 = 2751850 and e1 = 250000 +
			// 12*800 + 2*100 + 4*10 - 250000 = 9840, an easting measured from the central
			// meridian.
			n1 += lDigit * 500.0D + innerLLetter * 100.0D + innerLDigit * 10.0D;
			e1 += wDigit * 800.0D + innerWLetter * 100.0D + innerWDigit * 10.0D
					- 250000.0D;

			// Origin latitude 0 and central meridian 121°; the result is in degrees on the source
			// ellipsoid.
			latLon = inverseTransverseMercator(besselSemiMajor,
					besselEccentricitySq, besselSecondEccSq, 0.0D, 121.0D,
					centralScale, e1, n1);

			// toWgs84 takes longitude first and height 0 here.
			GeoPoint latLonWgs84 = toWgs84(latLon.longitude, latLon.latitude,
					0.0D);

			return latLonWgs84;
		}

		return null;
	}

	/**
	 * Treats grid_x as easting with a 250000 false easting and grid_y as northing with none, then
	 * follows the same projection and datum steps as parseGridCode; grid_x 250000 lies on the 121°
	 * meridian before the datum shift.
	 */
	static KwPosition gridToPosition(int grid_x, int grid_y) {
		double e1 = grid_x - 250000.0D;
		double n1 = grid_y - 0.0D;

		GeoPoint latLon = inverseTransverseMercator(besselSemiMajor,
				besselEccentricitySq, besselSecondEccSq, 0.0D, 121.0D,
				centralScale, e1, n1);
		GeoPoint latLonWgs84 = toWgs84(latLon.longitude, latLon.latitude, 0.0D);

		// KwPosition is built latitude first, while GeoPoint stores longitude first.
		return new KwPosition(latLonWgs84.latitude, latLonWgs84.longitude);
	}

	/**
	 * Series inversion: the northing is divided by the scale, added to the meridian arc at the
	 * origin latitude, turned into a footpoint latitude, and the easting then corrects longitude
	 * and latitude with power series. The last two arguments carry the point's own easting and
	 * northing relative to the false origin; angles go in and come out in degrees.
	 */
	static GeoPoint inverseTransverseMercator(double semiMajor,
			double eccentricityFactor, double secondEccentricityFactor,
			double latitudeOrigin, double longitudeCenter,
			double scaleFactor, double eastingOrigin, double northingOrigin) {
		double longitudeRad = 0.0D;
		double latitudeRad = 0.0D;
		double longitudeCenterRad = degToRad * longitudeCenter;
		double currentNorthing = northingOrigin / scaleFactor;
		// Both callers pass latitude origin 0, for which meridianArc returns 0, leaving just the
		// scaled northing.
		double modifiedNorthing = meridianArc(latitudeOrigin * degToRad, semiMajor, 
				eccentricityFactor);
		modifiedNorthing += currentNorthing;

		// Small parameter derived from e²; its powers convert the rectifying latitude into the
		// footpoint latitude below.
		double angular4 = (1.0D - Math.sqrt(1.0D - eccentricityFactor)) / (Math.sqrt(1.0D - eccentricityFactor) + 1.0D);

		// Rectifying latitude: the arc length divided by a times the same a0 series that
		// meridianArc uses.
		double seriesExpansionRatio = modifiedNorthing / (semiMajor * (1.0D - eccentricityFactor / 4.0D - 3.0D * eccentricityFactor * eccentricityFactor / 64.0D - 5.0D * eccentricityFactor * eccentricityFactor * eccentricityFactor / 256.0D));

		// Footpoint latitude, the latitude whose meridian arc equals the northing when easting is
		// taken as zero.
		double footPointLatitude = seriesExpansionRatio + (3.0D * angular4 / 2.0D - Math.pow(angular4, 3.0D) * 27.0D / 32.0D) * Math.sin(2.0D * seriesExpansionRatio) + (21.0D * angular4 * angular4 / 16.0D - Math.pow(angular4, 4.0D) * 55.0D / 32.0D) * Math.sin(4.0D * seriesExpansionRatio) + Math.pow(angular4, 3.0D) * 151.0D / 96.0D * Math.sin(6.0D * seriesExpansionRatio) + Math.pow(angular4, 4.0D) * 1097.0D / 512.0D * Math.sin(8.0D * seriesExpansionRatio);

		// angularTerm and tangentSquared feed the higher-order terms of both correction series
		// below.
		double angularTerm = secondEccentricityFactor * Math.pow(Math.cos(footPointLatitude), 2.0D);

		double tangentSquared = Math.pow(Math.tan(footPointLatitude), 2.0D);

		// Radii of curvature at the footpoint: prime vertical here, meridian in R1.
		double projectedPrimeRadius = semiMajor / Math.sqrt(1.0D - Math.pow(Math.sin(footPointLatitude), 2.0D) * eccentricityFactor);

		double R1 = semiMajor * (1.0D - eccentricityFactor) / Math.pow(1.0D - Math.pow(Math.sin(footPointLatitude), 2.0D) * eccentricityFactor, 1.5D);

		// With zero easting D1 is 0, so longitude stays at the central meridian and latitude at
		// the footpoint.
		double D1 = eastingOrigin / (projectedPrimeRadius * scaleFactor);

		double tempNum = D1 - (1.0D + 2.0D * tangentSquared + angularTerm) * Math.pow(D1, 3.0D) / 6.0D + (5.0D - 2.0D * angularTerm + 28.0D * tangentSquared - 3.0D * Math.pow(angularTerm, 2.0D) + 8.0D * secondEccentricityFactor + 24.0D * Math.pow(tangentSquared, 2.0D)) * Math.pow(D1, 5.0D) / 120.0D;

		double tempDem = Math.cos(footPointLatitude);
		// The longitude offset is divided by cos(footpoint), which makes it large near the poles.
		longitudeRad = longitudeCenterRad + tempNum / tempDem;
		tempNum = projectedPrimeRadius * Math.tan(footPointLatitude) / R1;
		tempDem = D1 * D1 / 2.0D - (5.0D + 3.0D * tangentSquared + 10.0D * angularTerm - 4.0D * Math.pow(angularTerm, 2.0D) - 9.0D * secondEccentricityFactor) * Math.pow(D1, 4.0D) / 24.0D + (61.0D + 90.0D * tangentSquared + 298.0D * angularTerm + 45.0D * Math.pow(tangentSquared, 2.0D) - 3.0D * Math.pow(angularTerm, 2.0D) - 252.0D * secondEccentricityFactor) * Math.pow(D1, 6.0D) / 720.0D;
		latitudeRad = footPointLatitude - tempNum * tempDem;

		// Converted to degrees; the two-argument GeoPoint leaves height at 0.
		return new GeoPoint(longitudeRad * radToDeg, 
				latitudeRad * radToDeg);
	}

	/**
	 * Lengths outside 9 to 11 are rejected before parseGridCode indexes positions 0 to 8 and
	 * optionally 9 and 10. Null covers both a bad length and a rejected code, and a null string
	 * throws NullPointerException on length().
	 */
	static KwPosition parseGridString(String gridCode) {
		int len = gridCode.length();

		if ((len < 9) || (len > 11)) {
			return null;
		}

		char[] code = gridCode.toCharArray();
		GeoPoint loc = parseGridCode(code);

		if (loc != null) {
			return new KwPosition(loc.latitude, loc.longitude);
		}

		return null;
	}
	
	/**
	 * Meridian arc length from the equator to phi (radians) for semi-major a and e² es, as a
	 * truncated series; phi 0 returns 0 early, the same value the series would give.
	 */
	static double meridianArc(double phi, double a, double es) {
		double temp;
		double a0, a2, a4, a6;             
		
		if (phi == 0.0) {
			return 0.0;
		}

		// calculate some juggle factors
		a0 = 1.0 - es/4.0 - 3.0*es*es/64.0      
				- 5.0*es*es*es/256.0;       // e**0
		a2 = 3.0*es/8.0 + 3.0*es*es/32.0        
				+ 45.0*es*es*es/1024.0;     // e**2
		a4 = 15.0*es*es/256.0   
				+ 45.0*es*es*es/1024.0;     // e**4
		a6 = 35.0*es*es*es/3072.0;          // e**6

		// do the math
		temp = a * (   a0*phi - a2*Math.sin(2.0*phi)
				+ a4 * Math.sin(4.0*phi)
				- a6 * Math.sin(6.0*phi) );

		return (temp);
	}

	/**
	 * Converts degrees on the source ellipsoid to X/Y/Z, shifts, rotates and scales them, then
	 * recovers latitude, longitude and height on the grs80 ellipsoid with a single non-iterative
	 * correction.
	 */
	static GeoPoint toWgs84(double longitudeDegrees, double latitudeDegrees, double heightMeters) {
		double latitudeRad = 0.0D;
		double longitudeRad = 0.0D;
		double heightMetersRad = 0.0D;

		double dx = 0.0D;
		double dy = 0.0D;
		double dz = 0.0D;

		double eSquared = 0.0D;

		double ee = 0.0D;
		double y = 0.0D;

		double r = 0.0D;

		double temp1 = 0.0D;
		double temp2 = 0.0D;

		longitudeRad = longitudeDegrees * degToRad;
		latitudeRad = latitudeDegrees * degToRad;
		// Every caller here passes height 0, so this term adds nothing to X, Y or Z.
		heightMetersRad = degToRad * heightMeters;

		// Latitudes no more than 0.1% beyond ±90° are clamped to the pole; values further out
		// continue unchanged.
		if ((latitudeRad < -halfPi) && (latitudeRad > -1.001D * halfPi))
			latitudeRad = -halfPi;
		else if ((latitudeRad > halfPi) && (latitudeRad < 1.001D * halfPi))
			latitudeRad = halfPi;
		else if ((latitudeRad < -halfPi) || (latitudeRad > halfPi)) {
			new GeoPoint(longitudeDegrees,
					latitudeDegrees, heightMeters);
		}

		// Longitudes above 180° wrap to the negative side; values below -180° are not changed.
		if (longitudeRad > pi)
			longitudeRad -= 2.0D * pi;
		boolean atPole = false;

		double sinLatitude = Math.sin(latitudeRad);
		double cosLatitude = Math.cos(latitudeRad);

		dx = datumShiftX;
		dy = datumShiftY;
		dz = datumShiftZ;
		double s = datumScale;
		double rotZ = rotationZ;
		double rotY = rotationY;
		double rotX = rotationX;
		eSquared = besselEccentricitySq;

		// ee holds sin² of latitude here and is reused for cosines later.
		ee = sinLatitude * sinLatitude;

		// Prime-vertical radius on the source ellipsoid, used for the geocentric X, Y and Z.
		double n = besselSemiMajor / Math.sqrt(1.0D - eSquared * ee);

		double x = (n + heightMetersRad) * cosLatitude * Math.cos(longitudeRad);
		y = (n + heightMetersRad) * cosLatitude * Math.sin(longitudeRad);
		double z = (n * (1.0D - eSquared) + heightMetersRad) * sinLatitude;

		// The originals are kept so every scale and rotation term uses unshifted values rather
		// than partly updated ones.
		double x0 = x, y0 = y, z0 = z;
		// Each axis gets its translation plus scale and small-angle rotation terms, e.g. x' = x +
		// dx + s*x0 + rotZ*y0 - rotY*z0.
		x += dx;
		x += s * x0 + rotZ * y0 - rotY * z0;

		y += dy;
		y += -rotZ * x0 + s * y0 + rotX * z0;

		z += dz;
		z += rotY * x0 - rotX * y0 + s * z0;

		// With x nonzero, atan2 gives longitude in -180..180°; with x zero, the sign of y picks
		// ±90°, and on the Z axis longitude becomes 0 and latitude the pole matching z's sign.
		if (x != 0.0D) {
			longitudeRad = Math.atan2(y, x);
		} else if (y > 0.0D) {
			longitudeRad = halfPi; // 90 degrees
		} else if (y < 0.0D) {
			longitudeRad = -halfPi; // -90 degrees
		} else {
			// on the polar axis the latitude follows the sign of z
			if (z > 0.0D)
				latitudeRad = halfPi; // 90 degrees
			else if (z < 0.0D)
				latitudeRad = -halfPi; // -90 degrees
			else {
				// At the earth's centre z is also 0, and latitude defaults to +90°.
				latitudeRad = halfPi;
				new GeoPoint(0.0D * radToDeg, latitudeRad * radToDeg, -grs80SemiMinor);
			}
			// Keeps the forced pole latitude from being overwritten by the atan step at the end.
			atPole = true;
			longitudeRad = 0.0D;
		}

		// r is the distance from the Z axis, kept as horizontalDistance because r is reused below.
		double originalY2 = y * y;
		double originalX2 = x * x;
		r = Math.sqrt(originalX2 + originalY2);
		double horizontalDistance = r;

		// The heightScale-weighted z and r give a first estimate of latitude: y becomes its sine
		// and ee its cosine.
		double originalZ = heightScale * z;

		double originalZ2 = originalZ * originalZ;

		ee = Math.sqrt(originalZ2 + (originalX2 + originalY2));
		y = originalZ / ee;
		ee = r / ee;

		// One correction step adds grs80 e² terms times the cubed sine and cosine to z and r;
		// their ratio gives the geodetic latitude.
		temp2 = z + grs80SemiMinor * grs80SecondEccSq * y * y * y;
		temp1 = r - grs80SemiMajor * grs80EccentricitySq * ee * ee * ee;

		r = Math.sqrt(temp1 * temp1 + temp2 * temp2);

		// y and ee now hold the sine and cosine of the corrected latitude.
		y = temp2 / r;
		ee = temp1 / r;

		// Prime-vertical radius on the target ellipsoid at that latitude.
		n = grs80SemiMajor / Math.sqrt(1.0D - grs80EccentricitySq * y * y);

		// A cosine of at least sin 22.5° means latitude within ±67.5°, so height is r / cos minus
		// N, with a negative cosine negated; nearer the poles the cosine is small and height uses
		// z / sin instead.
		if (ee >= sin22Point5Deg)
			heightMeters = horizontalDistance / ee - n;
		else if (ee <= -sin22Point5Deg)
			heightMeters = horizontalDistance / -ee - n;
		else {
			heightMeters = z / y + n * (grs80EccentricitySq - 1.0D);
		}

		if (!atPole) {
			// atan of sine over cosine yields latitude in -90..90°.
			latitudeRad = Math.atan(y / ee);
		}

		// parseGridString and gridToPosition read only latitude and longitude from this result.
		return new GeoPoint(longitudeRad * radToDeg,
				latitudeRad * radToDeg, heightMeters);
	}

	/**
	 * Point in degrees with longitude before latitude in both constructors; height is 0 when
	 * omitted.
	 */
	static class GeoPoint {
		double longitude;
		double latitude;
		double height;
		
		public GeoPoint(double longitude, double latitude) {
			this.longitude = longitude;
			this.latitude = latitude;
		}
		
		public GeoPoint(double longitude, double latitude, double height) {
			this.longitude = longitude;
			this.latitude = latitude;
			this.height = height;
		}
	}
}
