/*
 * Builds a line chart of one series from the passed values, with a light grey background, black
 * labels and a grid. The values become the only series of a dataset, styled by a blue renderer
 * with circle markers. The chart can be dragged sideways within fixed limits but cannot be zoomed
 * or dragged vertically.
 */
package com.welvitor.nbt.apps.mycar.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class AverageChart extends AbstractDemoChart{
	
	  @Override
	  public String getName() {
	    return "Sales stacked bar chart";
	  }

	  @Override
	  public String getDesc() {
	    return "The monthly sales for the last 2 years (stacked bar chart)";
	  }

	  @Override
	  public GraphicalView execute(Context context, double[] values) {
		  String[] titles = {"11月"};
	    List<double[]> temp = new ArrayList<double[]>();
	    // The whole values array becomes one series; the single title, color and point style all
	    // match it.
	    temp.add(values);
	    int[] colors = new int[] { Color.BLUE };
	    PointStyle[] styles = new PointStyle[] {  PointStyle.CIRCLE  };
	    XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
	    setChartSettings(renderer, "百公里油耗趋势图", "日期(日)", "百公里油耗（升/百公里）", 0, 31, 0, 50, Color.BLACK, Color.BLACK);
	    renderer.setXLabelsColor(Color.BLACK);
	    renderer.setYLabelsColor(0, Color.BLACK);
	    
	    // Asks for about 16 x labels, roughly one every two days over the 0 to 31 range.
	    renderer.setXLabels(16);
	    renderer.setYLabels(10);
	    renderer.setApplyBackgroundColor(true);
	    renderer.setPanEnabled(true, false);//禁止上下拖动
	    renderer.setBackgroundColor(Color.rgb(228, 229, 230));
	    renderer.setMarginsColor(Color.rgb(228, 230, 230));
	    
	    renderer.setZoomButtonsVisible(false);
	    renderer.setZoomEnabled(false, false);
	    
	    renderer.setXLabelsAlign(Paint.Align.CENTER);
	    renderer.setYLabelsAlign(Paint.Align.LEFT);
	    renderer.setShowGrid(true);
	    // Panning is held to x 0 to 31 and y 0 to 100, though vertical panning is already off.
	    renderer.setPanLimits(new double[] { 0, 31, 0, 100 });
	    renderer.setBarSpacing(0.2f);
	    
	    // The dataset comes from the bar helper but is drawn by the line chart factory.
	    return ChartFactory.getLineChartView(context, 
	        buildBarDataset(titles, temp), renderer);// LineChart 折线图  ，Type.DEFAULT 柱状图 
	  }
}
