/*
 * Shows a chart screen in which one metric is charted for each region. The data comes from a
 * network request or, when offline, from the last JSON cached in the local database. getLineChart
 * starts a load and posts handler message 0, which shows a loading dialog. When ChartResponseBean
 * has parsed the data, message 1 calls initChartData. initChartData sorts and groups the shared
 * IxroNixData.mChartResults and draws a time line chart, a pie chart for one region, or a bar
 * chart. mChooseModuleId picks the metric and mChooseChartTypeId picks the chart type. Legend
 * views show or hide series, and tapping a data point opens ChartDetailListActivity with the month
 * and region.
 */
package com.ixronix.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.android.BaseApplication;
import com.ixronix.IxroNixData;
import com.ixronix.db.MyDB;
import com.ixronix.login.paramMng;
import com.ixronix.netstatus.MyNetProcess;
import com.ixronix.netstatus.NetStatus;
import com.ixronix.pm.R;
import com.ixronix.ui.base.FlipperLayout.OnOpenListener;
import com.ixronix.ui.base.LoadingDialog;
import com.ixronix.ui.base.ModePopAdapter;
import com.ixronix.util.TextFileIO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart {
	BaseApplication baseApplication;
	Context context;
	Activity activity;
	private MyDB db;
	private paramMng params;
	View mLineChart;
	ImageView mFlip;
	/**
	 * Set to true once a response has been parsed. Message 0 shows the dialog only while it is
	 * false, message 1 rebuilds the chart only while it is true, and message 1 then resets it to
	 * false.
	 */
	boolean mRefresh = false;
	/**
	 * Parses and formats the month keys of the records. initData turns lenient parsing off, so a
	 * month field of 13 throws ParseException instead of rolling over into the next year.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	/**
	 * Display names for the metrics, kept in the same order as moduleEnName and mModeIcon. The
	 * mode list position indexes all three arrays.
	 */
	private String[] moduleChName = new String[] { "停电数", "发电数", "发电率", "基站中断数量" };
	/**
	 * Metric keys passed to getSeriesList, indexed by mChooseModuleId.
	 */
	private String[] moduleEnName = new String[] { "rwsl", "fds", "fdl", "isftf" };
	int mChooseModuleId = 0;
	/**
	 * Chart type chosen in initChartData's switch: 0 is line, 1 is pie, 2 is bar. It is set from
	 * the spinner position, so the order of the spinner's resource array must match.
	 */
	int mChooseChartTypeId = 0;
	/**
	 * Directory where each successful network response is also written as a text file.
	 */
	String filepath = Environment.getExternalStorageDirectory() + "/proman/.temp";
	String[] chartTypes = new String[] { "线性图", "饼状图", "柱型图" };
	MyNetProcess mnp;
	ProgressBar mBar;
	TextView mNoData;
	LinearLayout llTextViews;
	Spinner spinner;
	/**
	 * Colors from a resource array. Region i in the line and bar charts, and month slice j in the
	 * pie chart, take entry i or j.
	 */
	int[] line_colors;
	int[] pie_colors;
	int[] bar_colors;
	/**
	 * Region names grouped from the sorted results. Their order fixes each region's series order,
	 * color and legend position.
	 */
	List<String> qyList;
	/**
	 * These datasets and renderers are replaced by clearChart on each redraw. The legend click
	 * listeners of that redraw capture their series from them.
	 */
	XYMultipleSeriesDataset lineDataset;
	XYMultipleSeriesRenderer lineRenderer;
	XYMultipleSeriesDataset barDataset;
	XYMultipleSeriesRenderer barRenderer;
	/**
	 * The chart currently shown. Each chart build reassigns it, and so does each pie region
	 * change.
	 */
	GraphicalView graphicalView;
	OnOpenListener mOnOpenListener;

	/**
	 * The order of calls matters. Both layouts must be inflated before findViewById, and the views
	 * must be found before initData and setListener use them.
	 */
	public LineChart(BaseApplication baseApplication, Context context, Activity activity) {
		this.baseApplication = baseApplication;
		this.context = context;
		this.activity = activity;
		db = new MyDB(context);
		params = new paramMng(context);
		params.init();
		mLineChart = LayoutInflater.from(context).inflate(R.layout.x_chart, null);
		mDialog = new LoadingDialog(context, R.style.dialog);
		mModeView = LayoutInflater.from(context).inflate(R.layout.mode_popupwindow, null);
		// The popup is focusable. Giving it a background drawable lets a touch outside the popup
		// dismiss it.
		mModePopupWindow = new PopupWindow(mModeView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mModePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mModePopupWindow.setAnimationStyle(R.style.ModePopupAnimation);

		// Loaded before any chart is built, because every chart type reads its colors from this
		// array.
		line_colors = context.getResources().getIntArray(R.array.chart_line_color);
		findViewById();
		initData();
		setListener();
	}

	/**
	 * Most views are found in the chart layout, but the mode list comes from the popup's own view,
	 * mModeView.
	 */
	protected void findViewById() {
		mFlip = (ImageView) mLineChart.findViewById(R.id.linechart_flip);
		linearLayout = (LinearLayout) mLineChart.findViewById(R.id.chart);
		mModeLayout = (RelativeLayout) mLineChart.findViewById(R.id.linechart_mode_layout);
		mBar = (ProgressBar) mLineChart.findViewById(R.id.linechart_progressbar);
		mModeListView = (ListView) mModeView.findViewById(R.id.mode_pop_list);
		mModeText = (TextView) mLineChart.findViewById(R.id.linechart_mode_text);

		mCheckin = (ImageView) mLineChart.findViewById(R.id.linechart_checkin);
		mNoData = (TextView) mLineChart.findViewById(R.id.linechart_tv_nodata);
		llTextViews = (LinearLayout) mLineChart.findViewById(R.id.linechart_ll_legend);
		spinner = (Spinner) mLineChart.findViewById(R.id.linechart_sp_charttype);
	}

	/**
	 * Fills the chart-type spinner from a resource array. The index of each item is what
	 * onItemSelected stores in mChooseChartTypeId.
	 */
	private void initData() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.linechart_charttype,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		sdf.setLenient(false);
	}

	TextView mModeText;

	ImageView mCheckin;

	ListView mModeListView;
	PopupWindow mModePopupWindow;
	/**
	 * One icon for each entry of moduleChName, passed together with the names to ModePopAdapter.
	 */
	int[] mModeIcon = new int[] { R.drawable.v5_0_1_newsfeed_popupwindow_type_all_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_specialfocus_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_status_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_photo_background };
	View mModeView;
	LoadingDialog mDialog;
	LinearLayout linearLayout;
	RelativeLayout mModeLayout;

	/**
	 * Removes the old chart and legend views and starts new datasets and renderers. This keeps the
	 * legend toggles of an earlier draw from changing the new chart.
	 */
	private void clearChart() {
		linearLayout.removeAllViews();
		llTextViews.removeAllViews();
		qyList = new ArrayList<String>();
		lineDataset = new XYMultipleSeriesDataset();
		lineRenderer = new XYMultipleSeriesRenderer();

		barDataset = new XYMultipleSeriesDataset();
		barRenderer = new XYMultipleSeriesRenderer();
	}

	/**
	 * Rebuilds the chart from the shared results. It runs on the handler's thread through message
	 * 1.
	 */
	private void initChartData() {
		// With no results it only shows the no-data label and does not clear the views.
		if (IxroNixData.mChartResults.size() > 0) {
			clearChart();
			mNoData.setVisibility(View.GONE);
			ChartComparator chartComparator = new ChartComparator();
			// Sorting in place reorders the shared IxroNixData.mChartResults before it is grouped
			// into regions and series.
			Collections.sort(IxroNixData.mChartResults, chartComparator);
			// Builds the region list from the "iqy" field of the results, then draws the chart
			// type that mChooseChartTypeId selects.
			qyList = new ChartUtil("all").getGroupList("iqy");
			switch (mChooseChartTypeId) {
				case 0:
					initLineChart();
					// One time series per region. Its points are the records of that region for
					// the chosen metric key.
					for (int i = 0; i < qyList.size(); i++) {
						final List<ChartResult> chartList = new ChartUtil(qyList.get(i))
								.getSeriesList(moduleEnName[mChooseModuleId]);
						final TimeSeries lineSeries = new TimeSeries(qyList.get(i));

						for (int j = 0; j < chartList.size(); j++) {
							Date rq = null;
							double irgfy = 0;
							// A record whose month string does not parse is skipped and logged.
							// For example, month text that parses with a value text of "12.5" adds
							// the point (that month, 12.5).
							try {
								rq = sdf.parse(chartList.get(j).getItdsj());
								irgfy = Double.parseDouble(chartList.get(j).getIrgfy());
								lineSeries.add(rq, irgfy);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						lineDataset.addSeries(lineSeries);

						// Renderer i pairs with series i. It draws filled circle points and a
						// 3-pixel line in color i.
						final XYSeriesRenderer r = new XYSeriesRenderer();
						r.setPointStyle(PointStyle.CIRCLE);
						final int color = line_colors[i];
						r.setColor(color);
						r.setFillPoints(true);
						r.setLineWidth(3);
						lineRenderer.addSeriesRenderer(r);

						final TextView textView = new TextView(context);
						textView.setText(qyList.get(i));
						textView.setTextColor(color);
						textView.setTextSize(20);
						textView.setPadding(8, 2, 8, 2);
						textView.setGravity(Gravity.CENTER);
						// White text marks a hidden series. Each click adds or removes the series
						// and its renderer together, so both are appended to or dropped from the
						// ends of their lists and dataset index k still pairs with renderer index
						// k.
						textView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (v != null) {
									if (textView.getTextColors().getDefaultColor() == Color.WHITE) {
										textView.setTextColor(color);
										lineDataset.addSeries(lineSeries);
										lineRenderer.addSeriesRenderer(r);
									} else {
										textView.setTextColor(Color.WHITE);
										lineDataset.removeSeries(lineSeries);
										lineRenderer.removeSeriesRenderer(r);
									}
									// Redraws the chart so the change is shown at once.
									graphicalView.repaint();
								}
							}
						});
						llTextViews.addView(textView);
					}
					// A time chart whose x-axis labels use the same month pattern as sdf.
					graphicalView = ChartFactory.getTimeChartView(context, lineDataset, lineRenderer, "yyyy-MM");
					graphicalView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// The result is null when the tap does not land on a data point.
							SeriesSelection seriesSelection = graphicalView.getCurrentSeriesAndPoint();
							if (seriesSelection == null) {
								Toast.makeText(context, "No chart element selected", Toast.LENGTH_SHORT).show();
							} else {
								// 截取Value的值，这里返回的seriesSelection.getXValue()是double类型，需要将其返年月格式
								Date d = new Date((long) seriesSelection.getXValue());
								// 要传递给下一个Activity的参数对象
								Intent intent = new Intent();
								// The x value is epoch milliseconds. Formatting it with sdf gives
								// back the month key.
								intent.putExtra("rq", sdf.format(d));
								// A hidden series leaves the dataset and comes back at its end, so
								// the region is read from the series title.
								intent.putExtra("iqy", lineDataset.getSeriesAt(seriesSelection.getSeriesIndex()).getTitle());
								intent.setClass(context, ChartDetailListActivity.class);
								// 启动下一个Activity
								context.startActivity(intent);
							}
						}
					});
					break;
				case 1:
					// The pie case shows one region at a time. A radio group replaces the
					// text-view legend, and the first region's button starts out colored to match
					// the first pie shown.
					RadioGroup radioGroup = new RadioGroup(context);

					for (int i = 0; i < qyList.size(); i++) {
						RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(
								R.layout.linechart_item_radiobutton, null);
						if (i == 0) {
							radioButton.setTextColor(line_colors[0]);
						} else {
							radioButton.setTextColor(Color.WHITE);
						}
						radioButton.setText(qyList.get(i));
						radioButton.setTextSize(20);
						radioButton.setPadding(8, 2, 8, 2);
						radioButton.setGravity(Gravity.CENTER);
						radioGroup.addView(radioButton);
					}
					radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// Finds the index of the checked button. That region's pie replaces
							// the current view and takes its region color, and every other button
							// turns white.
							for (int i = 0; i < group.getChildCount(); i++) {
								RadioButton radioButton = (RadioButton) group.getChildAt(i);
								if (checkedId == radioButton.getId()) {
									radioButton.setTextColor(line_colors[i]);
									initPieChart(qyList.get(i));
									graphicalView.repaint();
									// initPieChart removed all views from the chart area, so the
									// new pie view has to be added here.
									linearLayout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT,
											LayoutParams.FILL_PARENT));
								} else {
									radioButton.setTextColor(Color.WHITE);
								}
							}
						}
					});
					llTextViews.addView(radioGroup);
					// Builds the first region's pie. The code after the switch adds it to the
					// layout.
					initPieChart(qyList.get(0));

					break;
				case 2:
					// Same steps as the line chart: one series per region, each with a renderer of
					// the same color and a text view that toggles it.
					initBarChart();
					for (int i = 0; i < qyList.size(); i++) {
						final List<ChartResult> chartList = new ChartUtil(qyList.get(i))
								.getSeriesList(moduleEnName[mChooseModuleId]);
						final TimeSeries barSeries = new TimeSeries(qyList.get(i));

						for (int j = 0; j < chartList.size(); j++) {
							Date rq = null;
							double irgfy = 0;
							try {
								// Rows whose month does not parse are left out of the bar series,
								// as in the line chart.
								rq = sdf.parse(chartList.get(j).getItdsj());
								irgfy = Double.parseDouble(chartList.get(j).getIrgfy());
								barSeries.add(rq, irgfy);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						barDataset.addSeries(barSeries);

						final XYSeriesRenderer barR = new XYSeriesRenderer();
						final int color = line_colors[i];
						barR.setColor(color);
						barRenderer.addSeriesRenderer(barR);

						final TextView textView = new TextView(context);
						textView.setText(qyList.get(i));
						textView.setTextColor(color);
						textView.setTextSize(20);
						textView.setPadding(8, 2, 8, 2);
						textView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (v != null) {
									if (textView.getTextColors().getDefaultColor() == Color.WHITE) {
										textView.setTextColor(color);
										barDataset.addSeries(barSeries);
										barRenderer.addSeriesRenderer(barR);
									} else {
										textView.setTextColor(Color.WHITE);
										barDataset.removeSeries(barSeries);
										barRenderer.removeSeriesRenderer(barR);
									}
									graphicalView.repaint();
								}
							}
						});
						llTextViews.addView(textView);
					}
					// Default (side-by-side) bar type, with the month pattern for the x labels.
					graphicalView = ChartFactory.getBarChartView(context, barDataset, barRenderer, Type.DEFAULT,
							"yyyy-MM");
					graphicalView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							SeriesSelection seriesSelection = graphicalView.getCurrentSeriesAndPoint();
							if (seriesSelection == null) {
								Toast.makeText(context, "No chart element selected", Toast.LENGTH_SHORT).show();
							} else {
								// 截取Value的值，这里返回的seriesSelection.getXValue()是double类型，需要将其返年月格式
								Date d = new Date((long) seriesSelection.getXValue());
								// 要传递给下一个Activity的参数对象
								Intent intent = new Intent();
								intent.putExtra("rq", sdf.format(d));
								// The region comes from the series title, because toggling can
								// reorder the series in the dataset.
								intent.putExtra("iqy", barDataset.getSeriesAt(seriesSelection.getSeriesIndex()).getTitle());
								intent.setClass(context, ChartDetailListActivity.class);
								// 启动下一个Activity
								context.startActivity(intent);
							}
						}
					});
					break;
			}

			// Adds the chart built by the chosen case. For the pie case this is the view from its
			// first initPieChart call.
			linearLayout.addView(graphicalView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		} else {
			mNoData.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Margins are given in the order top, left, bottom, right. The library legend is hidden
	 * because the text views act as the legend, and click support must be on for
	 * getCurrentSeriesAndPoint to find a point.
	 */
	private void initLineChart() {
		lineRenderer.setAxisTitleTextSize(40);
		lineRenderer.setChartTitleTextSize(40);
		lineRenderer.setLabelsTextSize(24);
		lineRenderer.setLegendTextSize(30);
		lineRenderer.setPointSize(7f);
		lineRenderer.setMargins(new int[] { 0, 40, 30, 0 });
		lineRenderer.setAxesColor(Color.DKGRAY);
		lineRenderer.setLabelsColor(Color.LTGRAY);
		lineRenderer.setShowLegend(false);
		lineRenderer.setMarginsColor(context.getResources().getColor(R.color.chart_black));
		lineRenderer.setClickEnabled(true);
	}

	/**
	 * Clears the chart area and builds a pie for region qy. Each record becomes a slice labelled
	 * with its month string, and slice j is drawn in color j. The caller must add graphicalView to
	 * the layout.
	 */
	private void initPieChart(String qy) {
		linearLayout.removeAllViews();
		List<ChartResult> chartList = new ChartUtil(qy).getSeriesList(moduleEnName[mChooseModuleId]);
		DefaultRenderer mRenderer = new DefaultRenderer();
		CategorySeries mSeries = new CategorySeries("");
		mRenderer.setLabelsTextSize(20);
		mRenderer.setClickEnabled(true);
		// The first slice starts at 180 degrees, that is, on the left side.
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
		// A tapped slice opens the detail screen with the slice's month and region qy.
		graphicalView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 获取当前选中的图表点
				SeriesSelection seriesSelection = graphicalView.getCurrentSeriesAndPoint();
				if (seriesSelection == null) {
					Toast.makeText(context, "No chart element selected", Toast.LENGTH_SHORT).show();
				} else {
					String rq = seriesSelection.getXRqValue();
					// 要传递给下一个Activity的参数对象
					Intent intent = new Intent();
					intent.putExtra("rq", rq);
					intent.putExtra("iqy", qy);
					intent.setClass(context, ChartDetailListActivity.class);
					// 启动下一个Activity
					context.startActivity(intent);
				}
			}
		});

	}

	/**
	 * Same axis and margin styling as the line chart, minus the title, legend and point sizes.
	 * Clicks are enabled for point selection.
	 */
	private void initBarChart() {
		barRenderer.setLabelsTextSize(24);
		barRenderer.setMargins(new int[] { 0, 40, 30, 0 });
		barRenderer.setAxesColor(Color.DKGRAY);
		barRenderer.setLabelsColor(Color.LTGRAY);
		barRenderer.setShowLegend(false);
		barRenderer.setMarginsColor(context.getResources().getColor(R.color.chart_black));
		barRenderer.setClickEnabled(true);
	}

	/**
	 * A reload is started by the check-in icon, by a mode item click and by any spinner selection.
	 * The flip icon only forwards to the open listener.
	 */
	private void setListener() {
		mFlip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the flip icon does nothing.
				if (mOnOpenListener != null)
					mOnOpenListener.open();
			}
		});
		mCheckin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getLineChart();
			}
		});
		mModeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initModePopupWindow(mChooseModuleId);
			}
		});
		mModeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes both the name shown and the metric key used for the next
				// chart.
				mChooseModuleId = position;
				mModeText.setText(moduleChName[position]);
				mModePopupWindow.dismiss();
				getLineChart();
			}
		});
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The spinner position becomes the chart type used by the switch in initChartData.
				mChooseChartTypeId = arg2;
				getLineChart();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	// 获取线图数据
	public void getLineChart() {
		// Message 0 shows the loading dialog unless a parsed result is already waiting.
		handler.sendEmptyMessage(0);
		// 查询语句
		String strQuery = "WF105,WF105,WF105";

		// 显示前几条记录
		String start = "0";
		// 一次返回的多少条记录
		String limit = "200";
		// Request parameters for the paged query.
		Map<String, String> param = new HashMap<String, String>();
		param.put("para", strQuery);
		param.put("start", start);
		param.put("limit", limit);
		// When offline, the cached JSON for this user under the "fadian" key is used. The loop
		// keeps the value of the last row the cursor returns.
		if (!NetStatus.isConnecting(context)) {
			db.open();
			Cursor c = db.getJsonData(params.getUsername(), "fadian");
			String str = "";
			while (c.moveToNext()) {
				str = c.getString(c.getColumnIndex("JsonData"));
			}
			c.close();
			db.close();
			ChartResponseBean pm = new ChartResponseBean();
			pm.Resolve(false, true, str);
			Log.v("fadian", str);
			// Marks the cached data as parsed, so message 1 redraws the chart from it.
			mRefresh = true;
			handler.sendEmptyMessage(1);
			return;
		}
		// On success, the response is parsed, written to a text file and stored as this user's
		// cache. Message 1 is posted in every case so the dialog closes. After a failure mRefresh
		// stays false, so the chart is not rebuilt.
		mnp = new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			public void onComplete(boolean isSuccess, Object object) {

				if (isSuccess) {
					ChartResponseBean pm = new ChartResponseBean();
					pm.Resolve(false, true, object);
					mRefresh = true;
					String str = object.toString();
					Log.v("fadian json", str);
					TextFileIO.TextFileIn("fadian.txt", filepath, str);

					db.open();
					// updateJson returning 0 means no row for this user and key yet, so a new row
					// is inserted instead.
					if (db.updateJson(params.getUsername(), object.toString(), "fadian") == 0) {
						db.insertJson(params.getUsername(), object.toString(), "1", "fadian");
					}
					db.close();
				}

				// Posting through the handler runs the redraw on the thread that created the
				// Handler rather than inside the callback.
				handler.sendEmptyMessage(1);
				mnp = null;
			}

		}).setOnErrorListener(new MyNetProcess.OnErrorListener() {
			// Only logs the error code.
			public void onError(int ErrorCode) {
				// 错误类型通过ErrorCode进行判断
				Log.i("errorcode：", String.valueOf(ErrorCode));
			}
		});
		mnp.doPost("http://dev.server.example/proman//tools/listviewSQLListViewAction.do?view=TWF105View", param);

	}

	/**
	 * Handles two messages. Message 0 shows the loading dialog. Message 1 hides the dialog and the
	 * progress bar, redraws the chart when a result was parsed, and clears the flag.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					if (!mRefresh)
						mDialog.show();
					break;
				case 1:
					if (mDialog.isShowing())
						mDialog.dismiss();
					if (mRefresh)
						initChartData();
					// The progress bar is hidden after the first load ends and is never shown
					// again here.
					mBar.setVisibility(View.GONE);
					mRefresh = false;
					break;
			}
		}
	};

	/**
	 * Rebuilds the adapter each time so the current metric is marked. Each call toggles the popup:
	 * an open popup is dismissed, and a closed one opens below the mode bar.
	 */
	private void initModePopupWindow(int chooseId) {
		ModePopAdapter adapter = new ModePopAdapter(context, mModeIcon, moduleChName, chooseId);
		mModeListView.setAdapter(adapter);
		if (mModePopupWindow == null) {
			mModePopupWindow = new PopupWindow(mModeView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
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
	 * Starts a load on every call and returns the same root view each time.
	 */
	public View getView() {
		getLineChart();
		return mLineChart;
	}

	/**
	 * 设置打开副屏
	 */
	public void setOnOpenListener(OnOpenListener onOpenListener) {
		// The flip icon calls this listener's open() when tapped.
		mOnOpenListener = onOpenListener;
	}
}
