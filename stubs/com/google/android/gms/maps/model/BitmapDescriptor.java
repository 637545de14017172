// Stand-in for the Maps SDK's BitmapDescriptor (Google Play services and Google's map renderer are
// not here), written from the app's calls: a marker icon, here just the hue it was made with.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    /**
     * The hue given to BitmapDescriptorFactory.defaultMarker.
     */
    public float getHue() {
        return hue;
    }
}
