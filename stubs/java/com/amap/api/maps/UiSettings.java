// Stand-in for AMap's UiSettings (com.amap.api.maps). The stand-in map has no on-screen controls, so
// the settings are accepted and not used.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
