// Stand-in for the Google maps SDK, whose map draws only through the Google Play services app: it keeps what the app sets and draws nothing.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
