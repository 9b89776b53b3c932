package com.lanravia.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.List;

/**
 * Location fixes from the system LocationManager. Needs init; the caller must hold a location
 * permission, otherwise getLngAndLat does nothing.
 */
public class LocationUtils {
    private static final String TAG = "LocationUtils";
    /** Minimum time (ms) and distance (m) between updates. */
    private static final long MIN_TIME = 2000;
    private static final float MIN_DISTANCE = 10;

    /**
     * Set only by init, which must run (from the Application) before getInstance.
     */
    private static Context mContext;
    private static volatile LocationUtils instance;

    private final LocationManager locationManager;
    private LocationListener listener;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public static LocationUtils getInstance() {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(mContext);
                }
            }
        }
        return instance;
    }

    private LocationUtils(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Hands the last known fix of the best enabled provider (GPS, else network, else passive) to
     * listener at once, then keeps sending updates until release(). A listener registered earlier
     * is removed first.
     */
    public void getLngAndLat(LocationListener listener) {
        if (locationManager == null || listener == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "no location permission");
            return;
        }
        String provider = bestProvider();
        if (provider == null) {
            Log.w(TAG, "no location provider enabled");
            return;
        }
        release();
        this.listener = listener;
        try {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationChanged(last);
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w(TAG, "location permission refused: " + e);
            this.listener = null;
        }
    }

    private String bestProvider() {
        List<String> enabled = locationManager.getProviders(true);
        if (enabled == null) {
            return null;
        }
        if (enabled.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (enabled.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (enabled.contains(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        }
        return null;
    }

    /**
     * Stops the updates started by getLngAndLat.
     */
    public void release() {
        if (listener != null && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        listener = null;
    }
}
