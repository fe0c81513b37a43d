// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): an image resource for a marker or
// location dot (the stand-in map draws plain dots).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
