// Stand-in for the Baidu map SDK's Text (v3): a text overlay made by BaiduMap.addOverlay(TextOptions),
// drawn centred on its position.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
	private final String text;
	private final LatLng position;
	private final int fontSize;

	Text(String text, LatLng position, int fontSize) {
		this.text = text;
		this.position = position;
		this.fontSize = fontSize;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (text == null || position == null) {
			return;
		}
		Point p = mapView.getMap().getProjection().toScreenLocation(position);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF000000);
		paint.setTextSize(fontSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, p.x, p.y, paint);
	}
}
