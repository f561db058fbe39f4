// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps). The real map is drawn
// by the Google Play services app, which these machines lack, so a map from the real client never
// calls onMapReady. This one keeps its markers, lines and camera, draws them over a plain
// background (Web Mercator projection), and answers marker taps, info-window taps and the
// my-location button through the listeners the code sets.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Marker.Host, Polyline.Host {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float TILE = 256f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Surface surface;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private final int[] padding = new int[4];

    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap(Context context) {
        surface = new Surface(context);
    }

    View getSurface() {
        return surface;
    }

    // region camera

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // The camera jumps to the new place at once and durationMs is ignored. The library
        // animates over that time and calls onCancel if the move is interrupted. Here onFinish is
        // only posted to the main thread, so it still runs after this method returns.
        update.applyTo(this);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    void setCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(0, Math.min(21, zoom));
        surface.refresh();
    }

    float zoomToFit(LatLngBounds bounds, int boundsPadding) {
        float width = Math.max(1, viewWidth() - padding[0] - padding[2] - 2 * boundsPadding);
        float height = Math.max(1, viewHeight() - padding[1] - padding[3] - 2 * boundsPadding);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double dx = Math.max(1e-9, lngSpan / 360 * TILE);
        double dy = Math.max(1e-9, Math.abs(worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude)));
        return (float) (Math.log(Math.min(width / dx, height / dy)) / Math.log(2));
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        surface.refresh();
    }

    private int viewWidth() {
        return surface.getWidth() > 0 ? surface.getWidth() : 512;
    }

    private int viewHeight() {
        return surface.getHeight() > 0 ? surface.getHeight() : 512;
    }

    /** Web Mercator y of a latitude at zoom 0, 0 at the top of the world. */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE;
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360 * TILE;
    }

    PointF toScreen(LatLng point) {
        double scale = Math.pow(2, zoom);
        float cx = padding[0] + (viewWidth() - padding[0] - padding[2]) / 2f;
        float cy = padding[1] + (viewHeight() - padding[1] - padding[3]) / 2f;
        double dx = worldX(point.longitude) - worldX(target.longitude);
        if (dx > TILE / 2) dx -= TILE;
        if (dx < -TILE / 2) dx += TILE;
        return new PointF((float) (cx + dx * scale), (float) (cy + (worldY(point.latitude) - worldY(target.latitude)) * scale));
    }

    // endregion

    // region markers and lines

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        surface.refresh();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        surface.refresh();
        return polyline;
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        markers.remove(marker);
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        surface.refresh();
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        surface.refresh();
    }

    @Override
    public void onPolylineRemoved(Polyline polyline) {
        polylines.remove(polyline);
        surface.refresh();
    }

    /** Shows the adapter's window, or else one with the title; a marker with neither shows none. */
    @Override
    public void onShowInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                // The contents view becomes the whole window here. The library draws contents
                // inside its default window frame.
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null) {
            TextView text = new TextView(surface.getContext());
            text.setText(marker.getTitle());
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
            text.setPadding(16, 8, 16, 8);
            window = text;
        }
        if (window == null) {
            return;
        }
        if (window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindowMarker = marker;
        infoWindow = window;
        // The window is added as a live child view, so its child views take clicks and later
        // changes show. The library draws the info window to an image once, so its child views get
        // no clicks and changes show only after showInfoWindow is called again.
        surface.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        surface.refresh();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            surface.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** A tap on a marker goes to its listener; unless that consumes it, the map shows the marker's window and centres on it. */
    boolean onTap(float x, float y) {
        Marker hit = null;
        float best = surface.getResources().getDisplayMetrics().density * 24;
        for (Marker marker : markers) {
            PointF p = toScreen(marker.getPosition());
            float d = (float) Math.hypot(p.x - x, p.y - y - best / 2);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit == null) {
            hideInfoWindow();
            return false;
        }
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(hit)) {
            hit.showInfoWindow();
            setCamera(hit.getPosition(), zoom);
        }
        return true;
    }

    // endregion

    // region settings and listeners

    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            return true;
        }
        try {
            // Only checks that the text parses as a JSON array; no style is drawn. The library
            // applies the style to the map.
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted at once because nothing loads here. The library calls this only after
                    // the map has finished rendering.
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        this.onMyLocationButtonClickListener = listener;
    }

    /** Shows or hides the my-location button; the stand-in has no location layer of its own. */
    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked and no location dot is drawn. The library throws a
        // SecurityException without a location permission and shows the device's position.
        surface.myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    // endregion

    /** The map's view: plain background, lines and markers, a controls layer and the info window. */
    private final class Surface extends FrameLayout {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final SparseArray<Drawable> icons = new SparseArray<>();
        private final ImageView myLocationButton;
        private final int touchSlop;
        private float downX;
        private float downY;

        Surface(Context context) {
            super(context);
            setWillNotDraw(false);
            setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDF));
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

            RelativeLayout controls = new RelativeLayout(context);
            View compass = new View(context);
            compass.setId(1);
            controls.addView(compass, new RelativeLayout.LayoutParams(0, 0));
            myLocationButton = new ImageView(context);
            myLocationButton.setId(2);
            myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
            myLocationButton.setVisibility(View.GONE);
            myLocationButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMyLocationButtonClickListener != null) {
                        // The listener's return value is ignored. In the library, returning false
                        // lets the map move the camera to the device's location.
                        onMyLocationButtonClickListener.onMyLocationButtonClick();
                    }
                }
            });
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            controls.addView(myLocationButton, lp);
            addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        void refresh() {
            if (infoWindow != null && infoWindowMarker != null) {
                PointF p = toScreen(infoWindowMarker.getPosition());
                infoWindow.setTranslationX(p.x - infoWindow.getWidth() / 2f);
                infoWindow.setTranslationY(p.y - infoWindow.getHeight() - 48 * getResources().getDisplayMetrics().density);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Polyline line : polylines) {
                PolylineOptions o = line.getOptions();
                paint.setColor(o.getColor());
                paint.setStrokeWidth(o.getWidth());
                PointF last = null;
                for (LatLng point : o.getPoints()) {
                    PointF p = toScreen(point);
                    if (last != null) {
                        canvas.drawLine(last.x, last.y, p.x, p.y, paint);
                    }
                    last = p;
                }
            }
            float radius = 8 * getResources().getDisplayMetrics().density;
            for (Marker marker : markers) {
                PointF p = toScreen(marker.getPosition());
                Drawable icon = marker.getIcon() != null ? icon(marker.getIcon().getResourceId()) : null;
                if (icon != null) {
                    int w = Math.min(icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (2 * radius), 96);
                    int h = Math.min(icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (2 * radius), 96);
                    icon.setBounds((int) p.x - w / 2, (int) p.y - h, (int) p.x + w / 2, (int) p.y);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y - radius, radius, paint);
                }
            }
        }

        private Drawable icon(int resourceId) {
            Drawable icon = icons.get(resourceId);
            if (icon == null) {
                try {
                    icon = getContext().getDrawable(resourceId);
                } catch (RuntimeException e) {
                    return null;
                }
                icons.put(resourceId, icon);
            }
            return icon;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only taps are handled. The library's map also pans, zooms, tilts and rotates with
            // gestures.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                return onTap(event.getX(), event.getY());
            }
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            refresh();
        }
    }
}
