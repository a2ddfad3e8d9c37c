// Stand-in for AMap 3D map SDK com.amap.api.maps.MapView: draws a plain background, a dot or icon per marker and the shown info window; taps open and click info windows.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class MapView extends FrameLayout {

    private static final String STATE_LAT = "amap_camera_lat";
    private static final String STATE_LNG = "amap_camera_lng";
    private static final String STATE_ZOOM = "amap_camera_zoom";

    private final AMap map = new AMap(this);
    private final float density;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint snippetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE4));
        dotPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        boxPaint.setColor(Color.WHITE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextSize(14 * density);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        snippetPaint.setColor(Color.DKGRAY);
        snippetPaint.setTextSize(12 * density);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LAT)) {
            map.target = new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LNG));
            map.zoom = savedInstanceState.getFloat(STATE_ZOOM);
            map.fitLatSpan = -1;
            invalidate();
        }
    }

    /** Nothing to resume: the map is drawn by the view itself whenever it is invalidated. */
    public void onResume() {
    }

    /** Nothing to pause, see onResume. */
    public void onPause() {
    }

    /** Drops the markers and the listener. */
    public void onDestroy() {
        map.markers.clear();
        map.infoWindowClickListener = null;
        invalidate();
    }

    public void onSaveInstanceState(Bundle outState) {
        fitPendingZoom();
        outState.putDouble(STATE_LAT, map.target.latitude);
        outState.putDouble(STATE_LNG, map.target.longitude);
        outState.putFloat(STATE_ZOOM, map.zoom);
    }

    /** Applies a zoom-to-fit asked for by addMarkers, once the view has a size. */
    void fitPendingZoom() {
        if (map.fitLatSpan < 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float margin = 48 * density;
        double ppdX = map.fitLngSpan > 0 ? (getWidth() - 2 * margin) / map.fitLngSpan : Double.MAX_VALUE;
        double ppdY = map.fitLatSpan > 0 ? (getHeight() - 2 * margin) / map.fitLatSpan : Double.MAX_VALUE;
        double ppd = Math.min(ppdX, ppdY);
        if (ppd != Double.MAX_VALUE && ppd > 0) {
            double zoom = Math.floor(Math.log(ppd * 360.0 / (256.0 * density)) / Math.log(2));
            map.zoom = (float) Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom));
        }
        map.fitLatSpan = -1;
        map.fitLngSpan = -1;
    }

    /** Pixels per degree at the current zoom (256 px tiles, 2^zoom tiles around the world). */
    private double pixelsPerDegree() {
        return 256.0 * density * Math.pow(2, map.zoom) / 360.0;
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2.0 + (p.longitude - map.target.longitude) * pixelsPerDegree());
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2.0 - (p.latitude - map.target.latitude) * pixelsPerDegree());
    }

    private Bitmap iconOf(Marker m) {
        List<BitmapDescriptor> icons = m.getIcons();
        return icons.isEmpty() ? null : icons.get(0).getBitmap();
    }

    /** The marker's drawn area: its icon above the point (anchor bottom centre), or a dot on it. */
    private RectF markerRect(Marker m) {
        float x = screenX(m.getPosition());
        float y = screenY(m.getPosition());
        Bitmap icon = iconOf(m);
        if (icon != null) {
            return new RectF(x - icon.getWidth() / 2f, y - icon.getHeight(), x + icon.getWidth() / 2f, y);
        }
        float r = 6 * density;
        return new RectF(x - r, y - r, x + r, y + r);
    }

    /** The info window: a box centred above the marker holding its title and snippet. */
    private RectF infoWindowRect(Marker m) {
        RectF marker = markerRect(m);
        float pad = 8 * density;
        float width = Math.max(measure(titlePaint, m.getTitle()), measure(snippetPaint, m.getSnippet())) + 2 * pad;
        float height = textHeight(titlePaint) + textHeight(snippetPaint) + 2 * pad;
        float cx = marker.centerX();
        float bottom = marker.top - 4 * density;
        return new RectF(cx - width / 2, bottom - height, cx + width / 2, bottom);
    }

    private static float measure(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }

    private static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPendingZoom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitPendingZoom();
        Marker shown = null;
        for (Marker m : map.markers) {
            Bitmap icon = iconOf(m);
            RectF r = markerRect(m);
            if (icon != null) {
                canvas.drawBitmap(icon, r.left, r.top, null);
            } else {
                canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, dotPaint);
            }
            if (m.isInfoWindowShown()) {
                shown = m;
            }
        }
        if (shown != null) {
            RectF box = infoWindowRect(shown);
            float pad = 8 * density;
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
            canvas.drawRoundRect(box, 4 * density, 4 * density, borderPaint);
            float y = box.top + pad - titlePaint.getFontMetrics().ascent;
            if (shown.getTitle() != null) {
                canvas.drawText(shown.getTitle(), box.left + pad, y, titlePaint);
            }
            y += titlePaint.getFontMetrics().descent - snippetPaint.getFontMetrics().ascent;
            if (shown.getSnippet() != null) {
                canvas.drawText(shown.getSnippet(), box.left + pad, y, snippetPaint);
            }
        }
    }

    /** A tap on the shown info window calls the listener; a tap on a marker shows its info window. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled here: dragging and pinching never move or zoom the camera in this
        // stub, whereas the AMap MapView pans and zooms with those gestures.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        fitPendingZoom();
        float x = event.getX();
        float y = event.getY();
        for (Marker m : map.markers) {
            if (m.isInfoWindowShown() && infoWindowRect(m).contains(x, y)) {
                if (map.infoWindowClickListener != null) {
                    map.infoWindowClickListener.onInfoWindowClick(m);
                }
                return true;
            }
        }
        float slop = 8 * density;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker m = map.markers.get(i);
            RectF r = markerRect(m);
            r.inset(-slop, -slop);
            if (r.contains(x, y)) {
                m.showInfoWindow();
                return true;
            }
        }
        return performClick();
    }
}
