/*
 * Builds the project summary screen: a list of work-flow projects with a drop-down that picks one
 * flow, and two pie charts that split the loaded results by timeout and by done/pending state. The
 * constructor loads the allowed flow codes (getFilterTitle), the full project list
 * (getProjectSummary) and the flow titles (getTitle). The flow titles come from an XML document
 * filtered by those codes into the shared flows list, whose index 0 is always an "all flows"
 * entry. Online results are cached in MyDB under the keys "filter", "title" and "flow" and read
 * back from there when there is no network. Project data itself lands in the shared
 * IxroNixData.mpmTotalResults, and each load ends with handler message 1, which redraws the list.
 */
package com.ixronix.projectsummary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.android.BaseApplication;
import com.ixronix.IxroNixData;
import com.ixronix.db.MyDB;
import com.ixronix.login.paramMng;
import com.ixronix.netstatus.MyNetProcess;
import com.ixronix.netstatus.MyNetProcess.OnCompeleteListener;
import com.ixronix.netstatus.MyNetProcess.OnErrorListener;
import com.ixronix.netstatus.NetStatus;
import com.ixronix.pm.R;
import com.ixronix.ui.base.FlipperLayout;
import com.ixronix.ui.base.LoadingDialog;
import com.ixronix.ui.base.ModePopAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ProjectSummary {
	/**
	 * Keys matched in getProjectSummary(String); TYPE_1 to TYPE_3 each map to one fixed flow code,
	 * and TYPE_ALL adds no flow filter.
	 */
	private static final String TYPE_1 = "TYPE_1";
	private static final String TYPE_2 = "TYPE_2";
	private static final String TYPE_3 = "TYPE_3";
	private static final String TYPE_ALL = "TYPE_ALL";
	private static final String TYPE_BLOG = "20,22";
	private static final String TYPE_PHOTO = "30,31";
	private static final String TYPE_SHARE = "21,23,32,33,36";
	private static final String TYPE_PLACE = null;

	/**
	 * The XML lists every flow; getFlowDataList and getFlowDataString keep only the flows whose
	 * codes appear in filter. The department id from paramMng.GetJGBM is appended to the flow-code
	 * URL.
	 */
	private static final String PROJECTSUMMARY_XMLURL = "http://server.example/proman/js/proman/flow.xml";
	private static final String FILTER_FLOWCODE_JSONURL = "http://server.example/proman_com/servlet/BaseQuestServ?ACTION=GET_FLOWCODE&DEPID=";
	private static final String PROJECTSUMMARY_URL = "http://server.example/proman/tools/listviewSQLListViewAction.do?view=TXmhzView";

	private FlipperLayout.OnOpenListener mOnOpenListener;

	private Activity mActivity;
	private Context mContext;
	private BaseApplication mApplication;
	private LoadingDialog mDialog;

	private View mProjectSummary;
	private View mModeView;

	private ImageView mFlip;
	private RelativeLayout mModeLayout;
	private TextView mModeText;
	private ImageView mCheckIn;

	private ListView mDisplay;
	private RelativeLayout mNoDisplay;
	private ProgressBar mBar;
	private LinearLayout ll_piechart;

	private ListView mModeListView;
	private PopupWindow mModePopupWindow;

	private int[] mModeIcon = { R.drawable.v5_0_1_newsfeed_popupwindow_type_all_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_specialfocus_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_status_background,
			R.drawable.v5_0_1_newsfeed_popupwindow_type_photo_background };

	/**
	 * Only read by getProjectSummary(String) when it is passed in; the int overload uses
	 * mProjectType instead.
	 */
	private String mProjectSummaryType = TYPE_ALL;
	/**
	 * Index into flows: 0 means all flows, so no flowcode parameter is sent, and n > 0 means
	 * flows.get(n).
	 */
	private int mProjectType = 0;

	/**
	 * When true, handler messages skip the loading dialog and keep the list scroll position;
	 * message 1 clears it again.
	 */
	private boolean mRefresh = false;
	private int mPage = 1;

	private boolean mIsAdd = false;
	private boolean mIsHaveData = false;

	private pmAdapter pAdapter;

	/**
	 * Row of the flow drop-down last chosen, passed to ModePopAdapter so that row is shown as
	 * selected.
	 */
	private int mChooseId = 0;
	/**
	 * Name of the chosen flow, used as the prefix of the chart-filter titles and restored by the
	 * reload button; an empty value stands for "全部流程".
	 */
	private String currentTitle = "";
	/**
	 * Comma-separated flow codes with a trailing comma, e.g. "WF103,WF104,", built by
	 * getFilterTitle or read from the "filter" cache.
	 */
	private String filter = "";

	MyNetProcess mnp;
	String filename = "flow.txt";
	/**
	 * Set by getProjectSummary(int); true only for the all-flows request, so only the unfiltered
	 * response is cached under "flow" and offline filtering can work from it.
	 */
	private boolean isStorage = false;
	String filepath = Environment.getExternalStorageDirectory() + "/proman/.temp";
	MyDB db;
	paramMng params;
	/**
	 * Drop-down entries; entry 0 is the "全部流程" item with no flow code, and later entries line up
	 * with mProjectType and the popup positions.
	 */
	private List<FlowData> flows;
	
	/**
	 * The popup window is created here, and the views must be bound (findViewById) before
	 * setListener and before the adapter is attached to mDisplay.
	 */
	public ProjectSummary(BaseApplication mApplication, Context mContext, Activity mActivity) {
		this.mApplication = mApplication;
		this.mContext = mContext;
		this.mActivity = mActivity;
		flows = new ArrayList<FlowData>();
		params = new paramMng(mContext);
		params.init();
		db = new MyDB(mContext);
		mDialog = new LoadingDialog(mContext, R.style.dialog);
		mDialog.setCancelable(true);
		mProjectSummary = LayoutInflater.from(mContext).inflate(R.layout.projectsummary, null);
		mModeView = LayoutInflater.from(mContext).inflate(R.layout.mode_popupwindow, null);
		mModePopupWindow = new PopupWindow(mModeView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mModePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mModePopupWindow.setAnimationStyle(R.style.ModePopupAnimation);
		findViewById();
		setListener();
		pAdapter = new pmAdapter(mApplication, mContext, mActivity);
		mDisplay.setAdapter(pAdapter);
		// The loads run in this order: filter codes, then all-flows data (mProjectType is 0, so
		// flows is not indexed yet), then the titles that depend on filter.
		getFilterTitle();
		getProjectSummary(mProjectType);
		getTitle();
	}

	/**
	 * Binds the list, the empty view, the progress bar and the chart container from the summary
	 * layout, and the popup list from the mode layout.
	 */
	private void findViewById() {
		mFlip = (ImageView) mProjectSummary.findViewById(R.id.projectsummary_flip);
		mModeLayout = (RelativeLayout) mProjectSummary.findViewById(R.id.projectsummary_mode_layout);
		mModeText = (TextView) mProjectSummary.findViewById(R.id.projectsummary_mode_text);
		mCheckIn = (ImageView) mProjectSummary.findViewById(R.id.projectsummary_checkin);

		mDisplay = (ListView) mProjectSummary.findViewById(R.id.projectsummary_display);
		mNoDisplay = (RelativeLayout) mProjectSummary.findViewById(R.id.projectsummary_nodisplay);
		mBar = (ProgressBar) mProjectSummary.findViewById(R.id.projectsummary_progressbar);
		ll_piechart = (LinearLayout) mProjectSummary.findViewById(R.id.projectsummary_piechart);

		mModeListView = (ListView) mModeView.findViewById(R.id.mode_pop_list);
	}

	/**
	 * Wires the list click that opens the charts, the menu button, the drop-down title, the popup
	 * row choice and the reload button.
	 */
	private void setListener() {
		mDisplay.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Only the first row opens the charts, and only when results are loaded; the
				// counts come from the whole shared result list, not from the clicked row.
				if (IxroNixData.mpmTotalResults.size() > 0 && i==0) {
					// mCheckIn now shows a back arrow; clicking it reloads through
					// getProjectSummary, and handler message 1 later sets the reload icon again.
					isChart = true;
					// 此方法用于设置检索符，用于设置左侧返回箭头来使用，点击返回原视图。
					mCheckIn.setImageResource(R.drawable.back);

						// Labels and values stay paired by index, and getPieView zips them in the
						// same order, so point index 0 is timed out and index 1 is not.
						ArrayList<String> lable = new ArrayList<String>();
						ArrayList<Double> val = new ArrayList<Double>();
						lable.add("已超时项目");
						val.add((double) ProjectSummaryTotalData.getTotalTimeout(IxroNixData.mpmTotalResults));	//总计已超时
						lable.add("未超时项目");
						val.add((double) ProjectSummaryTotalData.getTotalNoTimeout(IxroNixData.mpmTotalResults));	//总计未超时
						
						ArrayList<String> lable1 = new ArrayList<String>();
						ArrayList<Double> val1 = new ArrayList<Double>();
						lable1.add("已办项目");
						val1.add((double) ProjectSummaryTotalData.getTotalAready(IxroNixData.mpmTotalResults));	//总计已办
						lable1.add("待办项目");
						val1.add((double) ProjectSummaryTotalData.getTotalStandby(IxroNixData.mpmTotalResults));	//总计待办
						// Supplies the title prefix shown after a slice is tapped when no flow has
						// been chosen yet.
						if (currentTitle.equals("")) {
							currentTitle = "全部流程";
						}
						final GraphicalView pie = getPieView("超时项目统计结果", lable, val);
						pie.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// 当点击某一个组成单位后,获取当前的系列,及种类对象
								SeriesSelection series = pie.getCurrentSeriesAndPoint();
								// 判断当前的种类是否为空
								if (series != null) {
									// Point index matches the label order above: 0 keeps only
									// timed-out projects, 1 keeps only projects with gettimeout()
									// == 0.
									int i = series.getPointIndex();
									if (i == 0) {
										//已超时项目
										for (int j = 0; j < IxroNixData.mpmTotalResults.size(); j++) {
											// Removes in place, so j-- re-checks the element that
											// slides into index j; without it every element that
											// follows a removed one would be skipped.
											if (IxroNixData.mpmTotalResults.get(j).gettimeout() == 0) {
												IxroNixData.mpmTotalResults.remove(j);
												j--;
											}
										}										
										mModeText.setText(currentTitle+"已超时项目");
									}else if(i == 1){
										// Builds a new list and swaps it in, so the shared result
										// list is narrowed for every reader until the next load
										// replaces it.
										List<pmTotalResult> temp = new ArrayList<pmTotalResult>();
										for (int j = 0; j < IxroNixData.mpmTotalResults.size(); j++) {
											if (IxroNixData.mpmTotalResults.get(j).gettimeout() == 0) {
												temp.add(IxroNixData.mpmTotalResults.get(j));
											}
										}
										IxroNixData.mpmTotalResults = temp;
										
										mModeText.setText(currentTitle+"未超时项目");
									}
									//填充数据到list
									handler.sendEmptyMessage(1);
								}
							}
						});

						// The second chart splits by getstatetext(): slice 0 keeps "已办" and slice
						// 1 keeps "待办"; any other state text is dropped by both.
						final GraphicalView pie1 = getPieView("待办项目统计结果", lable1, val1);
						pie1.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// 当点击某一个组成单位后,获取当前的系列,及种类对象
								SeriesSelection series = pie1.getCurrentSeriesAndPoint();
								// 判断当前的种类是否为空
								if (series != null) {
									int i = series.getPointIndex();
									if (i == 0) {
										//已办
										List<pmTotalResult> temp = new ArrayList<pmTotalResult>();
										for (int j = 0; j < IxroNixData.mpmTotalResults.size(); j++) {
											if (IxroNixData.mpmTotalResults.get(j)
													.getstatetext().equals("已办")) {
												temp.add(IxroNixData.mpmTotalResults.get(j));
											}
										}
										IxroNixData.mpmTotalResults = temp;
										
										mModeText.setText(currentTitle+"已办项目");
									} else if (i == 1) {
										List<pmTotalResult> temp = new ArrayList<pmTotalResult>();
										for (int j = 0; j < IxroNixData.mpmTotalResults.size(); j++) {
											if (IxroNixData.mpmTotalResults.get(j)
													.getstatetext().equals("待办")) {
												temp.add(IxroNixData.mpmTotalResults.get(j));
											}
										}
										IxroNixData.mpmTotalResults = temp;
										
										mModeText.setText(currentTitle+"待办项目");
									}
									//填充数据到list
									handler.sendEmptyMessage(1);
								}
							}
						});
						// The charts take the list's place; removeAllViews stops charts from
						// earlier clicks piling up in the container.
						mDisplay.setVisibility(View.GONE);
						ll_piechart.setVisibility(View.VISIBLE);
						ll_piechart.removeAllViews();
						//第一个参数是宽度，第二个参数是高度
						pie.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,1));
						// With weight 1 on both charts they share the container height equally
						// when both are added.
						pie1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,1));
						// A chart whose values are all zero is not added, so with no data neither
						// chart appears.
						if (!isNull(val)) {
							ll_piechart.addView(pie);
						}
						 if (!isNull(val1)) {
						ll_piechart.addView(pie1);
						 }
				}
			}
		});

		// Opens the side menu only when a listener was set through setOnOpenListener.
		mFlip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		// Fills the flow drop-down before showing it: online it fetches the flow XML again and
		// refreshes the "title" cache, offline it rebuilds flows from that cache.
		mModeLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (NetStatus.isConnecting(mContext)) {
					mnp = new MyNetProcess().setOnCompeleteListener(new OnCompeleteListener() {
						public void onComplete(boolean isSuccess, Object object) {
							if (object != null) {
								// The response text is turned into a byte stream twice because
								// each parse uses up its stream.
								InputStream is = new ByteArrayInputStream(object.toString().getBytes());
								flows = getFlowDataList(is,filter);
								InputStream is1 = new ByteArrayInputStream(object.toString().getBytes());
								// the stream can only be read once
								String flowJson = getFlowDataString(is1,filter);
								db.open();
								// updateJson returning 0 means no row was updated, so a row is
								// inserted instead; the same update-or-insert pattern is used for
								// every cache key.
								if (db.updateJson(params.getUsername(), flowJson,"title")==0){
									db.insertJson(params.getUsername(), flowJson,"0","title");
								}
								db.close();
								initModePopupWindow(mChooseId);
							}
						}
					}).doGet(PROJECTSUMMARY_XMLURL);
				}else {
					// If the cursor has several rows the last one wins; with no rows json stays
					// empty, getJsonFlow then fails to parse it and returns an empty list.
					String json = "";
					db.open();
					Cursor c = db.getJsonData(params.getUsername(), "title");		
					while (c.moveToNext())
					json = c.getString(c.getColumnIndex("JsonData"));	
					c.close();
					db.close();
					flows = getJsonFlow(json);
					initModePopupWindow(mChooseId);
				}
			}
		});

		mDisplay.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// The popup row position is used directly as mProjectType, which works because flows holds
		// the all-flows entry at index 0 just as the adapter does.
		mModeListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// mPage is reset for the new flow before the data is reloaded.
				mPage = 1;
				mChooseId = position;
				// 填充popWindow和title。
				mModeText.setText(flows.get(position).getFlowname());									
				//获取当前title
				currentTitle = flows.get(position).getFlowname();
				mModePopupWindow.dismiss();
				// 切换主页界面。
				mProjectType = position;
				mCheckIn.setImageResource(R.drawable.reload);
				//当piechart在显示时，点击title，用以显示列表不显示piechart
				ll_piechart.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				mNoDisplay.setVisibility(View.GONE);
				// 切换
				getProjectSummary(mProjectType);
			}
		});

		// 点击此处刷新页面。
		mCheckIn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Undoes a chart-filter title such as "xx已超时项目" before reloading the full data of
				// the current flow.
				if (!currentTitle.equals("")) {
					mModeText.setText(currentTitle);
				}
				getProjectSummary(mProjectType);
			}
		});
	}
	
	public String getFilter() {
		return filter;
	}

	/**
	 * Resets filter and fills it from the flow-code service or from the "filter" cache. The online
	 * branch fills filter only inside the completion listener, so the returned value is whatever
	 * filter holds when this method returns.
	 */
	public String getFilterTitle() {
		filter = "";
		if (NetStatus.isConnecting(mContext)) {
			String depid = params.GetJGBM();
			mnp = new MyNetProcess().setOnCompeleteListener(new OnCompeleteListener() {
				public void onComplete(boolean isSuccess, Object object) {
					try {
					if (object != null) {
					JSONArray jarray;
						// Each entry of the "MSG" array adds its flowcode plus a comma; a response
						// with no "MSG" array makes jarray null and the loop throws, which the
						// generic catch below absorbs.
						jarray = new JSONObject(object.toString()).optJSONArray("MSG");
						for (int i=0;i<jarray.length();i++){
							JSONObject j = jarray.optJSONObject(i);
							filter += j.optString("flowcode") + ",";
						}			
						db.open();
						if (db.updateJson(params.getUsername(), filter,"filter")==0){
							db.insertJson(params.getUsername(), filter,"1","filter");
						}
						db.close();
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e){
					}
				}
			})
					.doGet(FILTER_FLOWCODE_JSONURL + depid);
			Log.v("filter_json", (FILTER_FLOWCODE_JSONURL + depid));
		}else {
			// Offline, the last cached "filter" row wins, and filter stays empty if none exists.
			db.open();
			Cursor c = db.getJsonData(params.getUsername(), "filter");		
			while (c.moveToNext())
			filter = c.getString(c.getColumnIndex("JsonData"));							
			c.close();
			db.close();
		}
		return filter;
	}

	/**
	 * Rebuilds flows from the flow XML and caches the filtered list as JSON under "title"; offline
	 * it restores flows from that JSON.
	 */
	public void getTitle() {
		if (NetStatus.isConnecting(mContext)) {
			mnp = new MyNetProcess().setOnCompeleteListener(new OnCompeleteListener() {
				public void onComplete(boolean isSuccess, Object object) {
					if (object != null) {
						InputStream is = new ByteArrayInputStream(object.toString().getBytes());
						flows = getFlowDataList(is,filter);
						InputStream is1 = new ByteArrayInputStream(object.toString().getBytes());
						// the stream can only be read once
						String flowJson = getFlowDataString(is1,filter);
						db.open();
						if (db.updateJson(params.getUsername(), flowJson,"title")==0){
							db.insertJson(params.getUsername(), flowJson,"1","title");
						}
						db.close();
					}
				}
			}).doGet(PROJECTSUMMARY_XMLURL);	
		}else {
			String json = "";
			db.open();
			Cursor c = db.getJsonData(params.getUsername(), "title");		
			while (c.moveToNext())
			json = c.getString(c.getColumnIndex("JsonData"));							
			c.close();
			db.close();		
			flows = getJsonFlow(json);
			}
	}

	/**
	 * Turns the cached "title" JSON array back into FlowData objects in the same order, so indexes
	 * still match mProjectType.
	 */
	public ArrayList<FlowData> getJsonFlow(String json){
		ArrayList<FlowData> flist = new ArrayList<FlowData>();
		try {
			JSONArray jarray = new JSONArray(json);
			for (int i=0;i<jarray.length();i++){
				JSONObject j = jarray.optJSONObject(i);
				FlowData fd = new FlowData();
				// optString returns an empty string for a missing key, so the "全部流程" entry, stored
				// without a flowcode, comes back with an empty code.
				fd.setFlowcode(j.optString("flowcode"));
				fd.setFlowname(j.optString("flowname"));
				flist.add(fd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flist;
	}

	/**
	 * Requests the project list for one of the fixed TYPE_ keys. Unlike the int overload it
	 * neither shows the loading dialog nor reads or writes the cache.
	 */
	public void getProjectSummary(String type) {
		Map<String, String> param = new HashMap<String, String>();
		if (type.equals(TYPE_1)) {
			param.put("Q_flowcode_S_EQ", "WF103");
		} else if (type.equals(TYPE_2)) {
			param.put("Q_flowcode_S_EQ", "WF104");
		} else if (type.equals(TYPE_3)) {
			param.put("Q_flowcode_S_EQ", "WF105");
		}
		String user = params.GetUser();
		// The user name is placed in all three bracketed slots of the comma-separated para value,
		// e.g. "false,('u'),('u'),('u')".
		param.put("para", "false,('" + user + "'),('" + user + "'),('" + user + "')");
		Log.v("proj",type+"  "+user);
		mnp = new MyNetProcess().setOnCompeleteListener(new OnCompeleteListener() {

			public void onComplete(boolean isSuccess, Object object) {
				if (isSuccess) {
					Log.i("ProjectSummary：", object.toString());
					pmResponseBean pm = new pmResponseBean();
					// pmResponseBean.Resolve is passed filter as well; message 1 below is sent
					// even when the request failed, so the list redraws with whatever data it
					// already holds.
					pm.Resolve(false, true, object, filter);					
				}
				handler.sendEmptyMessage(1);
				mnp = null;
			}
		}).setOnErrorListener(new OnErrorListener() {
			public void onError(int ErrorCode) {
				Log.i("errorcode：", String.valueOf(ErrorCode));
			}
		});
		mnp.doPost(PROJECTSUMMARY_URL, param);
	}

	/**
	 * Loads projects for flows entry projectType. Online it posts to the summary URL and caches
	 * the all-flows reply under "flow"; offline it filters that cached reply by flow code in
	 * memory.
	 */
	public void getProjectSummary(int projectType) {
		Map<String, String> param = new HashMap<String, String>();
		String flowcode="0";
		// Index 0 keeps flowcode "0" and sends no flow filter, which marks the all-flows case for
		// both caching and the offline branch.
		if (projectType != 0) {
			param.put("Q_flowcode_S_EQ", flows.get(projectType).getFlowcode());
			flowcode = flows.get(projectType).getFlowcode();
			isStorage = false;
		}else {
			isStorage = true;
		}
		// paramMng is re-created and re-initialised here so the current user is read fresh before
		// the request.
		params = new paramMng(mContext);
		params.init();
		String user = params.GetUser();
		param.put("para", "false,('" + user + "'),('" + user + "'),('" + user + "')");
		// Offline path: uses the last cached all-flows response, and sends message 1 even when
		// there is no cache, so the list just redraws its old contents.
		if (!NetStatus.isConnecting(mContext)) {
			String json = "";
			db.open();
			Cursor c = db.getJsonData(params.getUsername(), "flow");		
			while (c.moveToNext())
			json = c.getString(c.getColumnIndex("JsonData"));							
			c.close();
			db.close();	
			Log.v("projects",json);
			 if (!json.equals("")) {
				// Flow code "0" means the cached reply is passed through unchanged.
				if (flowcode.equals("0")) {
					pmResponseBean pm = new pmResponseBean();
					pm.Resolve(false, true, json, filter);	
				}else {
					// Copies only entries of "result" whose flowcode matches, e.g. 5 cached rows
					// with 2 matching give totalCounts 2, and wraps them in the same
					// success/totalCounts/result shape as a server reply so Resolve can parse it.
					try {
						JSONObject jobject = new JSONObject(json);
						JSONArray jarray = jobject.optJSONArray("result");
						
						JSONArray jarr = new JSONArray();
						for (int n=0;n<jarray.length();n++){
							JSONObject j = jarray.optJSONObject(n);
							if (j.optString("flowcode").equals(flowcode))jarr.put(j);
						}						
						JSONObject filterjson = new JSONObject();
						filterjson.put("success", true);
						filterjson.put("totalCounts", jarr.length());
						filterjson.put("result", jarr);
						pmResponseBean pm = new pmResponseBean();
						pm.Resolve(false, true, filterjson.toString(), filter);	
					} catch (JSONException e) {
						e.printStackTrace();
					}				
				}
			}
			handler.sendEmptyMessage(1);
		}else{
		// Message 0 shows the loading dialog, unless a refresh is running, before the request
		// starts; message 1 in the listener hides it.
		handler.sendEmptyMessage(0);
		mnp = new MyNetProcess().setOnCompeleteListener(new OnCompeleteListener() {

			public void onComplete(boolean isSuccess, Object object) {
				if (isSuccess) {
					Log.i("ProjectSummary int：", object.toString());
					pmResponseBean pm = new pmResponseBean();
					pm.Resolve(false, true, object, filter);
					// Only the all-flows reply is stored, since the offline branch filters that
					// one copy for every other flow.
					if (isStorage) {
						db.open();
						if (db.updateJson(params.getUsername(), object.toString(),"flow")==0)
						db.insertJson(params.getUsername(), object.toString(),"0","flow");				
    					db.close();
					}
				}
				handler.sendEmptyMessage(1);
				mnp = null;
			}
		}).setOnErrorListener(new OnErrorListener() {
			public void onError(int ErrorCode) {
				Log.i("errorcode：", String.valueOf(ErrorCode));
			}
		});
		mnp.doPost(PROJECTSUMMARY_URL, param);}
	}

	/**
	 * isChart is set when the charts open; view holds the last chart built by getPieView.
	 */
	private boolean isChart = false;
	/**
	 * Slice colours, reused in a cycle by slice index.
	 */
	private int[] colors = { Color.BLUE, Color.GREEN, Color.MAGENTA, Color.RED };
	private GraphicalView view;

	// pie图
	public GraphicalView getPieView(String title, ArrayList<String> titles, ArrayList<Double> values) {
		// 种类
		CategorySeries series = new CategorySeries(title);
		// Labels and values are read by the same index, so values must be at least as long as
		// titles.
		for (int i = 0; i < titles.size(); i++) {
			series.add(titles.get(i), values.get(i));
		}
		// 渲染器组
		DefaultRenderer renderer = new DefaultRenderer();
		// 图例字体大小
		renderer.setLegendTextSize(40);
		// 设置是否放缩
		renderer.setZoomEnabled(true);
		renderer.setChartTitleTextSize(60);
		renderer.setChartTitle(title);
		renderer.setLabelsTextSize(40);
		// 设置标签颜色
		renderer.setLabelsColor(Color.BLACK);
		// 是否移动
		renderer.setPanEnabled(true);
		// 在pie图上显示数字
		renderer.setDisplayValues(true);
		// 点击响应
		renderer.setClickEnabled(true);
		// 定义一个内间距用于显示title
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		// One renderer per slice, e.g. a fifth slice gets colour index 4 % 4 = 0, blue again.
		for (int i = 0; i < titles.size(); i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i % colors.length]);
			r.setShowLegendItem(true);
			renderer.addSeriesRenderer(r);
		}
		// The chart is built from the series and renderer, and the last one built is also kept in
		// the view field.
		view = ChartFactory.getPieChartView(mContext, series, renderer);

		// An empty listener; callers such as the chart-opening code replace it with their own
		// slice handler.
		view.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

			}
		});
		return view;
	}

	// 获取是否为空数值
	public boolean isNull(ArrayList<Double> val) {
		// Returns true when every value is zero or the list is empty, i.e. a pie would have
		// nothing to draw.
		boolean flag = true;
		for (int i = 0; i < val.size(); i++) {
			if (val.get(i) != 0) {
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * Handles the two load messages: 0 starts a load, 1 finishes it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Loading: shows the dialog unless the load is a refresh.
			case 0:
				if (!mRefresh) {
					mDialog.show();
				}
				break;
			// Load finished: hides the dialog and progress bar, puts the list back in place of the
			// charts, restores the reload icon and redraws the adapter from the shared results.
			case 1:
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mBar.setVisibility(View.GONE);
				mDisplay.setVisibility(View.VISIBLE);
				mCheckIn.setImageResource(R.drawable.reload);
				ll_piechart.setVisibility(View.GONE);
				pAdapter.notifyDataSetChanged();
				// A normal load scrolls back to the top; a refresh keeps the current position.
				if (!mRefresh) {
					mDisplay.setSelection(0);
				}
				mRefresh = false;
				mIsAdd = false;
				mIsHaveData = true;
				break;
			}
		}
	};

	/**
	 * Rebuilds the drop-down adapter from the current flows, marking chooseId, and toggles the
	 * popup: a second call while it is showing closes it.
	 */
	private void initModePopupWindow(int chooseId) {
		ModePopAdapter adapter = new ModePopAdapter(mContext, mModeIcon, flows, chooseId);
		mModeListView.setAdapter(adapter);
		// Re-creates the popup with the constructor's settings if it is absent.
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
	 * Offers two photo sources; the request codes 0 and 1 match the item index so the activity's
	 * result handler can tell them apart.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("上传照片");
		builder.setItems(new String[] { "拍照上传", "本地上传" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					// Camera: makes sure the fixed camera directory exists, then creates an empty
					// file with a random UUID name for the camera to write into.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File dir = new File("/sdcard/RenRenForAndroid/Camera/");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The path is kept on the application object so the activity can find the
					// photo when the result comes back.
					mApplication.mImagePath = "/sdcard/RenRenForAndroid/Camera/" + UUID.randomUUID().toString();
					File file = new File(mApplication.mImagePath);
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
						}
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					mActivity.startActivityForResult(intent, 0);
					break;
				// Gallery: opens an image picker over external media.
				case 1:
					intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					mActivity.startActivityForResult(intent, 1);
					break;
				}
			}
		});
		builder.create().show();
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	public void setTitle(String title) {
		mModeText.setText(title);
	}

	/**
	 * Scrolls the list to the top each time the screen's root view is handed out.
	 */
	public View getView() {
		mDisplay.setSelection(0);
		return mProjectSummary;
	}

	/**
	 * Parses the flow XML into FlowData, putting the "全部流程" entry with no flow code first, so list
	 * index n matches popup row n. On a parse or I/O error the list comes back empty.
	 */
	public static List<FlowData> getFlowDataList(InputStream stream,String filter) {

		List<FlowData> list = new ArrayList<FlowData>();

		DocumentBuilderFactory factory = null;

		DocumentBuilder builder = null;

		Document document = null;
		factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		try {
			// External general and parameter entities are turned off before parsing; if the parser
			// rejects a feature, parsing goes on without it.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		try {
			builder = factory.newDocumentBuilder();
			document = builder.parse(stream);
			Element root = document.getDocumentElement();

			NodeList items = root.getElementsByTagName("flow");
			// The all-flows entry is added before the loop so it always sits at index 0 of a
			// parsed list.
			FlowData f = new FlowData();
			f.setFlowname("全部流程");
			list.add(f);
			for (int i = 0; i < items.getLength(); i++) {
				FlowData flow = new FlowData();
				Element item = (Element) items.item(i);
				// A flow is kept only when its flowcode attribute equals one of the filter codes;
				// String.split drops trailing empty strings, so "WF103,WF104," gives exactly two
				// codes.
				if (Arrays.asList(filter.split(",")).contains(item.getAttribute("flowcode"))) {
				flow.setFlowname(item.getAttribute("flowname"));
				flow.setFlowcode(item.getAttribute("flowcode"));
				Log.v("flowxml","flowname:"+ item.getAttribute("flowname")+"  flowcode:"+item.getAttribute("flowcode"));
				list.add(flow);
				}
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
}
	
	/**
	 * Does the same filtering as getFlowDataList but produces a JSON array string of
	 * flowname/flowcode objects for the "title" cache. It returns an empty string if parsing
	 * fails.
	 */
	public static String getFlowDataString(InputStream stream,String filter) {
	String json = "";
	DocumentBuilderFactory factory = null;

	DocumentBuilder builder = null;

	Document document = null;
	factory = DocumentBuilderFactory.newInstance();
	// 禁止解析外部实体
	try {
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (ParserConfigurationException e) {
	}
	try {
		builder = factory.newDocumentBuilder();
		document = builder.parse(stream);
		Element root = document.getDocumentElement();

		NodeList items = root.getElementsByTagName("flow");
		// The first object carries only flowname, so getJsonFlow later restores it with an empty
		// flow code, matching the entry getFlowDataList builds.
		JSONArray jsonarray = new JSONArray();
		JSONObject j = new JSONObject();
		try {
			j.put("flowname", "全部流程");
			jsonarray.put(j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < items.getLength(); i++) {
			Element item = (Element) items.item(i);
			JSONObject j1 = new JSONObject();
			try {
				if (Arrays.asList(filter.split(",")).contains(item.getAttribute("flowcode"))) {
					j1.put("flowname", item.getAttribute("flowname"));
					j1.put("flowcode", item.getAttribute("flowcode"));
					jsonarray.put(j1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The string is set only after the whole array is built, so a failed parse leaves json as
		// the initial empty string.
		json = jsonarray.toString();
	} catch (ParserConfigurationException e) {
		e.printStackTrace();
	} catch (SAXException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	Log.v("flowjson",json+"____");
	return json;
}

}
