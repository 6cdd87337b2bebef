// Stand-in for the Baidu map SDK's TextOptions (v3): text, position and font size of a text overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
	String text;
	LatLng position;
	int fontSize = 12;

	public TextOptions text(String text) {
		this.text = text;
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public TextOptions fontSize(int fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	@Override
	Overlay createOverlay() {
		return new Text(text, position, fontSize);
	}
}
