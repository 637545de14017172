// Stand-in for the Maps SDK's OnMapReadyCallback (Google Play services and Google's map renderer are
// not here), written from the app's calls: MapActivity waits for the map with it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
