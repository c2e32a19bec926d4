package app.tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/** Keeps the device's last known location for the cms ad requests, which send it once the user has consented. */
public class LocationFetcher {
    private final Context context;

    public LocationFetcher(Context context) {
        this.context = context;
    }

    public void requestLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location latest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        if (latest != null) {
            new AdPrefs(context).setStringValues(String.valueOf(latest.getLatitude()),
                    String.valueOf(latest.getLongitude()), String.valueOf(latest.getAccuracy()));
        }
    }
}
