// Stand-in for the Baidu map SDK's Symbol (v2): the style of a Graphic (line colour and width).
package com.baidu.mapapi.map;

public class Symbol {
	Color lineColor;
	int lineWidth;

	public void setLineSymbol(Color color, int width) {
		this.lineColor = color;
		this.lineWidth = width;
	}

	/** RGBA colour, each part 0-255. */
	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;

		int argb() {
			return android.graphics.Color.argb(alpha, red, green, blue);
		}
	}
}
