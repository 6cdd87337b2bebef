// Stand-in for the Baidu map SDK's MapView, one class for both API generations the app uses.
// It is a plain FrameLayout (made from XML or code) that draws no real map: a plain background with the
// overlays the code adds drawn simply on it. It keeps all map state so clicks and state work:
// - v3: getMap() gives the BaiduMap (status, markers, info window, listeners); onResume/onPause/onDestroy.
// - v2: getController() (centre, zoom, animateTo), getOverlays() (a real list, drawn and tapped),
//   refresh(), getMapCenter(), regMapViewListener(MKMapViewListener), setBuiltInZoomControls (+/- buttons),
//   setTraffic, onSaveInstanceState/onRestoreInstanceState(Bundle), destroy().
// Touch: a drag moves the centre (v3 status listener start/change/finish, v2 onMapMoveFinish); a tap goes
// to the top v3 marker there (OnMarkerClickListener), else to the top v2 item there (ItemizedOverlay.onTap(int)),
// else to the v3 OnMapClickListener and to each v2 overlay's onTap(GeoPoint, MapView).
// Info windows and popups are real child views placed at their map points.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
	private static final int BACKGROUND = 0xFFF2EFE9;

	private BaiduMap baiduMap;
	private MapController controller;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapViewListener mapViewListener;
	private View zoomControls;
	private boolean clickEnabled = true;
	/** Child views shown at a map point (info windows, popups): point and offset of their bottom edge. */
	private final Map<View, Object[]> anchoredViews = new LinkedHashMap<View, Object[]>();

	private float downX, downY, lastX, lastY;
	private boolean dragging;
	private int touchSlop;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setWillNotDraw(false);
		setClickable(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		baiduMap = new BaiduMap(this);
		controller = new MapController(this);
	}

	// ---- v3 ----

	public BaiduMap getMap() {
		return baiduMap;
	}

	/** Nothing renders in the stand-in, so there is nothing to resume or pause. */
	public void onResume() {
	}

	public void onPause() {
	}

	/** Drops the map's overlays and windows; the view shows an empty map afterwards. */
	public void onDestroy() {
		baiduMap.clear();
		overlays.clear();
		removeAllViews();
		anchoredViews.clear();
	}

	// ---- v2 ----

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Redraws the map with the overlays as they are now. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	public Projection getProjection() {
		return baiduMap.getProjection();
	}

	public GeoPoint getMapCenter() {
		LatLng target = baiduMap.getMapStatus().target;
		return new GeoPoint((int) (target.latitude * 1E6), (int) (target.longitude * 1E6));
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		mapViewListener = listener;
	}

	MKMapViewListener mapViewListener() {
		return mapViewListener;
	}

	void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	/** Shows or hides plain zoom in / zoom out buttons at the bottom right. */
	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			LinearLayout box = new LinearLayout(getContext());
			box.setOrientation(LinearLayout.VERTICAL);
			Button in = new Button(getContext());
			in.setText("+");
			in.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setZoom(baiduMap.getMapStatus().zoom + 1);
				}
			});
			Button out = new Button(getContext());
			out.setText("-");
			out.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.setZoom(baiduMap.getMapStatus().zoom - 1);
				}
			});
			box.addView(in);
			box.addView(out);
			zoomControls = box;
			addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.RIGHT));
		} else if (!on && zoomControls != null) {
			removeView(zoomControls);
			zoomControls = null;
		}
	}

	/** The stand-in has no traffic layer to show. */
	public void setTraffic(boolean on) {
	}

	public void onSaveInstanceState(Bundle outState) {
		MapStatus status = baiduMap.getMapStatus();
		outState.putDouble("baidu.mapview.latitude", status.target.latitude);
		outState.putDouble("baidu.mapview.longitude", status.target.longitude);
		outState.putFloat("baidu.mapview.zoom", status.zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("baidu.mapview.zoom")) {
			baiduMap.setStatusQuietly(new MapStatus(new LatLng(
					savedInstanceState.getDouble("baidu.mapview.latitude"),
					savedInstanceState.getDouble("baidu.mapview.longitude")),
					savedInstanceState.getFloat("baidu.mapview.zoom")));
		}
	}

	public void destroy() {
		onDestroy();
	}

	// ---- child views at map points ----

	void addAnchoredView(View view, LatLng position, int bottomOffset) {
		anchoredViews.put(view, new Object[] { position, bottomOffset });
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void removeAnchoredView(View view) {
		if (anchoredViews.remove(view) != null) {
			removeView(view);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (Map.Entry<View, Object[]> e : anchoredViews.entrySet()) {
			View v = e.getKey();
			LatLng position = (LatLng) e.getValue()[0];
			if (position == null) {
				continue;
			}
			Point p = baiduMap.getProjection().toScreenLocation(position);
			int w = v.getMeasuredWidth();
			int h = v.getMeasuredHeight();
			int b = p.y + (Integer) e.getValue()[1];
			v.layout(p.x - w / 2, b - h, p.x - w / 2 + w, b);
		}
	}

	// ---- drawing ----

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
		List<Overlay> v3 = new ArrayList<Overlay>(baiduMap.overlays());
		for (Overlay overlay : v3) {
			if (!(overlay instanceof Marker)) {
				overlay.draw(canvas, this);
			}
		}
		for (Overlay overlay : v3) {
			if (overlay instanceof Marker) {
				overlay.draw(canvas, this);
			}
		}
		MyLocationData location = baiduMap.shownLocation();
		if (location != null) {
			drawLocation(canvas, new LatLng(location.latitude, location.longitude));
		}
	}

	/** The plain "my location" dot. */
	void drawLocation(Canvas canvas, LatLng at) {
		Point p = baiduMap.getProjection().toScreenLocation(at);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(p.x, p.y, 10, paint);
		paint.setColor(0xFF1E88E5);
		canvas.drawCircle(p.x, p.y, 7, paint);
	}

	// ---- touch ----

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
				baiduMap.dragStarted();
			}
			if (dragging) {
				LatLng center = baiduMap.getProjection().fromScreenLocation(
						new Point((int) (getWidth() / 2f + lastX - x), (int) (getHeight() / 2f + lastY - y)));
				baiduMap.dragged(new MapStatus(center, baiduMap.getMapStatus().zoom));
				lastX = x;
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				endDrag();
			} else {
				performClick();
				tap((int) x, (int) y);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				endDrag();
			}
			return true;
		// Only one pointer is followed, so a two-finger pinch does not zoom here as it does on the
		// SDK's map.
		default:
			return true;
		}
	}

	private void endDrag() {
		dragging = false;
		baiduMap.dragFinished();
		if (mapViewListener != null) {
			mapViewListener.onMapMoveFinish();
		}
	}

	/** A tap: v3 markers first, then v2 items, then the map itself. */
	private void tap(int x, int y) {
		if (!clickEnabled) {
			return;
		}
		Marker marker = baiduMap.markerAt(x, y);
		if (marker != null) {
			baiduMap.markerTapped(marker);
			return;
		}
		List<Overlay> v2 = new ArrayList<Overlay>(overlays);
		for (int i = v2.size() - 1; i >= 0; i--) {
			if (v2.get(i) instanceof ItemizedOverlay) {
				ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) v2.get(i);
				int index = itemized.hitItem(x, y);
				if (index >= 0) {
					itemized.onTap(index);
					return;
				}
			}
		}
		baiduMap.mapTapped(x, y);
		GeoPoint pt = getProjection().fromPixels(x, y);
		for (int i = v2.size() - 1; i >= 0; i--) {
			if (v2.get(i) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) v2.get(i)).onTap(pt, this)) {
				return;
			}
		}
	}
}
