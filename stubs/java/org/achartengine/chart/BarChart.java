// Stand-in for achartengine's BarChart: a bar for each point, from zero (or the nearest axis end) to
// the value; DEFAULT puts the series' bars side by side, STACKED draws them over one another.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {

	public enum Type {
		DEFAULT, STACKED
	}

	private Type type;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		this.type = type;
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint, XYSeries series,
			SimpleSeriesRenderer seriesRenderer, int seriesIndex, int seriesCount) {
		paint.setColor(seriesRenderer.getColor());
		paint.setStyle(Paint.Style.FILL);
		// One x unit holds a bar (or a group of bars) and its gap; the gap is barSpacing times the bar.
		float unit = (float) ((right - left) / (xMax - xMin));
		float groupWidth = (float) (unit / (1 + renderer.getBarSpacing()));
		float barWidth = type == Type.STACKED ? groupWidth : groupWidth / seriesCount;
		float offset = type == Type.STACKED ? -groupWidth / 2 : -groupWidth / 2 + seriesIndex * barWidth;
		float base = toY(Math.max(yMin, Math.min(0, yMax)));
		for (int k = 0; k < series.getItemCount(); k++) {
			float x = toX(series.getX(k)) + offset;
			float y = toY(series.getY(k));
			canvas.drawRect(x, Math.min(y, base), x + barWidth, Math.max(y, base), paint);
		}
	}
}
