// Stand-in for achartengine's GraphicalView: the view that draws a chart to its full size.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.XYChart;

/**
 * Touch is ignored, whereas achartengine's view pans and zooms.
 */
public class GraphicalView extends View {

	private XYChart chart;
	private Paint paint = new Paint();

	public GraphicalView(Context context, XYChart chart) {
		super(context);
		this.chart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chart.draw(canvas, getWidth(), getHeight(), paint);
	}
}
