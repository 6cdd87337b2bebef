/*
 * Draws daily fuel use from the passed values as a single blue bar series, with black labels, a
 * grid and a light grey background. The values array is wrapped as the dataset's only series. The
 * chart pans sideways within fixed limits, and zooming and vertical panning are disabled.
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

public class RefuelChart extends AbstractDemoChart{
	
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
	    String[] titles = {"11月"};
	    List<double[]> temp = new ArrayList<double[]>();
	    // The array is added whole as one series, matched by the single title and the single
	    // color.
	    temp.add(values);
	    int[] colors = new int[] { Color.BLUE };
	    XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
	    setChartSettings(renderer, "日耗油量统计图", "日期(日)", "日耗油量(升)", 0, 32, 0, 100, Color.BLACK, Color.BLACK);
	    renderer.setXLabelsColor(Color.BLACK);
	    renderer.setYLabelsColor(0, Color.BLACK);
	    renderer.setXLabels(16);
	    // Requests about 20 y labels, roughly one per 5 litres across 0 to 100.
	    renderer.setYLabels(20);
	    renderer.setApplyBackgroundColor(true);
	    // Only horizontal dragging is allowed; the y axis stays fixed.
	    renderer.setPanEnabled(true, false);
	    renderer.setBackgroundColor(Color.rgb(228, 229, 230));
	    renderer.setMarginsColor(Color.rgb(228, 230, 230));
	    renderer.setZoomButtonsVisible(false);
	    renderer.setZoomEnabled(false, false);
	    renderer.setXLabelsAlign(Paint.Align.CENTER);
	    renderer.setYLabelsAlign(Paint.Align.LEFT);
	    renderer.setShowGrid(true);
	    // Sideways dragging stops at x 0 and 31, and y is bounded to 0 to 100.
	    renderer.setPanLimits(new double[] { 0, 31, 0, 100 });
	    renderer.setBarSpacing(0.2f);
	    
	    // Type.DEFAULT renders plain bars instead of a stacked layout.
	    return ChartFactory.getBarChartView(context, buildBarDataset(titles, temp), renderer,
	        BarChart.Type.DEFAULT);
	  }
}
