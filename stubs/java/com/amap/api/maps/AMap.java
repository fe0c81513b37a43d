// Stand-in for AMap's map object (com.amap.api.maps.AMap): records the camera, markers and polylines it
// is given and draws them on its MapView in Web Mercator over a plain background (there are no tiles).
// getPolylines() exists only in this stand-in, so that tests can read the lines drawn.
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final View view;
    private final float density;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;
    private OnMapClickListener onMapClickListener;

    AMap(View view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fit(update);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (update.zoom != null) {
                zoom = update.zoom;
            }
        }
        view.invalidate();
    }

    private void fit(CameraUpdate update) {
        LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
        if (sw == null) {
            return;
        }
        target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double width = view.getWidth() - 2.0 * update.padding, height = view.getHeight() - 2.0 * update.padding;
        if (width <= 0 || height <= 0) {
            // padding larger than the view: fit into the whole view
            width = view.getWidth();
            height = view.getHeight();
        }
        double spanX = (ne.longitude - sw.longitude) / 360 * 256 * density;
        double spanY = (mercator(sw.latitude) - mercator(ne.latitude)) * 256 * density;
        if (width > 0 && height > 0 && (spanX > 0 || spanY > 0)) {
            double scale = Math.min(spanX > 0 ? width / spanX : Double.MAX_VALUE, spanY > 0 ? height / spanY : Double.MAX_VALUE);
            zoom = (float) Math.max(3, Math.min(19, Math.log(scale) / Math.log(2)));
        }
    }

    /** Markers and polylines drawn; the location dot is not drawn. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Has no effect here. AMap shows its location layer and starts locating.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    /**
     * Returns every marker added, on screen or not. AMap returns only the markers inside the
     * visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    // Web Mercator: y of a latitude in world units (0 at the top, 1 at the bottom)
    private static double mercator(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double scale() {
        return 256 * density * Math.pow(2, zoom);
    }

    private float screenX(LatLng point) {
        return (float) ((point.longitude - target.longitude) / 360 * scale() + view.getWidth() / 2.0);
    }

    private float screenY(LatLng point) {
        return (float) ((mercator(point.latitude) - mercator(target.latitude)) * scale() + view.getHeight() / 2.0);
    }

    /** A tap at (x, y) on the view: tells the click listener which point was tapped. */
    void onTap(float x, float y) {
        if (onMapClickListener == null) {
            return;
        }
        double longitude = target.longitude + (x - view.getWidth() / 2.0) / scale() * 360;
        double worldY = mercator(target.latitude) + (y - view.getHeight() / 2.0) / scale();
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
        onMapClickListener.onMapClick(new LatLng(latitude, longitude));
    }

    void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : polylines) {
            PolylineOptions options = polyline.getOptions();
            List<LatLng> points = options.getPoints();
            List<Integer> colors = options.getColorValues();
            paint.setStrokeWidth(options.getWidth());
            for (int i = 1; i < points.size(); i++) {
                int color = Color.BLUE;
                if (!colors.isEmpty()) {
                    // Each segment takes a single colour. With a gradient, the colour is picked by
                    // the segment's position along the line: 4 points and 2 colours give indices
                    // 0, 0 and 1. There is no blending between colours, as AMap does. Without a
                    // gradient, the whole line takes the first colour. AMap instead gives each
                    // segment its own colour from the list.
                    color = options.isUseGradient() ? colors.get((i - 1) * colors.size() / (points.size() - 1)) : colors.get(0);
                }
                paint.setColor(color);
                LatLng a = points.get(i - 1), b = points.get(i);
                canvas.drawLine(screenX(a), screenY(a), screenX(b), screenY(b), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        for (Marker marker : markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            float x = screenX(marker.getPosition()), y = screenY(marker.getPosition());
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 8 * density, paint);
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, 6 * density, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getTitle(), x, y - 11 * density, paint);
            }
        }
    }
}
