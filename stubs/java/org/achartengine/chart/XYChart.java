// Stand-in for achartengine's XYChart: draws an XY chart with Canvas from a dataset and its
// renderer: backgrounds, chart and axis titles, axes, labels and grid at even "nice" steps, a
// legend, and (through the subclass) each series inside the plot area.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class XYChart {

	protected XYMultipleSeriesDataset dataset;
	protected XYMultipleSeriesRenderer renderer;

	/** The plot area and the axis ranges of the current draw. */
	protected float left, top, right, bottom;
	protected double xMin, xMax, yMin, yMax;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Draws one series; x and y map to the plot area with toX and toY. */
	protected abstract void drawSeries(Canvas canvas, Paint paint, XYSeries series,
			SimpleSeriesRenderer seriesRenderer, int seriesIndex, int seriesCount);

	protected float toX(double x) {
		return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
	}

	protected float toY(double y) {
		return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
	}

	/**
	 * Unlike achartengine, whose draw also takes an x and y origin, this always draws from the
	 * canvas's top-left corner.
	 */
	public void draw(Canvas canvas, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		computeRanges();

		List<Double> xValues = labelValues(xMin, xMax, renderer.getXLabels());
		List<Double> yValues = labelValues(yMin, yMax, renderer.getYLabels());

		float labelsSize = renderer.getLabelsTextSize();
		float axisTitleSize = renderer.getAxisTitleTextSize();
		paint.setTextSize(labelsSize);
		float yLabelsWidth = 0;
		for (Double y : yValues) {
			yLabelsWidth = Math.max(yLabelsWidth, paint.measureText(format(y)));
		}
		boolean hasTitle = renderer.getChartTitle() != null && renderer.getChartTitle().length() > 0;
		boolean hasXTitle = renderer.getXTitle() != null && renderer.getXTitle().length() > 0;
		boolean hasYTitle = renderer.getYTitle() != null && renderer.getYTitle().length() > 0;
		int seriesCount = dataset.getSeriesCount();
		float legendHeight = seriesCount > 0 ? renderer.getLegendTextSize() * 1.8f : 0;

		int[] margins = renderer.getMargins();
		left = margins[1] + (hasYTitle ? axisTitleSize * 1.6f : 0) + yLabelsWidth + 8;
		top = margins[0] + (hasTitle ? renderer.getChartTitleTextSize() * 1.6f : 0);
		right = width - margins[3];
		bottom = height - margins[2] - labelsSize * 1.6f - (hasXTitle ? axisTitleSize * 1.6f : 0) - legendHeight;
		if (right <= left || bottom <= top) {
			return;
		}

		if (Color.alpha(renderer.getMarginsColor()) != 0) {
			paint.setColor(renderer.getMarginsColor());
			canvas.drawRect(0, 0, width, height, paint);
		}
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}

		// grid and labels
		paint.setStrokeWidth(1);
		int gridColor = (renderer.getAxesColor() & 0x00FFFFFF) | 0x50000000;
		paint.setTextSize(labelsSize);
		for (Double x : xValues) {
			float px = toX(x);
			if (renderer.isShowGrid()) {
				paint.setColor(gridColor);
				canvas.drawLine(px, top, px, bottom, paint);
			}
			paint.setColor(renderer.getXLabelsColor());
			paint.setTextAlign(renderer.getXLabelsAlign());
			canvas.drawText(format(x), px, bottom + labelsSize * 1.2f, paint);
		}
		for (Double y : yValues) {
			float py = toY(y);
			if (renderer.isShowGrid()) {
				paint.setColor(gridColor);
				canvas.drawLine(left, py, right, py, paint);
			}
			paint.setColor(renderer.getYLabelsColor());
			Paint.Align align = renderer.getYLabelsAlign();
			paint.setTextAlign(align);
			float labelsLeft = left - yLabelsWidth - 4;
			float tx = align == Paint.Align.LEFT ? labelsLeft
					: align == Paint.Align.RIGHT ? left - 4 : labelsLeft + yLabelsWidth / 2;
			canvas.drawText(format(y), tx, py + labelsSize / 3, paint);
		}

		// axes
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		// titles
		paint.setColor(renderer.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		if (hasTitle) {
			paint.setTextSize(renderer.getChartTitleTextSize());
			canvas.drawText(renderer.getChartTitle(), (left + right) / 2, top - renderer.getChartTitleTextSize() * 0.6f, paint);
		}
		paint.setTextSize(axisTitleSize);
		if (hasXTitle) {
			canvas.drawText(renderer.getXTitle(), (left + right) / 2, bottom + labelsSize * 1.6f + axisTitleSize * 1.2f, paint);
		}
		if (hasYTitle) {
			float tx = margins[1] + axisTitleSize;
			float ty = (top + bottom) / 2;
			canvas.save();
			canvas.rotate(-90, tx, ty);
			canvas.drawText(renderer.getYTitle(), tx, ty, paint);
			canvas.restore();
		}

		// series
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int i = 0; i < seriesCount; i++) {
			drawSeries(canvas, paint, dataset.getSeriesAt(i), seriesRendererAt(i), i, seriesCount);
		}
		canvas.restore();

		// legend
		float legendSize = renderer.getLegendTextSize();
		float lx = left;
		float ly = height - margins[2] - legendHeight / 2;
		paint.setTextSize(legendSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		Rect bounds = new Rect();
		// A legend is drawn whenever there is a series, whereas achartengine skips it when the
		// renderer's show-legend flag is off.
		for (int i = 0; i < seriesCount; i++) {
			String title = dataset.getSeriesAt(i).getTitle();
			paint.setColor(seriesRendererAt(i).getColor());
			canvas.drawRect(lx, ly - legendSize * 0.4f, lx + legendSize * 0.8f, ly + legendSize * 0.4f, paint);
			lx += legendSize * 1.2f;
			paint.setColor(renderer.getLabelsColor());
			String text = title == null ? "" : title;
			paint.getTextBounds(text, 0, text.length(), bounds);
			canvas.drawText(text, lx, ly + bounds.height() / 2f, paint);
			lx += paint.measureText(text) + legendSize;
		}
	}

	private SimpleSeriesRenderer seriesRendererAt(int index) {
		if (index < renderer.getSeriesRendererCount()) {
			return renderer.getSeriesRendererAt(index);
		}
		// A series without its own renderer is drawn with a default one here, where achartengine's
		// ChartFactory would already have thrown for the count mismatch.
		return new SimpleSeriesRenderer();
	}

	/** Axis ranges from the renderer, or from the data where the renderer sets none. */
	private void computeRanges() {
		double dataXMin = Double.MAX_VALUE, dataXMax = -Double.MAX_VALUE;
		double dataYMin = Double.MAX_VALUE, dataYMax = -Double.MAX_VALUE;
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries s = dataset.getSeriesAt(i);
			for (int k = 0; k < s.getItemCount(); k++) {
				dataXMin = Math.min(dataXMin, s.getX(k));
				dataXMax = Math.max(dataXMax, s.getX(k));
				dataYMin = Math.min(dataYMin, s.getY(k));
				dataYMax = Math.max(dataYMax, s.getY(k));
			}
		}
		if (dataXMin > dataXMax) {
			dataXMin = 0;
			dataXMax = 1;
			dataYMin = 0;
			dataYMax = 1;
		}
		xMin = Double.isNaN(renderer.getXAxisMin()) ? dataXMin : renderer.getXAxisMin();
		xMax = Double.isNaN(renderer.getXAxisMax()) ? dataXMax : renderer.getXAxisMax();
		yMin = Double.isNaN(renderer.getYAxisMin()) ? dataYMin : renderer.getYAxisMin();
		yMax = Double.isNaN(renderer.getYAxisMax()) ? dataYMax : renderer.getYAxisMax();
		if (xMax <= xMin) {
			xMax = xMin + 1;
		}
		if (yMax <= yMin) {
			yMax = yMin + 1;
		}
	}

	/** Label values at a step of 1, 2 or 5 times a power of ten, giving about count labels. */
	private static List<Double> labelValues(double min, double max, int count) {
		List<Double> values = new ArrayList<Double>();
		double raw = (max - min) / Math.max(1, count);
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double step = magnitude * 10;
		double[] factors = { 1, 2, 5 };
		for (double f : factors) {
			if (magnitude * f >= raw - 1e-9) {
				step = magnitude * f;
				break;
			}
		}
		double start = Math.ceil(min / step - 1e-9) * step;
		for (double v = start; v <= max + 1e-9; v += step) {
			values.add(Math.round(v / step) * step);
		}
		return values;
	}

	private static String format(double value) {
		if (value == Math.rint(value)) {
			return String.valueOf((long) value);
		}
		String text = String.format(java.util.Locale.US, "%.2f", value);
		while (text.endsWith("0")) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}
}
