// Stand-in for the Baidu map SDK's Graphic (v2): a Geometry with its Symbol, shown by a GraphicsOverlay.
package com.baidu.mapapi.map;

public class Graphic {
	final Geometry geometry;
	final Symbol symbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		this.geometry = geometry;
		this.symbol = symbol;
	}
}
