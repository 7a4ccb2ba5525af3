/*
 * Loads one of two reports from a server, keeps the raw JSON per user in a local database, and
 * draws the report as a bar, line or pie chart with AChartEngine. The constructor inflates the
 * layout and the popup, binds the views, fills the chart-type spinner and wires the listeners.
 * Picking a report in the popup or a chart type in the spinner calls getLineChart, which fetches
 * the report when online or reads the cache when offline, and has CloudChartResponseBean resolve
 * it into a count. The handler then runs initChartData to rebuild the chart on message 1. Chart
 * taps open ProjectChartTableShow for the tapped department, and getBarData can replace the chart
 * with a detail list.
 */
package com.ixronix.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.android.BaseApplication;
import com.ixronix.db.MyDB;
import com.ixronix.login.paramMng;
import com.ixronix.netstatus.MyNetProcess;
import com.ixronix.netstatus.NetStatus;
import com.ixronix.pm.R;
import com.ixronix.ui.base.FlipperLayout;
import com.ixronix.ui.base.LoadingDialog;
import com.ixronix.ui.base.ModePopAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listeners share the UI references and chart state held here: type and charttype pick what
 * initChartData draws, and mRefresh tells the handler whether a load delivered data.
 */
public class CloudChart {
	/**
	 * linearLayout hosts the chart view itself, while ll (the list area) and rl (the chart area)
	 * are toggled so that only one of them shows at a time.
	 */
	LinearLayout linearLayout, llTextViews,ll;
	View mLineChart;
	ImageView mFlip;
	RelativeLayout mModeLayout,rl;
	ProgressBar mBar;
	ListView mModeListView,mList;
	TextView mModeText;
	ImageView mCheckin;
	/**
	 * Set true only when a load finished with data to resolve. On message 0 the loading dialog is
	 * shown only while it is false, and every message 1 clears it after deciding whether to
	 * redraw.
	 */
	boolean mRefresh = false;
	/**
	 * initData makes this formatter non-lenient, so any parse must match the year-month pattern
	 * exactly.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

	/**
	 * Indices are shared with urls and with the type field: index 0 is the first report and index
	 * 1 the second. initPieChart reads moduleEnName[mChooseModuleId] as a key, so adding a report
	 * means extending all three arrays together.
	 */
	private String[] moduleChName = { "月收入统计", "应收实收统计"};
	private String[] moduleEnName = { "ysrtj", "yssstj"};

	int mChooseModuleId = 0, mChooseChartTypeId = 0;
	Spinner spinner,sp_legend;

	final int PIECHART = 0, BARCHART = 1, LINECHART = 2;
	XYMultipleSeriesDataset lineDataset;
	XYMultipleSeriesRenderer lineRenderer;
	GraphicalView graphicalView;
	int[] line_colors;
	XYMultipleSeriesDataset barDataset;
	XYMultipleSeriesRenderer barRenderer;
	/**
	 * Per-department row lists from CloudChartUtil. In the tap handlers, the outer index is the
	 * series index or department and the inner index is the point index or row.
	 */
	ArrayList<ArrayList<CloudChartData>> qyList;
	int[] bar_colors;
	int[] pie_colors;
	LoadingDialog mDialog;
	View mModeView;
	PopupWindow mModePopupWindow;
	/**
	 * datacount is the value CloudChartResponseBean.resolve returned and must be above zero for a
	 * chart to be drawn. charttype follows the chart-type spinner position, which initChartData
	 * reads as 0 bar, 1 line, 2 pie. type follows the report picked in the popup.
	 */
	int datacount, charttype, type;// type:0 月收入统计 1:应收实收统计
	private MyDB db;
	private paramMng params;// 用来获取用户名
	
