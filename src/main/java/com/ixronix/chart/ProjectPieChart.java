package com.ixronix.chart;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Builds an AChartEngine pie chart view from parallel lists of slice titles and values, with a
 * renderer whose slice colours cycle through four entries and whose legend items and slice labels
 * are hidden while values are shown.
 */
public class ProjectPieChart {
	private Context context;
	private GraphicalView view;
	/**
	 * Slice i uses colors[i%4], so the fifth slice (i = 4) is blue again.
	 */
	private int[] colors={Color.BLUE,Color.GREEN,Color.MAGENTA,Color.RED};
	
	public ProjectPieChart(Context context){
		this.context=context;
	}

	
	/**
	 * titles.size() sets the slice count and values is indexed up to it, so values needs at least
	 * that many entries; the title strings themselves are never added to the series.
	 */
	public GraphicalView getView(String title,ArrayList<String> titles,ArrayList<Double> values){
		
		CategorySeries series=new CategorySeries(title);
		for(int i=0;i<titles.size();i++){
			series.add(values.get(i));
		}
		
		DefaultRenderer renderer=new DefaultRenderer();
		renderer.setLegendTextSize(10);
		renderer.setZoomButtonsVisible(true);//是否显示放大缩小
		renderer.setZoomEnabled(true);
		renderer.setChartTitleTextSize(30);
		renderer.setChartTitle("统计结果");
		renderer.setLabelsTextSize(0);//饼图内描述字体大小
		renderer.setPanEnabled(true);
		renderer.setDisplayValues(true);
		renderer.setClickEnabled(true);
		renderer.setFitLegend(true);
		renderer.setMargins(new int[]{20,30,15,0});
		
		// One renderer per slice, matching the series length, so each slice gets its own colour.
		for(int i=0;i<titles.size();i++){
			SimpleSeriesRenderer r=new SimpleSeriesRenderer();
			r.setColor(colors[i%4]);
			r.setShowLegendItem(false);
			renderer.addSeriesRenderer(r);
		}
		
		view=ChartFactory.getPieChartView(context, series, renderer);
		
		return view;
	}
	
	
	

}
