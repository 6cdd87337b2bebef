// Stand-in for the Baidu map SDK's BaiduMap (v3), the controller of a MapView. It renders no real map: it
// keeps the map status (centre, zoom), the overlays added (markers, lines, texts), the info window, the
// "my location" data and the listeners the code sets. Status changes are reported to the
// OnMapStatusChangeListener (start, change, finish) on the main looper, for changes the code makes as well
// as drags on the view; taps on the view (see MapView) reach OnMarkerClickListener or OnMapClickListener.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Projection projection;
	/** Start: the centre of Beijing at zoom 12, until the code moves the map. */
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private View infoWindowView;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMapStatusChangeListener mapStatusChangeListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
		this.projection = new Projection(mapView);
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public Projection getProjection() {
		return projection;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update.apply(status, mapView.getWidth(), mapView.getHeight()));
	}

	/** Moves like setMapStatus; the stand-in has no animation frames, the listener hears start, change, finish. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Sets the status and reports the whole change (start, change, finish) on the main looper. */
	void changeStatus(final MapStatus newStatus) {
		setStatusQuietly(newStatus);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mapStatusChangeListener != null) {
					mapStatusChangeListener.onMapStatusChangeStart(newStatus);
					mapStatusChangeListener.onMapStatusChange(newStatus);
					mapStatusChangeListener.onMapStatusChangeFinish(newStatus);
				}
			}
		});
	}

	void setStatusQuietly(MapStatus newStatus) {
		status = newStatus;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** A drag on the view: start, each step, finish. */
	void dragStarted() {
		if (mapStatusChangeListener != null) {
			mapStatusChangeListener.onMapStatusChangeStart(status);
		}
	}

	void dragged(MapStatus newStatus) {
		setStatusQuietly(newStatus);
		if (mapStatusChangeListener != null) {
			mapStatusChangeListener.onMapStatusChange(newStatus);
		}
	}

	void dragFinished() {
		if (mapStatusChangeListener != null) {
			mapStatusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
		invalidate();
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		hideInfoWindow();
		invalidate();
	}

	List<Overlay> overlays() {
		return overlays;
	}

	/** Shows the window on the map view (replacing the one shown before): its view, or its image. */
	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		if (window.view != null) {
			infoWindowView = window.view;
		} else {
			ImageView image = new ImageView(mapView.getContext());
			if (window.bitmapDescriptor != null) {
				image.setImageBitmap(window.bitmapDescriptor.getBitmap(mapView.getContext()));
			}
			if (window.listener != null) {
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						window.listener.onInfoWindowClick();
					}
				});
			}
			infoWindowView = image;
		}
		if (infoWindowView.getParent() instanceof ViewGroup) {
			((ViewGroup) infoWindowView.getParent()).removeView(infoWindowView);
		}
		mapView.addAnchoredView(infoWindowView, window.position, window.yOffset);
	}

	public void hideInfoWindow() {
		if (infoWindowView != null) {
			mapView.removeAnchoredView(infoWindowView);
		}
		infoWindowView = null;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		invalidate();
	}

	/** The "my location" point to draw, or null. */
	MyLocationData shownLocation() {
		return myLocationEnabled ? myLocationData : null;
	}

	/** The stand-in has no traffic layer to show. */
	public void setTrafficEnabled(boolean enabled) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** The top marker whose icon covers the pixel, or null. */
	Marker markerAt(int x, int y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = overlays.get(i);
			if (overlay instanceof Marker) {
				Rect r = ((Marker) overlay).bounds(mapView);
				if (r != null && r.contains(x, y)) {
					return (Marker) overlay;
				}
			}
		}
		return null;
	}

	void markerTapped(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	void mapTapped(int x, int y) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
		}
	}

	void invalidate() {
		mapView.invalidate();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnPolylineClickListener {
		boolean onPolylineClick(Polyline polyline);
	}
}
