package com.welvitor.nbt.apps.mycar.chart;

import android.content.Context;

import org.achartengine.GraphicalView;

/**
 * Each chart builds its view from one array of daily values. NAME and DESC are key strings for
 * storing a chart's name and description.
 */
public interface IChart {
	  /**
	   * Key for chart name.
	   */
	  public static final String NAME = "name";
	  /**
	   * Key for chart description.
	   */
	  public static final String DESC = "desc";

	  /**
	   * Returns the chart name.
	   * 
	   * @return the chart name
	   */
	  public String getName();

	  /***
	   * Returns the chart description.
	   * 
	   * @return the chart description
	   */
	  public String getDesc();

	  /***
	   * Executes the chart demo.
	   * 
	   * @param context the context
	   * @return the chart view
	   */
	  public GraphicalView execute(Context context, double[] values);
}
