/*
 * Reads the GPS provider's last known location once, when the object is built, so the getters keep
 * returning that same fix afterwards.
 */
package com.galdarix.gps_location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known GPS location, or 0, 0 when it has none.
 */
public class GPSLocation {

	private Location location;

	public GPSLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Without location permission this call throws SecurityException.
		location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
