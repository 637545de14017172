// Stand-in for the Maps SDK's MarkerOptions (Google Play services and Google's map renderer are not
// here), written from the app's calls: MapActivity sets a position and an icon.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("position must not be null");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * The icon given, or null for the default one.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
