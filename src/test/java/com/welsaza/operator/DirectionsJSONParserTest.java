/*
 * Checks that DirectionsJSONParser turns a reply of one route, one leg and two steps into one list
 * per route. The list's first map holds the leg's distance text, the second its duration text, and
 * every later map holds one decoded point's "lat" and "lng" as strings, in step order.
 */
package com.welsaza.operator;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectionsJSONParserTest {

    @Test
    public void aRouteGivesItsDistanceDurationAndTheDecodedPointsOfEveryStep() throws Exception {
        JSONObject reply = new JSONObject("{\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"612 km\"},"
                + "\"duration\":{\"text\":\"7 hours\"},\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
                + "{\"polyline\":{\"points\":\"_flwFn`faV_mqNvxq`@\"}}]}]}],\"status\":\"OK\"}");

        List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(reply);

        assertEquals(1, routes.size());
        List<HashMap<String, String>> route = routes.get(0);
        assertEquals("612 km", route.get(0).get("distance"));
        assertEquals("7 hours", route.get(1).get("duration"));
        String[][] points = {{"38.5", "-120.2"}, {"40.7", "-120.95"}, {"40.7", "-120.95"}, {"43.252", "-126.453"}};
        // The expected size is 2 + 4 = 6: the distance map, the duration map, then one map per
        // point. Points are read from index 2 on, so point i sits at index 2 + i.
        assertEquals(2 + points.length, route.size());
        for (int i = 0; i < points.length; i++) {
            assertEquals(points[i][0], route.get(2 + i).get("lat"));
            assertEquals(points[i][1], route.get(2 + i).get("lng"));
        }
    }
}
