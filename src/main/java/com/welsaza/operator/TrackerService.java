/*
 * Runs a repeating job on the main thread. onStartCommand posts a Runnable that sends one location
 * update and re-posts itself; onDestroy removes it and cancels requests still queued. Each update
 * builds a new GPSTracker for a fresh snapshot and, when there is a fix, POSTs the driver id,
 * latitude and longitude through a Volley queue created in onCreate.
 */
package com.welsaza.operator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the logged-in driver's position (prefs "olxclone"/"did") to update_diver_location.php at
 * once and then every {@link #INTERVAL_MS} ms while it runs. AcceptDenyDialogActivity starts it
 * when a ride is accepted; FirebaseMessagingService stops it when a ride is cancelled.
 */
public class TrackerService extends Service {
    /**
     * 10000 ms, so about one update every 10 seconds.
     */
    static final long INTERVAL_MS = 10000;
    private static final String TAG = "TrackerService";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestQueue queue;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            sendLocation();
            // The next run is scheduled after sendLocation returns. The request itself is queued
            // asynchronously, so the gap stays close to the interval.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        queue = Volley.newRequestQueue(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start (another accepted ride) restarts the timer instead of adding a second one.
        handler.removeCallbacks(tick);
        handler.post(tick);
        // START_STICKY has the system recreate a killed service and call onStartCommand again,
        // possibly with a null intent, which this method ignores, so the timer resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the callback first keeps any later tick from using the queue after the service
        // is gone.
        handler.removeCallbacks(tick);
        if (queue != null) {
            // Cancelling by tag drops unsent requests and keeps their listeners from being called.
            queue.cancelAll(TAG);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Posts the current position, if one can be had (GPSTracker reads it afresh each time). */
    private void sendLocation() {
        GPSTracker gps = new GPSTracker(this);
        // Without a fix this tick sends nothing, but the timer keeps running and tries again next
        // time.
        if (!gps.canGetLocation()) {
            return;
        }
        final String latitude = String.valueOf(gps.getLatitude());
        final String longitude = String.valueOf(gps.getLongitude());
        // If no "did" is stored, the text "Not Available" is posted as driver_id.
        final String did = getSharedPreferences("olxclone", Context.MODE_PRIVATE).getString("did", "Not Available");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.UPDATE_DRIVER_LOCATION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "location not sent: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("driver_id", did);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                return params;
            }
        };
        // This tag is what cancelAll in onDestroy matches.
        stringRequest.setTag(TAG);
        queue.add(stringRequest);
    }
}
