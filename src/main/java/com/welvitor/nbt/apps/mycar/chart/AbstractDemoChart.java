/*
 * Shared helpers for achartengine charts. Subclasses build a renderer with buildRenderer or
 * buildBarRenderer, set titles, axis ranges and colours with setChartSettings, and build the
 * matching dataset with buildBarDataset. Series renderers are added in colour order and series in
 * title order, so colors[i] is drawn for titles[i].
 */
package com.welvitor.nbt.apps.mycar.chart;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

/**
 * 图表的公共部分：按颜色建立渲染器，按数值数组建立数据集，设置标题、坐标范围和颜色
 */
public abstract class AbstractDemoChart implements IChart {

	/**
	 * 折线图渲染器：每条线一种颜色、一种点形状
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		// The margins are in achartengine's order: top, left, bottom, right.
		renderer.setMargins(new int[] { 20, 30, 15, 20 });
		// styles must be at least as long as colors, or styles[i] throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 柱状图渲染器：每组柱子一种颜色
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		// Unlike buildRenderer, this sets no point size and no margins, so the library defaults
		// apply to bar charts.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		for (int i = 0; i < colors.length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 设置图表标题、坐标轴标题、坐标范围和颜色
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		// These fixed ranges override automatic scaling, so data outside them is drawn off the
		// visible axes.
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * 数据集：titles[i]对应values中的第i个数组，第k个值放在x=k+1处
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// values must hold at least titles.length arrays, and any extra arrays are ignored.
		for (int i = 0; i < titles.length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			// For example, the array {5, 8} becomes the points (1, 5) and (2, 8) once converted by
			// toXYSeries.
			for (double value : values.get(i)) {
				series.add(value);
			}
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}
}
