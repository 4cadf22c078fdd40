/*
 * Stand-in for Google Maps' MapView (the real one needs the Google Play services app). It makes
 * one GoogleMap, hands it to getMapAsync callbacks on the main thread, draws a plain background
 * with a dot per visible marker, and passes taps to the map. Own code, written from the callers.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * This does nothing here, whereas the real MapView needs this call, and the other lifecycle
     * calls, forwarded from its host.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NONE ? Color.WHITE : Color.rgb(232, 236, 226));
        Projection projection = map.getProjection();
        float radius = 5 * getResources().getDisplayMetrics().density;
        paint.setTextSize(4 * radius);
        for (Marker marker : map.getMarkers()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            paint.setColor(Color.rgb(25, 118, 210));
            canvas.drawCircle(p.x, p.y, radius, paint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), p.x + radius * 2, p.y - radius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed but only the lift is used, so there is no panning or pinch-zoom
        // as in the real view.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.tap((int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
