/*
 * Takes a single location snapshot at construction. It checks the fine and coarse location
 * permissions, asks LocationManager for the GPS provider's cached fix, falls back to the network
 * provider, and records latitude, longitude and a success flag. The getters only return that
 * snapshot, so a fresh reading needs a new instance. showSettingsAlert works independently of the
 * reading.
 */
package com.welsaza.operator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * One-shot position: the last known location from LocationManager (GPS first, then network),
 * read once when the tracker is created. Nothing is read without the location permission.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation = false;
    /**
     * Stays 0.0, like longitude, when no fix was found, so check canGetLocation before trusting a
     * 0.0, 0.0 reading.
     */
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        readLastLocation();
    }

    private void readLastLocation() {
        boolean fine = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // With neither permission granted it returns before touching LocationManager, leaving
        // canGetLocation false.
        if (!fine && !coarse) {
            return;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location location = null;
        try {
            // The GPS provider needs fine permission, so with coarse only this branch is skipped
            // and the network provider is asked directly.
            if (fine && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // Runs when GPS is off, not permitted or has no cached fix. getLastKnownLocation
            // returns a stored fix, which may be old, and never waits for a new one.
            if (location == null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Reached if permission is withdrawn between the check and the call; the tracker then
            // reports no location instead of crashing.
            location = null;
        } catch (IllegalArgumentException e) {
            // provider not known on this device
            location = null;
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            canGetLocation = true;
        }
    }

    /** True only when a position was found. */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Asks the user to open the location settings. */
    public void showSettingsAlert() {
        // A finishing activity can no longer show a dialog window, so the alert is skipped.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not available. Do you want to open the location settings?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; from an Activity the settings screen opens in the
                // current task.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
