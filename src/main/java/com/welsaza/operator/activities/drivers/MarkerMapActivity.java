/*
 * Base for the map screens. onCreate sets the layout, the language flag and the list view under
 * the map, then initMap attaches a map fragment when Play services allow. Subclasses fetch through
 * post and report through setMarkers, which stores the markers, writes them as text and draws
 * them. Drawing waits until onMapReady supplies the map, so setMarkers may run before or after the
 * map is ready and both orders end with the same picture. Subclasses must call super.onCreate
 * first, since tvMarkers, english and the layout are set there.
 */
package com.welsaza.operator.activities.drivers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsaza.operator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the three map screens (MapActivity, DriverLocationActivity, AmbulanceLocationActivity):
 * layout activity_map, a SupportMapFragment when Google Play services is there, and the markers
 * kept in {@link #markers} and listed in the TextView tv_markers under the map, so they can be
 * read even where the map cannot be drawn.
 */
public abstract class MarkerMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /** The markers of this screen; onMapReady puts them on the map. */
    public final List<MarkerOptions> markers = new ArrayList<>();
    /**
     * Bound in onCreate; any text a subclass puts here is replaced by setMarkers.
     */
    protected TextView tvMarkers;
    /**
     * True only for a stored language "e", in any case; subclasses read it for their titles.
     */
    protected boolean english;
    /**
     * Null until onMapReady, and for good when the map is hidden, so drawMarkers then does
     * nothing.
     */
    private GoogleMap map;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        english = getSharedPreferences("lan", MODE_PRIVATE).getString("lan", "Not Available").equalsIgnoreCase("e");
        tvMarkers = findViewById(R.id.tv_markers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initMap();
    }

    /**
     * Adds the map fragment only when Play services can draw it; otherwise the map area is hidden
     * and the list under it is all the user sees.
     */
    private void initMap() {
        View container = findViewById(R.id.map_container);
        try {
            // Any result other than SUCCESS hides the map, including services that only need an
            // update.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
                container.setVisibility(View.GONE);
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            // After recreation the fragment manager restores the earlier fragment, so it is reused
            // instead of adding a second one.
            SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentById(R.id.map_container);
            if (fragment == null) {
                fragment = SupportMapFragment.newInstance();
                // commitNow attaches the fragment at once, before getMapAsync is called on it.
                fm.beginTransaction().replace(R.id.map_container, fragment).commitNow();
            }
            fragment.getMapAsync(this);
        } catch (RuntimeException e) {
            Log.e("map", "map not available", e);
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        drawMarkers();
    }

    /** Replaces the markers, lists them under the map and draws them when the map is there. */
    protected void setMarkers(List<MarkerOptions> list, String emptyText) {
        // Replaces rather than appends, so each call gives the complete set.
        markers.clear();
        markers.addAll(list);
        StringBuilder text = new StringBuilder();
        for (MarkerOptions m : markers) {
            if (text.length() > 0) {
                text.append("\n\n");
            }
            // Each entry is the title, then the snippet in brackets when non-empty, then the
            // position. For example, title "A" and snippet "B" at 26.85, 80.95 give "A (B)" and
            // "26.850000, 80.950000".
            text.append(m.getTitle());
            if (m.getSnippet() != null && !m.getSnippet().isEmpty()) {
                text.append(" (").append(m.getSnippet()).append(")");
            }
            // Locale.US keeps a dot as the decimal separator whatever the device locale is.
            text.append("\n").append(String.format(Locale.US, "%.6f, %.6f", m.getPosition().latitude, m.getPosition().longitude));
        }
        // emptyText is shown only when there are no markers; otherwise the caller's text is
        // ignored.
        tvMarkers.setText(markers.isEmpty() ? emptyText : text.toString());
        drawMarkers();
    }

    private void drawMarkers() {
        if (map == null) {
            return;
        }
        // Clearing first keeps repeated setMarkers calls from piling markers up. With no markers,
        // the map is left empty at its current camera.
        map.clear();
        if (markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (MarkerOptions m : markers) {
            map.addMarker(m);
            bounds.include(m.getPosition());
        }
        LatLng first = markers.get(0).getPosition();
        try {
            // One marker is centred at zoom 15, since bounds around a single point have no extent;
            // several markers are fitted with 100 pixels of padding.
            map.moveCamera(markers.size() == 1 ? CameraUpdateFactory.newLatLngZoom(first, 15)
                    : CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        } catch (IllegalStateException e) {
            // the map has no size yet
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 12));
        }
    }

    /** Volley form POST with the usual "Please wait..." dialog and error toasts. */
    protected void post(String url, final Map<String, String> params, final Response.Listener<String> listener) {
        // Cancelling the dialog does not stop the request; its listeners still run when it
        // finishes.
        loading = ProgressDialog.show(this, "Please wait...", "Fetching...", false, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Errors never reach the subclass listener; they only dismiss the dialog and show
                // a toast.
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = "Try Again";
                if ((error instanceof NetworkError) || (error instanceof AuthFailureError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
                    message = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again after some time!!";
                }
                loading.dismiss();
                Toast.makeText(MarkerMapActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is read when the request is sent, so the caller should not change it
                // after post.
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as Back and returns to the screen below.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
