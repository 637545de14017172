// Stand-in for the Maps SDK's Marker (Google Play services and Google's map renderer are not here),
// written from the app's calls: MapActivity reads the position and removes the old marker.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Runnable onRemove;
    private boolean removed;

    /**
     * Made by GoogleMap; onRemove lets the map forget the marker when it is removed.
     */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * The icon the marker was added with, or null for the default one.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.run();
        }
    }
}
