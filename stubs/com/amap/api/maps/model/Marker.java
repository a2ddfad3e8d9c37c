// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Marker: a marker on the map with an info window (one shown at a time).
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final List<Marker> mapMarkers;
    private final View mapView;
    private boolean infoWindowShown;

    /** Made by the map: mapMarkers are all markers of that map, mapView is redrawn on a change. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers, View mapView) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.mapMarkers = mapMarkers;
        this.mapView = mapView;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        if (icon != null) {
            icons.add(icon);
        }
        return icons;
    }

    /** Shows this marker's info window and hides any other one. */
    public void showInfoWindow() {
        for (Marker m : mapMarkers) {
            m.infoWindowShown = false;
        }
        infoWindowShown = true;
        mapView.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
