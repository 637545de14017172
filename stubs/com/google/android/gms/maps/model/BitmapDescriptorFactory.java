// Stand-in for the Maps SDK's BitmapDescriptorFactory (Google Play services and Google's map
// renderer are not here), written from the app's calls: MapActivity asks for a default marker,
// green when the car is online.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /** Hue in degrees on the colour wheel: 0 is red, 120 is green. */
    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    /**
     * The default marker pin in the given hue (0 to 360 degrees).
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0f || hue >= 360f) {
            throw new IllegalArgumentException("Hue must be in [0, 360): " + hue);
        }
        return new BitmapDescriptor(hue);
    }
}
