/*
 * Lets several listeners share one platform location subscription. The single LocationListener
 * passes each fix to a copy of the list, so a listener may remove itself inside its callback.
 * isStarted records whether the subscription is active, so further adds never request updates
 * twice, and removal cancels it only once the list is empty. GetDistance is a separate haversine
 * calculation on a spherical earth.
 */
package com.evrolix.tool;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared device location. Updates start when a listener is added and location permission is
 * granted (a new listener first gets the last known fix, posted to the main thread), and stop when the last one is removed.
 */
public class LocationUtils {

    private static LocationUtils mInstance;
    private Context mContext;
    private LocationManager mLocationManager;
    private List<LocationChangeListener> mListeners = new ArrayList<>();
    private boolean isStarted;

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (LocationChangeListener listener : new ArrayList<>(mListeners)) {
                listener.locationChange(location);
            }
        }
    };

    private LocationUtils(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocationUtils(context);
        }
        return mInstance;
    }

    public void addLocationChangeListener(final LocationChangeListener listener) {
        mListeners.add(listener);
        // The listener is recorded even without permission, so it gets fixes once a later add
        // finds permission granted and starts the updates.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Picks the best enabled provider with no criteria restrictions. The result is null when
        // none is enabled, and then nothing is started.
        String provider = mLocationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return;
        }
        final Location location = mLocationManager.getLastKnownLocation(provider);
        if (location != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the post runs, because the listener may have been removed
                    // before the posted fix arrives.
                    if (mListeners.contains(listener)) {
                        listener.locationChange(location);
                    }
                }
            });
        }
        if (!isStarted) {
            // Updates are at least 10000 ms and 10 m apart. Callbacks arrive on the calling
            // thread's looper, so that thread needs one.
            mLocationManager.requestLocationUpdates(provider, 10000, 10, mLocationListener);
            isStarted = true;
        }
    }

    public void removeLocationChangeListener(LocationChangeListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && isStarted) {
            mLocationManager.removeUpdates(mLocationListener);
            isStarted = false;
        }
    }

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula, e.g. two points one degree of latitude apart on one meridian give s =
        // π/180 radians, and 0.0174533 × 6378137 is about 111,319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }

    public interface LocationChangeListener {
        void locationChange(Location location);
    }
}
