// Stand-in for achartengine's PointStyle: the marker drawn at each point of a line chart.
package org.achartengine.chart;

public enum PointStyle {
	X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
