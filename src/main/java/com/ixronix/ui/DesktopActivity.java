/*
 * Main screen that stacks a Desktop menu view and a content view in a FlipperLayout and hands a
 * content view to the layout when the menu reports a choice. Flow names for the chart menu come
 * from a JSON array cached in MyDB under the user's name and the key "title". onResume reloads
 * data for whichever content view is shown. The back key either opens the menu or asks before
 * ending the process.
 */
package com.ixronix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltavex.android.BaseApplication;
import com.ixronix.chart.CloudChart;
import com.ixronix.chart.LineChart;
import com.ixronix.db.MyDB;
import com.ixronix.desktop.Desktop;
import com.ixronix.login.paramMng;
import com.ixronix.mywork.MyWork;
import com.ixronix.projectsummary.FlowData;
import com.ixronix.projectsummary.ProjectSummary;
import com.ixronix.ui.base.FlipperLayout;
import com.ixronix.util.View_Util;
import com.ixronix.version.versionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesktopActivity extends Activity implements FlipperLayout.OnOpenListener{
	private BaseApplication mApplication;
	private FlipperLayout mRoot;
	private Desktop mDesktop;
	private ProjectSummary mProjectSummary;
	private MyWork mMyWork;
	private LineChart mLineChart;
	private CloudChart mCloudChart;
	private versionManager version;
	
	private ArrayList<FlowData> flist=new ArrayList<FlowData>();
	private MyDB db;
	private paramMng params;
	private Context context;
	String  filepath=Environment.getExternalStorageDirectory()+"/proman/.temp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// params must be initialised before gettitle reads the user name from it.
		params=new paramMng(context);
		params.init();
		db=new MyDB(context);
		
		
		mApplication = (BaseApplication) this.getApplication();
		mRoot = new FlipperLayout(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mRoot.setLayoutParams(layoutParams);
		mDesktop = new Desktop(mApplication,this);
		mProjectSummary = new ProjectSummary(mApplication,this,this);
		mMyWork = new MyWork(mApplication,this,this);
		mLineChart=new LineChart(mApplication,this,this);
		mCloudChart=new CloudChart(mApplication,this,this);
		// Child 0 is the Desktop view and child 1 starts as the ProjectSummary view; onResume
		// compares child 1 with each content view to decide what to reload.
		mRoot.addView(mDesktop.getView(),layoutParams);
		mRoot.addView(mProjectSummary.getView(),layoutParams);
		setContentView(mRoot);
		
		version= new versionManager(context);
		version.versionCheck();
		
		setListener();
		gettitle();
         
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		if(mRoot.getChildAt(1)==mProjectSummary.getView()){
			mProjectSummary.getProjectSummary("TYPE_ALL");
			mProjectSummary.setTitle("全部流程");
		}else if(mRoot.getChildAt(1)==mMyWork.getView()){
			mMyWork.getMyWork("TYPE_ALL");
		}else if(mRoot.getChildAt(1)==mLineChart.getView()){
			
			mLineChart.getView();
			
		}
	
	}
	
	private void setListener(){
		
		
		// This activity is the shared open callback for all four content views, while Desktop
		// reports menu choices through onChangeView instead.
		mProjectSummary.setOnOpenListener(this);
		mMyWork.setOnOpenListener(this);
		mLineChart.setOnOpenListener(this);
		mCloudChart.setOnOpenListener(this);
		mDesktop.setOnChangeViewListener(new Desktop.onChangeViewListener() {
			
			@Override
			public void onChangeView(int currentID) {
				
				switch (currentID) {
				case View_Util.PROJECT_SUMMARY:
					mRoot.close(mProjectSummary.getView());
					break;
				case View_Util.MY_WORK:
					mRoot.close(mMyWork.getView());
					break;
				case View_Util.PROJECT_CHART:
					// flist is reloaded on every chart request, so the dialog lists the current
					// cache; an empty or unparsable cache gives an empty dialog.
					gettitle();
					String[] items = new String[flist.size()];
			          for(int i=0;i<flist.size();i++)
			          {
			        	  // Item i shows flist entry i, so the index which in onClick maps back to
			        	  // the same FlowData; a cache of [{"flowcode":"WF105","flowname":"A"}]
			        	  // shows "A统计", and picking it passes the line chart view to mRoot.close.
			        	  items[i]=flist.get(i).getFlowname()+"统计";
			          }
			          
			          new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only WF105 and WF108 have charts; any other flowcode just shows a
							// toast.
							if(flist.get(which).getFlowcode().equals("WF105"))
							{
								mRoot.close(mLineChart.getView());
							}else if(flist.get(which).getFlowcode().equals("WF108"))
							{
								mRoot.close(mCloudChart.getView());
							}else{
								
								Toast.makeText(context, "对不起，暂时没有此流程统计", Toast.LENGTH_SHORT).show();
							}
						}
					}).show();
			          
			          
			         
					break;
				default:
					Toast.makeText(mApplication, "暂时无法提供此功能", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}
	/**
	 * If several cached rows match, the last one read wins; with none, json stays "", which
	 * JSONArray rejects, so flist becomes empty.
	 */
	public void gettitle(){
		String json="";
		// The database is opened only for this read and closed again once the cursor is closed.
		db.open();
		
		Cursor c=db.getJsonData(params.getUsername(), "title");
		while (c.moveToNext()) {
			
			json=c.getString(c.getColumnIndex("JsonData"));
			
		}
		c.close();
		db.close();
		flist=getJsonFlow(json);
		
	}
	/**
	 * optString gives "" for a missing key, so entries without flowcode or flowname still appear.
	 * A JSONException can only come from parsing the array itself, so the list returned is then
	 * empty.
	 */
	public ArrayList<FlowData> getJsonFlow(String str)
	{
		FlowData fd;
		ArrayList<FlowData> flist=new ArrayList<FlowData>();
		try {
			JSONArray jarray=new JSONArray(str);
			for(int i=0;i<jarray.length();i++)
			{
				JSONObject j=jarray.optJSONObject(i);
				fd=new FlowData();
				fd.setFlowcode(j.optString("flowcode"));
				fd.setFlowname(j.optString("flowname"));
				flist.add(fd);
				
			}
			
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return flist;
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is always consumed: while the screen covers the menu it opens the menu, otherwise it
		// asks before quitting.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if(mRoot.getScreenState()==FlipperLayout.SCREEN_STATE_CLOSE){
				mRoot.open();
			}
			else{
				dialog();
			}
			flag =true;
		}else{
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * Confirming finishes the activity and then ends the whole process; cancelling only closes the
	 * dialog.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出吗?"); 
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 
				DesktopActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				
			} 
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	/**
	 * Callback that setListener registers with each of the four content views.
	 */
	@Override
	public void open() {
		// Acts only while the screen covers the menu, the same condition the back key checks.
		if(mRoot.getScreenState()==FlipperLayout.SCREEN_STATE_CLOSE){
			mRoot.open();
		}
		
	}
}
