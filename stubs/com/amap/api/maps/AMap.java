// Stand-in for AMap 3D map SDK com.amap.api.maps.AMap: the map's markers, camera and info-window listener, drawn by MapView.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    /** AMap's default centre (Beijing) and zoom. */
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10f;
    /** Set by addMarkers(…, true): the zoom is fitted to these spans once the view has a size. */
    double fitLatSpan = -1;
    double fitLngSpan = -1;
    OnInfoWindowClickListener infoWindowClickListener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    AMap(MapView view) {
        this.view = view;
    }

    /** Adds one marker per option; with moveToCenter the camera centres on them and zooms to show them all. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions o : options) {
            added.add(new Marker(o, markers, view));
        }
        markers.addAll(added);
        if (moveToCenter && !added.isEmpty()) {
            double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
            for (Marker m : added) {
                LatLng p = m.getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
            }
            target = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
            fitLatSpan = maxLat - minLat;
            fitLngSpan = maxLng - minLng;
        }
        view.invalidate();
        return added;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        view.invalidate();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }
}
