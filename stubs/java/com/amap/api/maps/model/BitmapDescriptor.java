// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): an image for a marker or location
// dot, which the stand-in map does not draw (it draws plain dots).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