	/**
	 * Order matters here. The layouts and popup are created first because findViewById reads from
	 * mLineChart and mModeView, initData needs the spinner found there, and setListener attaches
	 * to all of them. params.init runs before getLineChart asks it for the username. The popup is
	 * focusable and has a background drawable so that touches outside it dismiss it.
	 */
	public CloudChart(BaseApplication baseApplication, final Context context, Activity activity) {
		this.baseApplication = baseApplication;
		this.context = context;
		this.activity = activity;
		db = new MyDB(context);
		this.params = new paramMng(context);
		this.params.init();
		mLineChart = (LayoutInflater.from(context)).inflate(R.layout.x_chart, null);
		mDialog = new LoadingDialog(context, R.style.dialog);
		mModeView = (LayoutInflater.from(context)).inflate(R.layout.mode_popupwindow, null);
		mModePopupWindow = new PopupWindow(mModeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mModePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mModePopupWindow.setAnimationStyle(R.style.ModePopupAnimation);
		// Also supplies slice colors in initPieChart, one color per entry.
		line_colors = context.getResources().getIntArray(R.array.chart_line_color);

		findViewById();
		initData();
		setListener();
	}

	/**
	 * init view
	 */
	protected void findViewById() {
		mFlip = (ImageView) mLineChart.findViewById(R.id.linechart_flip);
		linearLayout = (LinearLayout) mLineChart.findViewById(R.id.chart);
		mModeLayout = (RelativeLayout) mLineChart.findViewById(R.id.linechart_mode_layout);
		mBar = (ProgressBar) mLineChart.findViewById(R.id.linechart_progressbar);
		// This is the only view looked up in the popup's layout; every other view comes from the
		// chart layout.
		mModeListView = (ListView) mModeView.findViewById(R.id.mode_pop_list);
		mModeText = (TextView) mLineChart.findViewById(R.id.linechart_mode_text);
		mModeText.setText("月收入统计");
		mCheckin = (ImageView) mLineChart.findViewById(R.id.linechart_checkin);
		mNoData = (TextView) mLineChart.findViewById(R.id.linechart_tv_nodata);
		llTextViews = (LinearLayout) mLineChart.findViewById(R.id.linechart_ll_legend);
		spinner = (Spinner) mLineChart.findViewById(R.id.linechart_sp_charttype);
		ll = (LinearLayout) mLineChart.findViewById(R.id.chartContent);
		rl = (RelativeLayout) mLineChart.findViewById(R.id.rl_chart);
		mList = (ListView) mLineChart.findViewById(R.id.ysss_list);
		// The chart-type spinner always shows, while sp_legend is made visible only by the pie
		// branches of initChartData.
		spinner.setVisibility(View.VISIBLE);
		sp_legend = (Spinner) mLineChart.findViewById(R.id.cloudchart_sp_pielegend);
		title = (TextView) mLineChart.findViewById(R.id.tv_cahrtdata_title);
		t1 = (TextView) mLineChart.findViewById(R.id.tv_cahrtdata_title1);
		t2 = (TextView) mLineChart.findViewById(R.id.tv_cahrtdata_title2);
		t3 = (TextView) mLineChart.findViewById(R.id.tv_cahrtdata_pname);
	}

	/**
	 * init data
	 */
	private void initData() {
		// Spinner positions from this array resource become charttype values, so the resource
		// order must match the 0, 1 and 2 cases in initChartData.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.cloudchart_charttype,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		sdf.setLenient(false);
	}
	/**
	 * Copies each double[] into its own ArrayList in the same order, logging each value. For
	 * example, [[1.0, 2.0], [3.0]] becomes two lists of sizes 2 and 1, and an empty input gives an
	 * empty result. The pie listeners index the result by spinner position.
	 */
	public ArrayList<ArrayList<Double>> doublearrayToarray(ArrayList<double[]> object){
		ArrayList<ArrayList<Double>> temp=new ArrayList<ArrayList<Double>>();
		for(int i=0;i<object.size();i++){
			ArrayList<Double> arr=new ArrayList<Double>();
			for(int j=0;j<object.get(i).length;j++){
				arr.add(object.get(i)[j]);
				Log.v("double", object.get(i)[j]+"____");
			}
			temp.add(arr);
		}
		return  temp;		
	}
	/**
	 * Does the same conversion for label arrays. The result becomes xtemp, whose entry at a
	 * spinner position holds that pie's slice labels, paired by index with ytemp.
	 */
	public ArrayList<ArrayList<String>> stringarrayToarraylist(ArrayList<String[]> object){
		ArrayList<ArrayList<String>> temp=new ArrayList<ArrayList<String>>();
		for(int i=0;i<object.size();i++){
			ArrayList<String> arr=new ArrayList<String>();
			for(int j=0;j<object.get(i).length;j++){
				arr.add(object.get(i)[j]);
				Log.v("string", object.get(i)[j]+"___");
			}
			temp.add(arr);
		}
		return  temp;		
	}
	
	/**
	 * Removes the drawn chart and legend views and replaces the datasets and renderers with fresh
	 * empty ones, so nothing from the previous report or chart type carries over.
	 */
	private void clearChart() {
		linearLayout.removeAllViews();
		llTextViews.removeAllViews();
		qyList = new ArrayList<ArrayList<CloudChartData>>();
		lineDataset = new XYMultipleSeriesDataset();
		lineRenderer = new XYMultipleSeriesRenderer();
		barDataset = new XYMultipleSeriesDataset();
		barRenderer = new XYMultipleSeriesRenderer();
	}

	/**
	 * Runs only from the handler on message 1 after a load, branching first on type and then on
	 * charttype. With datacount zero or less it clears the chart and shows the no-data text. Each
	 * branch must leave graphicalView set, because after the switch a tap listener is attached to
	 * it and it is added to linearLayout.
	 */
	private void initChartData() {
		if (datacount > 0) {
			clearChart();
			mNoData.setVisibility(View.GONE);
			switch (type) {
			case 0:
				// The tap listeners read the qyList field when tapped, so they see this newest
				// list.
				qyList = new CloudChartUtil().getYSRChartData();
			
				switch (charttype) {
				case 0:
					sp_legend.setVisibility(View.GONE);
					// Builds one series per department. The title is the first row's department
					// name, the x labels are ym values and the y values are parsed sskx strings.
					// Each department list needs at least one row because of get(0), and a
					// non-numeric sskx makes parseDouble throw.
					final String[] titles1 = new String[qyList.size()];
					ArrayList<Object[]> x1 = new ArrayList<Object[]>();
		            ArrayList<double[]> y1 = new ArrayList<double[]>();
					HashMap<String, Double> para=new HashMap<String, Double>();
					for (int i = 0; i < qyList.size(); i++) {
						titles1[i] =qyList.get(i).get(0).getDepname();
						String[] str=new String[qyList.get(i).size()];
						double[] values=new double[qyList.get(i).size()];
						for(int n=0;n<qyList.get(i).size();n++){
							str[n]=qyList.get(i).get(n).getYm();//时间
							values[n]=Double.parseDouble(qyList.get(i).get(n).getSskx());//实收款项
							//遍历所有机构，相同时间对应的值求和
							if(!para.containsKey(str[n])){
								para.put(str[n], values[n]);
							}else{
								double temp=para.get(str[n]);
								para.put(str[n], values[n]+temp);
							}
							
						}
						x1.add(str);
						y1.add(values);
					}
					// Copies the per-ym totals into parallel arrays in HashMap iteration order,
					// which is unspecified, and logs each pair.
					String[] tempy=new String[para.size()];
					double[] tempx=new double [para.size()];
					int m=0;
					for (Map.Entry<String, Double> entry: para.entrySet()) {
						Log.v("timetotal", "key:" + entry.getKey()+ "  val:"
								+ entry.getValue());
						tempy[m]=entry.getKey();
						tempx[m]=entry.getValue();
						m++;
					}
						
					graphicalView=AllChart.getBarView(context, titles1, x1, y1, 3);
					break;
				case 1:
					sp_legend.setVisibility(View.GONE);
					final String[] titles = new String[qyList.size()];
					ArrayList<Object[]> x  = new ArrayList<Object[]>();
		            ArrayList<double[]> y  = new ArrayList<double[]>();
					// Builds the same per-department series as the bar case, drawn as lines.
					for (int i = 0; i < titles.length; i++) {
						titles[i] =qyList.get(i).get(0).getDepname();
						String[] str=new String[qyList.get(i).size()];
						double[] values=new double[qyList.get(i).size()];
						for(int n=0;n<qyList.get(i).size();n++){
							
							str[n]=qyList.get(i).get(n).getYm();
							values[n]=Double.parseDouble(qyList.get(i).get(n).getSskx());
						}
						x.add(str);
						y.add(values);
					}
					graphicalView=AllChart.getLineView(context, titles, x, y, 3);
				
					break;
				case 2:
					// For the pie, each department becomes a spinner entry. Its ym labels and
					// values go into xtemp and ytemp at the same index, so a spinner position
					// selects the matching slice set.
					final ArrayList<String> objects = new ArrayList<String>();
					final String[] titles2 = new String[qyList.size()];
					final ArrayList<String[]> x2  = new ArrayList<String[]>();
		            final ArrayList<double[]> y2  = new ArrayList<double[]>();
					for (int i = 0; i < titles2.length; i++) {
						titles2[i] =qyList.get(i).get(0).getDepname();
						String[] str=new String[qyList.get(i).size()];
						double[] values=new double[qyList.get(i).size()];
						for(int n=0;n<qyList.get(i).size();n++){
							str[n]=qyList.get(i).get(n).getYm();
							values[n]=Double.parseDouble(qyList.get(i).get(n).getSskx());
						}
						objects.add(titles2[i]);
						x2.add(str);
						y2.add(values);
					}
					ytemp=doublearrayToarray(y2);
					xtemp=stringarrayToarraylist(x2);
					sp_legend.setVisibility(View.VISIBLE);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, objects);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_legend.setAdapter(adapter);
					sp_legend.setSelection(0);
					// The pie view is created inside onItemSelected, so it appears once the
					// spinner reports a selection rather than directly in this method.
					sp_legend.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Records which department the pie shows, so the slice tap handler can
							// map a point index back to qyList.get(position_).
							position_=position;
							Toast.makeText(context, objects.get(position), Toast.LENGTH_SHORT).show();
							// Each selection builds a new pie view and swaps it into linearLayout,
							// replacing the previous chart.
							graphicalView=AllChart.getPieView(context,objects.get(position),xtemp.get(position), ytemp.get(position));
							graphicalView.repaint();
							graphicalView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									SeriesSelection series = graphicalView.getCurrentSeriesAndPoint();
									if (series != null) {
										int seriesId = series.getPointIndex();
										Intent intent = new Intent();
										intent.setClass(context, ProjectChartTableShow.class);
										intent.putExtra("type", "ysr");
										// The slice index is the row index within that
										// department's list. For example, tapping the third slice
										// opens the row at index 2 with its department name, id
										// and ym.
										intent.putExtra("depname", qyList.get(position_).get(seriesId).getDepname());
										intent.putExtra("depid", qyList.get(position_).get(seriesId).getDepid());
										intent.putExtra("date", qyList.get(position_).get(seriesId).getYm());
										context.startActivity(intent);
									}
								}
							});
							linearLayout.removeAllViews();
							linearLayout.addView(graphicalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						}
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					break;
				}
				// On a tap, the series index selects the department and the point index selects
				// its row. That row's name, id and ym are then passed to ProjectChartTableShow.
				graphicalView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SeriesSelection series = graphicalView.getCurrentSeriesAndPoint();
						if (series != null) {
                        	int seriesIndex=series.getSeriesIndex();
							int seriesId = series.getPointIndex();
							Intent intent = new Intent();
							intent.setClass(context, ProjectChartTableShow.class);
							intent.putExtra("type", "ysr");
							intent.putExtra("depname", qyList.get(seriesIndex).get(seriesId).getDepname());
							intent.putExtra("depid", qyList.get(seriesIndex).get(seriesId).getDepid());
							intent.putExtra("date", qyList.get(seriesIndex).get(seriesId).getYm());
							context.startActivity(intent);
						}
					}
				});
				break;
			case 1:
				// This report reads only the first row of each department, so each department
				// contributes one value per series.
				qyList = new CloudChartUtil().getYSSSChartData();
				switch (charttype) {
				case 0:
					sp_legend.setVisibility(View.GONE);
					// Builds two series, one from yskx values and one from sskx values. Each array
					// has one slot per department plus a final slot holding the total. For three
					// departments with yskx 100, 200 and 50, values becomes [100, 200, 50, 350],
					// and the total's label sits at index 3 of lable.
					final String[] titles = new String[2];
					titles[0]="应收款项";
					titles[1]="实收款项";
					ArrayList<Object[]> x = new ArrayList<Object[]>();
		            ArrayList<double[]> y = new ArrayList<double[]>();
					for (int i = 0; i < titles.length; i++) {
						double[] values=new double[qyList.size()+1];//为每个院区的应收或实收费用开辟空间
						String[] lable=new String[qyList.size()+1];
						double yskx=0;
						double sskx=0;
						for (int j = 0; j < qyList.size(); j++) {
							if(i==0){
								//每个机构对应的应收费用
								values[j]=Double.parseDouble(qyList.get(j).get(0).getYskx());
								yskx=yskx+values[j];//累计所有机构的应收费用
								lable[j]=qyList.get(j).get(0).getDepname();//机构名称
							}else if(i==1){
								//每个机构对应的实收费用
								values[j]=Double.parseDouble(qyList.get(j).get(0).getSskx());
								sskx=sskx+values[j];//累计所有机构的实收费用
								lable[j]=qyList.get(j).get(0).getDepname();//机构名称
							}
						}
						if(i==0){
							values[qyList.size()]=yskx;//所有机构应收总和
							lable[qyList.size()]="全部";
						}else if(i==1){
							values[qyList.size()]=sskx;//所有机构实收总况
							lable[qyList.size()]="全部";
						}
						x.add(lable);
						y.add(values);
					}
					graphicalView=AllChart.getBarView(context, titles, x, y, 2);
					break;
				case 1:
					sp_legend.setVisibility(View.GONE);
					final String[] titles1 = new String[2];
					titles1[0]="应收款项";
					titles1[1]="实收款项";
					ArrayList<Object[]> x1  = new ArrayList<Object[]>();
		            ArrayList<double[]> y1  = new ArrayList<double[]>();
					// Builds the same two series with totals as the bar case, drawn as lines.
					for (int i = 0; i < titles1.length; i++) {
							double[] values=new double[qyList.size()+1];//为每个院区的应收或实收费用开辟空间
							String[] lable=new String[qyList.size()+1];
							double yskx=0;
							double sskx=0;
							for (int j = 0; j < qyList.size(); j++) {
								if(i==0){
									//每个机构对应的应收费用
									values[j]=Double.parseDouble(qyList.get(j).get(0).getYskx());
									yskx=yskx+values[j];//累计所有机构的应收费用
									lable[j]=qyList.get(j).get(0).getDepname();//机构名称
								}else if(i==1){
									//每个机构对应的实收费用
									values[j]=Double.parseDouble(qyList.get(j).get(0).getSskx());
									sskx=sskx+values[j];//累计所有机构的实收费用
									lable[j]=qyList.get(j).get(0).getDepname();//机构名称
								}
							}
							if(i==0){
								values[qyList.size()]=yskx;//所有机构应收总和
								lable[qyList.size()]="全部";
							}else if(i==1){
								values[qyList.size()]=sskx;//所有机构实收总况
								lable[qyList.size()]="全部";
							}
							x1.add(lable);
							y1.add(values);
					}
					graphicalView=AllChart.getLineView(context, titles1, x1, y1,2);
					break;
				case 2:
					// The pie version has no total slot, so its arrays hold exactly one entry per
					// department. The spinner lists the two series names: position 0 shows yskx
					// slices and position 1 shows sskx slices.
					final String[] titles2 = new String[2];
					titles2[0]="应收款项";
					titles2[1]="实收款项";
					final ArrayList<String> objects = new ArrayList<String>();
					ArrayList<String[]> x2  = new ArrayList<String[]>();
		            ArrayList<double[]> y2  = new ArrayList<double[]>();
					for (int i = 0; i < titles2.length; i++) {
						double[] values=new double[qyList.size()];//为每个院区的应收或实收费用开辟空间
						String[] lable=new String[qyList.size()];
						double yskx=0;
						double sskx=0;
						for (int j = 0; j < qyList.size(); j++) {
							
							if(i==0){
								//每个机构对应的应收费用
								values[j]=Double.parseDouble(qyList.get(j).get(0).getYskx());
								yskx=yskx+values[j];//累计所有机构的应收费用
								lable[j]=qyList.get(j).get(0).getDepname();//机构名称
							}else if(i==1){
								//每个机构对应的实收费用
								values[j]=Double.parseDouble(qyList.get(j).get(0).getSskx());
								sskx=sskx+values[j];//累计所有机构的实收费用
								lable[j]=qyList.get(j).get(0).getDepname();//机构名称
							}
						}
						x2.add(lable);
						y2.add(values);
						objects.add(titles2[i]);
					}
					ytemp=doublearrayToarray(y2);
					xtemp=stringarrayToarraylist(x2);
					sp_legend.setVisibility(View.VISIBLE);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, objects);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_legend.setAdapter(adapter);
					sp_legend.setSelection(0);
					sp_legend.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							Toast.makeText(context, objects.get(position), Toast.LENGTH_SHORT).show();
							graphicalView=AllChart.getPieView(context,objects.get(position),xtemp.get(position), ytemp.get(position));
							graphicalView.repaint();
							graphicalView.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									SeriesSelection seriesSelection = graphicalView.getCurrentSeriesAndPoint();
									if (seriesSelection == null) {
										Toast.makeText(context, "No chart element selected", Toast.LENGTH_SHORT).show();
									} else {
										int seriesId = seriesSelection.getPointIndex();
										// Pie slice indices run from 0 to qyList.size() minus 1,
										// so this check passes for every slice, and the index is
										// the department index.
										if(seriesId<qyList.size()){
											Intent intent = new Intent();
											intent.setClass(context, ProjectChartTableShow.class);
											intent.putExtra("type", "ysss");
											intent.putExtra("depname", qyList.get(seriesId).get(0).getDepname());
											intent.putExtra("depid", qyList.get(seriesId).get(0).getDepid());
											context.startActivity(intent);	
										}
									}
								}
							});
							linearLayout.removeAllViews();
							linearLayout.addView(graphicalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						}

						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
					break;
				}
				// The point index is the department index. The total slot at index qyList.size()
				// fails the bound check and shows a message instead, so with three departments,
				// tapping index 3 shows the message.
				graphicalView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SeriesSelection seriesSelection = graphicalView.getCurrentSeriesAndPoint();
						if (seriesSelection == null) {
							Toast.makeText(context, "No chart element selected", Toast.LENGTH_SHORT).show();
						} else {
							int seriesId = seriesSelection.getPointIndex();
							if(seriesId<qyList.size()){
								Intent intent = new Intent();
								intent.setClass(context, ProjectChartTableShow.class);
								intent.putExtra("type", "ysss");
								intent.putExtra("depname", qyList.get(seriesId).get(0).getDepname());
								intent.putExtra("depid", qyList.get(seriesId).get(0).getDepid());
								context.startActivity(intent);
							}else{
								 Toast.makeText(context, "暂时无法提供全部机构明细", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				break;
			}
			// Replaces whatever view the container holds with the newly built chart, sized to fill
			// it.
			linearLayout.removeAllViews();
			linearLayout.addView(graphicalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		} else {
			// With no data, the old chart is removed and only the no-data text remains.
			linearLayout.removeAllViews();
			mNoData.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * graphical style for LineChart
	 */
	private void initLineChart() {
		// Styles lineRenderer. clearChart recreates that renderer, so this styling must run after
		// any clearChart call to take effect. The second setLabelsColor call overrides the first,
		// so labels end up white. The selectable buffer widens the touch area used to pick a
		// point.
		lineRenderer.setFitLegend(true);
		lineRenderer.setShowAxes(true);
		lineRenderer.setShowLabels(true);
		lineRenderer.setShowGrid(true);
		lineRenderer.setMargins(new int[] { 0, 10, 40, 0 });
		lineRenderer.setAxisTitleTextSize(40);
		lineRenderer.setChartTitleTextSize(40);
		lineRenderer.setLabelsTextSize(24);
		lineRenderer.setLegendTextSize(30);
		lineRenderer.setPointSize(7);
		lineRenderer.setYLabelsAlign(Paint.Align.LEFT);
		lineRenderer.setAxesColor(Color.DKGRAY);
		lineRenderer.setLabelsColor(Color.LTGRAY);
		lineRenderer.setLabelsColor(Color.WHITE);
		lineRenderer.setMarginsColor(context.getResources().getColor(R.color.chart_black));
		lineRenderer.setClickEnabled(true);
		lineRenderer.setSelectableBuffer(35);
	}
	/**
	 * graphical style for PieChart
	 */
	private void initPieChart(String qy) {
		// Draws a pie from ChartUtil rows for the report keyed by moduleEnName[mChooseModuleId].
		// Each row's getItdsj value becomes a slice label and its parsed getIrgfy value the slice
		// size. Slice j takes line_colors[j], so more rows than colors in that array would throw.
		linearLayout.removeAllViews();
		List<ChartResult> chartList = new ChartUtil(qy).getSeriesList(moduleEnName[mChooseModuleId]);
		DefaultRenderer mRenderer = new DefaultRenderer();
		CategorySeries mSeries = new CategorySeries("");
		mRenderer.setLabelsTextSize(20);
		mRenderer.setClickEnabled(true);
		mRenderer.setStartAngle(180);
		mRenderer.setDisplayValues(true);
		mRenderer.setShowLegend(false);
		for (int j = 0; j < chartList.size(); j++) {
			mSeries.add(chartList.get(j).getItdsj(), Double.parseDouble(chartList.get(j).getIrgfy()));
			SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
			renderer.setColor(line_colors[j]);
			mRenderer.addSeriesRenderer(renderer);
		}
		graphicalView = ChartFactory.getPieChartView(context, mSeries, mRenderer);
		// A tap on a slice opens ChartDetailListActivity with the tapped value as rq and the
		// qyList entry at the selected series index as iqy. A tap on empty space shows a message
		// instead.
		graphicalView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SeriesSelection seriesSelection = graphicalView.getCurrentSeriesAndPoint(); 
				if (seriesSelection == null) {
					Toast.makeText(context, "No chart element selected", Toast.LENGTH_SHORT).show();
				} else {
					String rq = seriesSelection.getXRqValue();
					Intent intent = new Intent();
					intent.putExtra("rq", rq);
					intent.putExtra("iqy", qyList.get(seriesSelection.getSeriesIndex()));
					intent.setClass(context, ChartDetailListActivity.class);
					context.startActivity(intent);
				}
			}
		});
	}
	/**
	 * graphical style for BarChart
	 */
	private void initBarChart() {
		// Styles barRenderer. Like lineRenderer, clearChart replaces it, so this styling must come
		// after any clearChart call.
		barRenderer.setLabelsTextSize(24);
		barRenderer.setMargins(new int[] { 0, 40, 30, 0 });
		barRenderer.setAxesColor(Color.DKGRAY);
		barRenderer.setLabelsColor(Color.LTGRAY);
		barRenderer.setShowLegend(false);
		barRenderer.setMarginsColor(context.getResources().getColor(R.color.chart_black));
		barRenderer.setClickEnabled(true);
	}

	/**
	 * set Listener
	 */
	private void setListener() {
		// Notifies the listener passed to setOnOpenListener. With no listener set, taps on the
		// flip button do nothing.
		mFlip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
					Toast.makeText(context, "open", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Swaps the reload icon in and reloads the current report through getLineChart.
		mCheckin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mCheckin.setImageResource(R.drawable.reload);
				getLineChart();
			}
		});
		mModeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initModePopupWindow(mChooseModuleId);
			}
		});
		mModeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Sets the module index, label, url and type from the same position, so they always
			// agree, then shows the chart area and reloads.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mChooseModuleId = position;
				mModeText.setText(moduleChName[position]);
				mModePopupWindow.dismiss();
				url = urls[position];
				type = position;
				rl.setVisibility(View.VISIBLE);
				ll.setVisibility(View.GONE);
				getLineChart();
			}
		});
		// The selection is set before the listener is attached, so the default chart type is
		// position 1, which initChartData draws as lines. charttype changes once the listener
		// reports a selection.
		spinner.setSelection(1);
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mChooseChartTypeId = arg2;
				charttype = arg2;
				getLineChart();
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}

	// data needed to draw different kinds of Chart
	String[] urls = { "http://api.example/proman_com/servlet/BaseQuestServ?ACTION=GET_BB_YSR",
			"http://api.example/proman_com/servlet/BaseQuestServ?ACTION=GET_BB_YSSSDB", };
	/**
	 * Starts as the first report's endpoint, matching the initial type of 0. Picking a report in
	 * the popup replaces it from urls.
	 */
	String url = "http://api.example/proman_com/servlet/BaseQuestServ?ACTION=GET_BB_YSR";
	/**
	 * Hold the current pie's values and labels, one entry per spinner position. Each pie branch of
	 * initChartData replaces them.
	 */
	ArrayList<ArrayList<Double>> ytemp = new ArrayList<ArrayList<Double>>();
	ArrayList<ArrayList<String>> xtemp = new ArrayList<ArrayList<String>>();
	String filepath = Environment.getExternalStorageDirectory() + "/proman/.temp";
	
	/**
	 * Message 0 first shows the chart area and possibly the loading dialog. Online, the response
	 * is resolved into datacount and stored as this user's cached JSON for the report. Offline,
	 * the cached JSON is read back and resolved the same way. Both the completion callback and the
	 * offline path send message 1.
	 */
	public void getLineChart() {
		handler.sendEmptyMessage(0);
		if (NetStatus.isConnecting(context)) {
			mnp = new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
				public void onComplete(boolean isSuccess, Object object) {
					// On failure mRefresh stays false, so message 1 only hides the dialog and
					// progress bar and the previous chart stays.
					if (isSuccess) {
						Log.v("YSR "+type, object.toString());
						CloudChartResponseBean cr = new CloudChartResponseBean();
						// resolve parses the response for the current type, and its return value
						// decides in initChartData whether anything is drawn.
						datacount = cr.resolve(object, type);
						mRefresh = true;
						if(type==0){
							db.open();
							// When updateJson returns 0, the JSON is inserted as a new row under
							// the same user and key.
							if (db.updateJson(params.getUsername(), object.toString(), "cloudysr")==0) {
								db.insertJson(params.getUsername(),object.toString(),"1", "cloudysr");
							}
							db.close();
						}
						else if (type==1) {
							db.open();
							if (db.updateJson(params.getUsername(), object.toString(), "cloudysss")==0) {
								db.insertJson(params.getUsername(),object.toString(),"1", "cloudysss");
							}
							db.close();
						}
					}
					handler.sendEmptyMessage(1);
					// Drops the reference to the finished request.
					mnp = null;
				}
			}).setOnErrorListener(new MyNetProcess.OnErrorListener() {
				public void onError(int ErrorCode) {
					Log.i("errorcode：", String.valueOf(ErrorCode));
				}
			});
			mnp.doGet(url);
		} else {
			
			// The cursor loop keeps the JsonData of the last matching row. When no row matches,
			// str keeps its initial value and is still passed to resolve.
			String str = "";
			if (type==0) {
				db.open();
				Cursor c=db.getJsonData(params.getUsername(), "cloudysr");
				while (c.moveToNext()) {
					str=c.getString(c.getColumnIndex("JsonData"));
				}
				c.close();
				db.close();
			}
			else if (type==1) {
				db.open();
				Cursor c=db.getJsonData(params.getUsername(), "cloudysss");
				while (c.moveToNext()) {
					str=c.getString(c.getColumnIndex("JsonData"));
				}
				c.close();
				db.close();
			}
			CloudChartResponseBean cr = new CloudChartResponseBean();
			datacount = cr.resolve(str, type);
			Log.v("cloud", str);
			mRefresh = true;
			handler.sendEmptyMessage(1);
		}
	}
	Context context;
	Activity activity;
	FlipperLayout.OnOpenListener mOnOpenListener;
	TextView mNoData;
	MyNetProcess mnp;
	/**
	 * These icons are passed to ModePopAdapter together with moduleChName.
	 */
	int[] mModeIcon = new int[] {R.drawable.v5_0_1_newsfeed_popupwindow_type_all_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_specialfocus_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_status_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_photo_background };
	/**
	 * The spinner position of the pie shown for the first report, read later by that pie's slice
	 * tap handler.
	 */
	int position_;
	TextView title,t1,t2,t3;
	/**
	 * Created without a looper argument, so it handles messages on the thread that constructs
	 * CloudChart. Message 0 means loading started and message 1 means loading finished.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				rl.setVisibility(View.VISIBLE);
				ll.setVisibility(View.GONE);
				if(!mRefresh){
				mDialog.show();
				}
				break;
			case 1:
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Redraws only when a load delivered data. The flag is reset afterwards, so a
				// later message 1 without new data leaves the chart alone.
				if (mRefresh) {
					initChartData();
				}
				mBar.setVisibility(View.GONE);
				mRefresh = false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a new adapter on each call and passes chooseId to it, then toggles the popup, so a
	 * second tap while it shows dismisses it.
	 */
	private void initModePopupWindow(int chooseId) {
		ModePopAdapter adapter = new ModePopAdapter(context, mModeIcon, moduleChName, chooseId);
		mModeListView.setAdapter(adapter);
		if (mModePopupWindow == null) {
			mModePopupWindow = new PopupWindow(mModeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			mModePopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mModePopupWindow.setAnimationStyle(R.style.ModePopupAnimation);
		}
		if (mModePopupWindow.isShowing()) {
			mModePopupWindow.dismiss();
		} else {
			mModePopupWindow.showAsDropDown(mModeLayout, 0, 0);
		}

	}

	/**
	 * Starts loading the current report and returns the root layout. The chart fills in later,
	 * when message 1 arrives.
	 */
	public View getView() {
		getLineChart();
		return mLineChart;
	}

	BaseApplication baseApplication;

	//按部门ID获取应收实收明细
	public void getBarData(String id) {
		// The department id is appended straight into the query string. The MyNetProcess used here
		// is a local object, separate from the mnp field that getLineChart uses.
		String url = "http://api.example/proman_com/servlet/BaseQuestServ?ACTION=GET_BB_YSSSBYID&DEPID=" + id;
		MyNetProcess mnp = new MyNetProcess();
		mnp.setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			public void onComplete(boolean isSuccess, Object object) {
				// Only a successful, non-null response is parsed. A JSONException, such as a missing
				// MSG array, is printed and no list is shown.
				if (isSuccess && object != null) {
					ArrayList<CloudChartData> data = new ArrayList<CloudChartData>();
					try {
						JSONObject response = new JSONObject(object.toString());
						JSONArray jarray = response.getJSONArray("MSG");
						for (int i = 0; i < jarray.length(); i++) {
							// Each MSG element's flowinstname, i_sskx and i_yskx fields are copied
							// in. optString means a missing key does not throw.
							CloudChartData cd = new CloudChartData();
							JSONObject j = jarray.optJSONObject(i);
							cd.setPname(j.optString("flowinstname"));
							cd.setSskx(j.optString("i_sskx"));
							cd.setYskx(j.optString("i_yskx"));
							data.add(cd);
						}
						barViewShow(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).doGet(url);
	}
	
	//显示月收入明细列表
	public void barYSRViewShow(ArrayList<CloudChartData> data){
		// Reuses the row layout that barViewShow uses: the pname view shows the department name,
		// the yskx view shows the ym value and the sskx view shows the sskx amount, under the
		// headers set here.
		title.setText("月收入明细汇总表");
		
		t1.setText("结款时间");
		t2.setText("项目费用");
		t3.setText("部门名称");
		// Rows are recycled through convertView, and each row's three TextViews are cached in a
		// HolderView tag, so findViewById runs only when a row is first inflated. getItemId
		// returns 0 for every row.
		BaseAdapter adapter = new BaseAdapter() {

			public View getView(int position, View convertView, ViewGroup parent) {
				HolderView holder;
				View v = convertView;
				if (v == null) {
					v = LayoutInflater.from(context).inflate(R.layout.bardata_row, null);
					holder = new HolderView();
					holder.pname = (TextView) v.findViewById(R.id.tv_pname);
					holder.yskx = (TextView) v.findViewById(R.id.tv_yskx);
					holder.sskx = (TextView) v.findViewById(R.id.tv_sskx);
					v.setTag(holder);
				} else {
					holder = (HolderView) v.getTag();
				}
				holder.pname.setText(data.get(position).getDepname());
				holder.yskx.setText(data.get(position).getYm());
				holder.sskx.setText(data.get(position).getSskx());
				return v;
			}

			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return data.get(position);
			}

			public int getCount() {
				return data.size();
			}
		};
		mList.setAdapter(adapter);
		
		// Switches from the chart area to the list area. Message 0 from the next getLineChart call
		// switches back.
		rl.setVisibility(View.GONE);
		ll.setVisibility(View.VISIBLE);
	}
	//显示应收实收明细列表
	public void barViewShow(ArrayList<CloudChartData> data) {
		// Shows one row per project with its name, yskx and sskx values, using the same recycling
		// and holder scheme as barYSRViewShow.
		title.setText("应收实收汇总表");
		t1.setText("应收账款");
		t2.setText("实收账款");
		t3.setText("项目名称");
		BaseAdapter adapter = new BaseAdapter() {

			public View getView(int position, View convertView, ViewGroup parent) {
				HolderView holder;
				View v = convertView;
				if (v == null) {
					v = LayoutInflater.from(context).inflate(R.layout.bardata_row, null);
					holder = new HolderView();
					holder.pname = (TextView) v.findViewById(R.id.tv_pname);
					holder.yskx = (TextView) v.findViewById(R.id.tv_yskx);
					holder.sskx = (TextView) v.findViewById(R.id.tv_sskx);
					v.setTag(holder);
				} else {
					holder = (HolderView) v.getTag();
				}
				// The strings are shown as received, with no number formatting.
				holder.pname.setText(data.get(position)
						.getPname());
				holder.yskx.setText(data.get(position)
						.getYskx());
				holder.sskx.setText(data.get(position)
						.getSskx());
				return v;
			}

			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return data.get(position);
			}

			public int getCount() {
				return data.size();
			}
		};
		mList.setAdapter(adapter);
		
		rl.setVisibility(View.GONE);
		ll.setVisibility(View.VISIBLE);
	}
	/**
	 * Only one listener is kept: a later call replaces the earlier one, and passing null makes the
	 * flip button do nothing.
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}
	/**
	 * Caches a recycled row's three TextViews. The field names follow barViewShow's columns, while
	 * barYSRViewShow puts other values in them.
	 */
	class HolderView {
		TextView pname, yskx, sskx;
	}
}
