package com.welsaza.operator;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a Google Directions JSON response into lists of string maps that callers can read or draw
 * from.
 */
public class DirectionsJSONParser {



        /**
         * After its legs, each route's list is added to the result once. The list holds, for each
         * leg, its "distance" and "duration" maps, each with display text, followed by one map per
         * decoded point with "lat" and "lng" as decimal strings. Callers drawing a line must skip
         * maps without "lat".
         */
        public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
            List<List<HashMap<String, String>>> routes = new ArrayList<>();
            try {

                // A response without "routes" throws here and yields an empty list.
                JSONArray jRoutes = jObject.getJSONArray("routes");
                // Traversing the array which is all the routes in the map
                for (int i = 0; i < jRoutes.length(); i++) {
                    JSONArray jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                    List path = new ArrayList<>();
                    // Traversing the route which has many points to two locations
                    for (int j = 0; j < jLegs.length(); j++) {
                        JSONObject jDistance = ((JSONObject) jLegs.get(j)).getJSONObject("distance");
                        HashMap<String, String> hmDistance = new HashMap();
                        hmDistance.put("distance", jDistance.getString("text"));

                        JSONObject jDuration = ((JSONObject) jLegs.get(j)).getJSONObject("duration");
                        HashMap<String, String> hmDuration = new HashMap<>();
                        hmDuration.put("duration", jDuration.getString("text"));

                        path.add(hmDistance);
                        path.add(hmDuration);

                        // For each route there are many steps
                        JSONArray jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
                        for (int k = 0; k < jSteps.length(); k++) {

                            String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                            List<LatLng> decodedPath = decodePoly(polyline);
                            // For each step there are many points
                            for (int l = 0; l < decodedPath.size(); l++) {
                                HashMap<String, String> hm = new HashMap<>();
                                hm.put("lat", Double.toString(decodedPath.get(l).latitude));
                                hm.put("lng", Double.toString(decodedPath.get(l).longitude));
                                path.add(hm);
                            }
                        }
                    }
                    routes.add(path);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            return routes;
        }

        // Decodes an encoded polyline string into a list of coordinates
        private List<LatLng> decodePoly(String encoded) {
            List<LatLng> poly = new ArrayList<>();
            int index = 0, len = encoded.length();
            int lat = 0, lng = 0;

            while (index < len) {
                int b, shift = 0,result = 0;
                do {
                    // On a string that ends mid-value, charAt throws past the end. parse catches
                    // the exception and discards the whole step.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit carries the sign: odd means negative. For example, the single
                // character 'B' gives chunk 3, which has no continuation bit; 3 is odd, so the
                // delta is ~(3 >> 1) = -2, or -0.00002 degrees.
                int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                lat += dlat;

                shift = 0;
                result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                // lat and lng are running sums of the deltas. For example, a sum of 3850000 gives
                // 38.5 degrees.
                LatLng p = new LatLng(lat / 1E5,
                        lng / 1E5);
                poly.add(p);
            }

            return poly;
        }



}
