// Stand-in for achartengine's XYMultipleSeriesRenderer: how an XY chart is drawn (titles, axis
// ranges, label counts and colours, backgrounds, margins, bar spacing, per-series renderers).
// Pan and zoom settings are kept only: the stand-in chart view has no pan or zoom gestures.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps chart drawing settings as plain fields behind getters and setters, plus a list of
 * per-series renderers read back by index in the order they were added. Only one y scale exists.
 * The pan and zoom setters store their values, but unlike the library, no getter returns them.
 */
public class XYMultipleSeriesRenderer {

	private List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();

	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	private float chartTitleTextSize = 15;
	private float axisTitleTextSize = 12;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private float pointSize = 3;
	private int[] margins = new int[] { 20, 30, 10, 20 };

	/**
	 * Unset bounds read as NaN in this stub, while the library marks them with its
	 * MathHelper.NULL_VALUE sentinel.
	 */
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private int xLabels = 5;
	private int yLabels = 5;

	private int axesColor = Color.LTGRAY;
	private int labelsColor = Color.LTGRAY;
	private int xLabelsColor = Color.LTGRAY;
	private int yLabelsColor = Color.LTGRAY;
	private Paint.Align xLabelsAlign = Paint.Align.CENTER;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;

	private boolean applyBackgroundColor = false;
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.TRANSPARENT;
	private boolean showGrid = false;
	private double barSpacing = 0;

	private boolean panXEnabled = true;
	private boolean panYEnabled = true;
	private double[] panLimits;
	private boolean zoomXEnabled = true;
	private boolean zoomYEnabled = true;
	private boolean zoomButtonsVisible = false;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		this.yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setChartTitleTextSize(float size) {
		this.chartTitleTextSize = size;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public void setAxisTitleTextSize(float size) {
		this.axisTitleTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLegendTextSize(float size) {
		this.legendTextSize = size;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setPointSize(float size) {
		this.pointSize = size;
	}

	public float getPointSize() {
		return pointSize;
	}

	/** Top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setXAxisMin(double min) {
		this.xAxisMin = min;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double max) {
		this.xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double min) {
		this.yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		this.yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	/** About how many labels the x axis gets. */
	public void setXLabels(int count) {
		this.xLabels = count;
	}

	public int getXLabels() {
		return xLabels;
	}

	public void setYLabels(int count) {
		this.yLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	/** The colour of the chart and axis titles; also the default of both axes' labels. */
	public void setLabelsColor(int color) {
		this.labelsColor = color;
		this.xLabelsColor = color;
		this.yLabelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setXLabelsColor(int color) {
		this.xLabelsColor = color;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	/** The colour of the y labels; there is one y scale, so the scale index is not used. */
	public void setYLabelsColor(int scale, int color) {
		this.yLabelsColor = color;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	public void setXLabelsAlign(Paint.Align align) {
		this.xLabelsAlign = align;
	}

	public Paint.Align getXLabelsAlign() {
		return xLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		this.yLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setApplyBackgroundColor(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setMarginsColor(int color) {
		this.marginsColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setShowGrid(boolean show) {
		this.showGrid = show;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	/** The gap between bars, as a share of a bar's width. */
	public void setBarSpacing(double spacing) {
		this.barSpacing = spacing;
	}

	public double getBarSpacing() {
		return barSpacing;
	}

	public void setPanEnabled(boolean x, boolean y) {
		this.panXEnabled = x;
		this.panYEnabled = y;
	}

	public void setPanLimits(double[] limits) {
		this.panLimits = limits;
	}

	public void setZoomEnabled(boolean x, boolean y) {
		this.zoomXEnabled = x;
		this.zoomYEnabled = y;
	}

	public void setZoomButtonsVisible(boolean visible) {
		this.zoomButtonsVisible = visible;
	}
}
