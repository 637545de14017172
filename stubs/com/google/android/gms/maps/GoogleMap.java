// Stand-in for the Maps SDK's GoogleMap (Google Play services and Google's map renderer are not
// here), written from the app's calls in MapActivity. Nothing is drawn: the map records what the
// app puts on it (markers, polylines, camera, map type), and the getters below let a test read it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget;
    private float cameraZoom = 0f;
    private boolean lastCameraMoveAnimated;

    GoogleMap() {
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(added[0]);
            }
        });
        markers.add(added[0]);
        return added[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] added = new Polyline[1];
        added[0] = new Polyline(options, new Runnable() {
            @Override
            public void run() {
                polylines.remove(added[0]);
            }
        });
        polylines.add(added[0]);
        return added[0];
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
        lastCameraMoveAnimated = false;
    }

    /**
     * Nothing is drawn, so the animation ends at once at the new position.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
        lastCameraMoveAnimated = true;
    }

    /**
     * Removes every marker and polyline; camera and map type stay.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /**
     * The markers on the map now, oldest first (removed ones are gone).
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * The polylines on the map now, oldest first (removed ones are gone).
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * Where the camera points, or null before the first move.
     */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    /**
     * True when the last camera change came through animateCamera, false for moveCamera.
     */
    public boolean isLastCameraMoveAnimated() {
        return lastCameraMoveAnimated;
    }

    private void applyCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }
}
