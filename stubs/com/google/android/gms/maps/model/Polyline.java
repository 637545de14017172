// Stand-in for the Maps SDK's Polyline (Google Play services and Google's map renderer are not
// here), written from the app's calls: MapActivity removes the trail when another car is chosen.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final Runnable onRemove;
    private boolean removed;

    /**
     * Made by GoogleMap; onRemove lets the map forget the polyline when it is removed.
     */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.points = new ArrayList<>(options.getPoints());
        this.onRemove = onRemove;
    }

    /**
     * The points as they were when the polyline was added.
     */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.run();
        }
    }
}
