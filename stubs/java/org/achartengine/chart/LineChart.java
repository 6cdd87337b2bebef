// Stand-in for achartengine's LineChart: each series as a line through its points, with the
// series renderer's point markers.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, XYSeries series,
			SimpleSeriesRenderer seriesRenderer, int seriesIndex, int seriesCount) {
		paint.setColor(seriesRenderer.getColor());
		// Fixed at 2 here, whereas achartengine's LineChart takes the stroke width from the series
		// renderer's line width.
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		for (int k = 0; k < series.getItemCount(); k++) {
			float x = toX(series.getX(k));
			float y = toY(series.getY(k));
			if (k == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		canvas.drawPath(path, paint);

		PointStyle style = PointStyle.POINT;
		boolean fill = false;
		if (seriesRenderer instanceof XYSeriesRenderer) {
			style = ((XYSeriesRenderer) seriesRenderer).getPointStyle();
			fill = ((XYSeriesRenderer) seriesRenderer).isFillPoints();
		}
		float size = renderer.getPointSize();
		paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		for (int k = 0; k < series.getItemCount(); k++) {
			drawPoint(canvas, paint, style, toX(series.getX(k)), toY(series.getY(k)), size);
		}
		paint.setStyle(Paint.Style.FILL);
	}

	private static void drawPoint(Canvas canvas, Paint paint, PointStyle style, float x, float y, float size) {
		switch (style) {
		case CIRCLE:
			canvas.drawCircle(x, y, size, paint);
			break;
		case SQUARE:
			canvas.drawRect(x - size, y - size, x + size, y + size, paint);
			break;
		case TRIANGLE:
		case DIAMOND: {
			Path p = new Path();
			p.moveTo(x, y - size);
			if (style == PointStyle.DIAMOND) {
				p.lineTo(x + size, y);
				p.lineTo(x, y + size);
				p.lineTo(x - size, y);
			} else {
				p.lineTo(x + size, y + size);
				p.lineTo(x - size, y + size);
			}
			p.close();
			canvas.drawPath(p, paint);
			break;
		}
		case X:
			canvas.drawLine(x - size, y - size, x + size, y + size, paint);
			canvas.drawLine(x - size, y + size, x + size, y - size, paint);
			break;
		case POINT:
		default:
			canvas.drawPoint(x, y, paint);
			break;
		}
	}
}
