/*
 * Picks a last known location without asking for a new fix. It uses GPS when the fine permission
 * is granted and GPS is enabled. Otherwise it uses the network provider when either location
 * permission is granted and that provider is enabled. The constructor runs the lookup once, and
 * later getLocation calls refresh it. The coordinates read 0 until a location is found, so
 * canGetLocation tells a real 0 apart from no data.
 */
package com.zalvedor.hdcameraofgalaxyfold;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Reads the last known location of the enabled providers, GPS first, then network.
 */
public class GPSTracker {
    private final Context context;
    /**
     * Kept across calls, so a lookup that finds nothing leaves the earlier location in place.
     */
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    public Location getLocation() {
        // GPS needs the fine location permission; the network provider takes either.
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        if (fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Also falls back to the network provider when GPS is enabled but has no last fix.
        if (last == null && (fine || coarse)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            location = last;
        }
        return location;
    }

    /**
     * True when a location was found.
     */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0 stands in for no location; canGetLocation separates this from a true 0 coordinate.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
