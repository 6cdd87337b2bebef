/*
 * Draws daily distance from the passed values as one blue bar series, with black labels, a grid
 * and a light grey background. The whole array is wrapped as the only series of the dataset. The
 * chart can be dragged sideways within fixed bounds, while zoom and vertical dragging are switched
 * off.
 */
package com.welvitor.nbt.apps.mycar.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class DistanceChart extends AbstractDemoChart{
	
	  /**
	   * Returns the chart name.
	   * 
	   * @return the chart name
	   */
	  @Override
	  public String getName() {
	    return "Sales stacked bar chart";
	  }

	  /**
	   * Returns the chart description.
	   * 
	   * @return the chart description
	   */
	  @Override
	  public String getDesc() {
	    return "The monthly sales for the last 2 years (stacked bar chart)";
	  }

	  /**
	   * Executes the chart demo.
	   * 
	   * @param context the context
	   * @return the chart view
	   */
	  @Override
	  public GraphicalView execute(Context context, double[] values) {
	    String[] titles = { "11月" };
	    List<double[]> temp = new ArrayList<double[]>();
	    // values becomes the only series, so the one title and the one color line up with it.
	    temp.add(values);
	    int[] colors = new int[] { Color.BLUE };
	    XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
	    setChartSettings(renderer, "日里程统计图", "日期(日)", "日里程(公里)", 0, 32, 0, 100, Color.BLACK, Color.BLACK);
	    renderer.setXLabelsColor(Color.BLACK);
	    renderer.setYLabelsColor(0, Color.BLACK);
	    // About 16 x labels over 0 to 32 gives roughly one label every two days.
	    renderer.setXLabels(16);
	    // About 20 y labels over 0 to 100 gives roughly one label every 5 units.
	    renderer.setYLabels(20);
	    renderer.setApplyBackgroundColor(true);
	    renderer.setPanEnabled(true, false);//禁止上下拖动
	    renderer.setBackgroundColor(Color.rgb(228, 229, 230));
	    renderer.setMarginsColor(Color.rgb(228, 230, 230));
	    renderer.setZoomButtonsVisible(false);
	    renderer.setZoomEnabled(false, false);
	    renderer.setXLabelsAlign(Paint.Align.CENTER);
	    renderer.setYLabelsAlign(Paint.Align.LEFT);
	    renderer.setShowGrid(true);
	    // Horizontal dragging is clamped to x 0 to 31 and vertical to 0 to 100, so a drag stops at
	    // those bounds.
	    renderer.setPanLimits(new double[] { 0, 31, 0, 100 });
	    renderer.setBarSpacing(0.2f);
	    
	    // Type.DEFAULT draws plain side-by-side bars rather than stacked ones.
	    return ChartFactory.getBarChartView(context, buildBarDataset(titles, temp), renderer,
	        BarChart.Type.DEFAULT);           //LineChart 折线图  ，Type.DEFAULT 柱状图 
	  }
}
