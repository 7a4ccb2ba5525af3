/*
 * Builds the "my work" screen. It loads three things: the flow codes the user may see (filter),
 * the flow names for the mode popup (flows), and the pending task list. When the device is online
 * each comes from the network and is written back to MyDB under the user's name with the keys
 * "filter", "title" and "myflow"; offline, the stored JSON is read instead. Picking a popup entry
 * queries tasks for that flow, where position 0 is the all-flows entry. The handler shows the
 * loading dialog on message 0 and refreshes the list on message 1.
 */
package com.ixronix.mywork;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.android.BaseApplication;
import com.ixronix.db.MyDB;
import com.ixronix.login.paramMng;
import com.ixronix.netstatus.MyNetProcess;
import com.ixronix.netstatus.NetStatus;
import com.ixronix.pm.R;
import com.ixronix.projectsummary.FlowData;
import com.ixronix.ui.base.FlipperLayout;
import com.ixronix.ui.base.LoadingDialog;
import com.ixronix.ui.base.ModePopAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MyWork{
	private Context mContext;
	private BaseApplication mApplication;
	private static final String TYPE_1 = "TYPE_1";
	private static final String TYPE_2 = "TYPE_2";
	private static final String TYPE_ALL = "TYPE_ALL";
	private static final String TYPE_BLOG = "20,22";
	private static final String TYPE_SHARE = "21,23,32,33,36";
	private static final String TYPE_PHOTO = "30,31";
	private static final String TYPE_PLACE = null;

	private LoadingDialog mDialog;
	private View mMyWork;
	private ImageView mFlip;
	private RelativeLayout mModeLayout;
	private TextView mModeText;
	private ImageView mStatus;
	private ImageView mCamera;
	private ImageView mCheckIn;
	private ListView mDisplay;
	private RelativeLayout mNoDisplay;
	private ProgressBar mBar;

	private PopupWindow mModePopupWindow;
	private View mModeView;
	private ListView mModeListView;
	/**
	 * Single icon array handed to ModePopAdapter, together with flows and the selected index, each
	 * time the mode popup is rebuilt.
	 */
	private int[] mModeIcon = { R.drawable.v5_0_1_newsfeed_popupwindow_type_all_background};

	private String mMyWorkType = TYPE_ALL;
	private boolean mRefresh = false;
	/**
	 * Reset to 1 whenever a flow is picked from the mode list.
	 */
	private int mPage = 1;
	private boolean mIsAdd = false;
	private boolean mIsHaveData = false;
	/**
	 * mChooseId and workType both hold the picked mode list position. Position 0 is the leading
	 * all-flows entry that getFlowDataList and getFlowDataString add, and any other position
	 * indexes flows directly.
	 */
	private int mChooseId = 0;
	private int workType = 0;
	private Activity mActivity;
	/**
	 * Comma-separated flowcodes with a trailing comma, e.g. "A,B,". String.split drops the
	 * trailing empty piece, so the membership checks compare against ["A","B"]. The same value is
	 * also passed to Resolve with each task response.
	 */
	private String filter="";

	private MyWorkAdapter mAdapter;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	paramMng params;
	MyNetProcess mnp;
	/**
	 * Current mode list entries, replaced by getTitle or by a tap on the mode layout. They are
	 * read by index in getMyWork(int) and in the item click listener.
	 */
	private List<FlowData> flows;
	private MyDB   db;
	
	private String filepath=Environment
			.getExternalStorageDirectory() + "/proman/.temp";
	/**
	 * Set by getMyWork(int): true only for type 0, so only the unfiltered task list is stored
	 * under "myflow".
	 */
	private boolean isStorage=false;
	/**
	 * Views are looked up before listeners are attached. The adapter is set before any load
	 * because handler message 1 calls notifyDataSetChanged on it. getFilterTitle runs before
	 * getTitle and getMyWork since both read filter. The first getMyWork uses type 0, which never
	 * indexes flows, so the still-empty list is not read.
	 */
	public MyWork(BaseApplication application, Context context, Activity activity) {
		this.mApplication = application;
		this.mContext = context;
		params = new paramMng(mContext);
		params.init();
		db=new MyDB(context);
		this.mActivity = activity;
		flows = new ArrayList<FlowData>();
		mDialog = new LoadingDialog(mContext,R.style.dialog);
		mMyWork = LayoutInflater.from(mContext).inflate(R.layout.mywork, null);
		mModeView = LayoutInflater.from(context).inflate(R.layout.mode_popupwindow, null);
		mModePopupWindow = new PopupWindow(mModeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// An empty background drawable lets the focusable popup be dismissed by touches outside it
		// and by the back key.
		mModePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mModePopupWindow.setAnimationStyle(R.style.ModePopupAnimation);
		findViewById();
		setListener();
		mAdapter = new MyWorkAdapter(mApplication, context, mActivity);	
		mDisplay.setAdapter(mAdapter);		
		getFilterTitle();
		getMyWork(workType);
		getTitle();
	}

	/**
	 * Only mModeListView comes from the popup view; every other view comes from the main layout.
	 */
	private void findViewById() {
		mFlip = (ImageView) mMyWork.findViewById(R.id.projectsummary_flip);
		mModeLayout = (RelativeLayout) mMyWork.findViewById(R.id.projectsummary_mode_layout);
		mModeText = (TextView) mMyWork.findViewById(R.id.projectsummary_mode_text);
		mCheckIn = (ImageView) mMyWork.findViewById(R.id.projectsummary_checkin);
		mDisplay = (ListView) mMyWork.findViewById(R.id.projectsummary_display);
		mNoDisplay = (RelativeLayout) mMyWork.findViewById(R.id.projectsummary_nodisplay);
		mBar = (ProgressBar) mMyWork.findViewById(R.id.projectsummary_progressbar);
		mModeListView = (ListView) mModeView.findViewById(R.id.mode_pop_list);
	}

	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});

		
		mModeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, the list comes from the JSON stored under "title". If several rows
				// match, the loop keeps the last row's JsonData. With no row, json stays "",
				// JSONArray rejects it, and getJsonFlow returns an empty list.
				if (!NetStatus.isConnecting(mContext)) {
					String json = "";
					db.open();
					Cursor c = db.getJsonData(params.getUsername(), "title");
					while (c.moveToNext()) {
						json = c.getString(c.getColumnIndex("JsonData"));
					}
					c.close();
					db.close();
					flows = getJsonFlow(json);
					initModePopupWindow(mChooseId);
				} else{
						mnp = new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
							
							@Override
							public void onComplete(boolean isSuccess, Object object) {
								// The same flow XML is parsed twice: once into flows for the
								// popup, and once into JSON for the cache, which getJsonFlow later
								// reads back into the same shape. The popup is opened even when
								// object is null, listing whatever flows already holds.
								if(object!=null){
								InputStream is=new ByteArrayInputStream(object.toString().getBytes());
								flows = getFlowDataList(is,filter);								
								InputStream is1=new ByteArrayInputStream(object.toString().getBytes());	
								// the stream can only be read once
								String flowJson = getFlowDataString(is1,filter);
								db.open();
								// A return of 0 from updateJson is taken to mean no row exists yet
								// for this user and key, so one is inserted; otherwise the
								// existing row was overwritten.
								if(db.updateJson(params.getUsername(), flowJson, "title")==0){
									db.insertJson(params.getUsername(), 
											flowJson, "0", "title");
								}
								db.close();}
								initModePopupWindow(mChooseId);
								
							}
						}).doGet("http://dev.worksite.example/proman/js/proman/flow.xml");						
					
				}
			}
		});

		mDisplay.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		mModeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup position serves both as the highlight for the next popup build and as
				// the flow index for the query. The empty-state view is hidden before loading
				// starts.
				mPage = 1;
				mChooseId = position;
				mModeText.setText(flows.get(position).getFlowname());
				mModePopupWindow.dismiss();
				workType=position;
				mDisplay.setVisibility(View.VISIBLE);
				mNoDisplay.setVisibility(View.GONE);
				getMyWork(workType);
			}
		});
		
		mCheckIn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-runs the task query for the flow currently selected in the mode list.
				getMyWork(workType);	
			}
		});
	}
	/**
	 * 流程名DB
	 */
	public void getTitle(){
		// Loads flows the same way as the mode layout click, but without opening the popup, so the
		// list is ready before the first tap.
		if (!NetStatus.isConnecting(mContext)) {
			String json = "";
			db.open();
			Cursor c = db.getJsonData(params.getUsername(), "title");
			while (c.moveToNext()) {
				json = c.getString(c.getColumnIndex("JsonData"));
			}
			c.close();
			db.close();
			flows = getJsonFlow(json);
		} else{
			mnp = new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
				
				@Override
				public void onComplete(boolean isSuccess, Object object) {
					if(object!=null){
					InputStream is=new ByteArrayInputStream(object.toString().getBytes());
					flows = getFlowDataList(is,filter);									
					InputStream is1=new ByteArrayInputStream(object.toString().getBytes());										
					// the stream can only be read once
					String flowJson = getFlowDataString(is1,filter);
					db.open();
					if(db.updateJson(params.getUsername(),flowJson, "title")==0){								
						db.insertJson(params.getUsername(), 
								flowJson, "1",  "title");
					}
					db.close();}
					
				}
			}).doGet("http://dev.worksite.example/proman/js/proman/flow.xml");						
		
    }	
	
	}
	/**
	 * json to list
	 */
	public ArrayList<FlowData> getJsonFlow(String json){
        ArrayList<FlowData> flist=new ArrayList<FlowData>();
        try {
                JSONArray jarray=new JSONArray(json);
                for(int i=0;i<jarray.length();i++){
                        JSONObject j=jarray.optJSONObject(i);
                        FlowData fd=new FlowData();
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
	 * 用户流程权限
	 */
	public String getFilterTitle(){
		// Cleared before either branch so codes appended by the online callback do not pile up
		// across calls.
		filter="";
		if (!NetStatus.isConnecting(mContext)) {
			db.open();
			Cursor c = db.getJsonData(params.getUsername(), "filter");
			while (c.moveToNext()) {
				filter = c.getString(c.getColumnIndex("JsonData"));
			}
			c.close();
			db.close();
		} else{
			
			String depid = params.GetJGBM();
			mnp = new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
				
				@Override
				public void onComplete(boolean isSuccess, Object object) {
					if(object!=null){
						Log.v("mywork",object.toString());
					try {
						// Expects a JSON object whose "MSG" array items carry "flowcode"; two
						// items yield "A,B,". If "MSG" is absent, jarray is null and the resulting
						// exception reaches the last catch, so nothing is stored.
						JSONArray jarray = new JSONObject(object.toString()).optJSONArray("MSG");
						for(int i=0;i<jarray.length();i++){
							JSONObject j=jarray.optJSONObject(i);							
							filter+=j.optString("flowcode")+",";
						}	
						db.open();
						if (db.updateJson(params.getUsername(),filter, "filter") == 0) {
							db.insertJson(params.getUsername(), filter, "1", "filter");
						}
						db.close();
					} catch (JSONException e) {
						e.printStackTrace();
					}catch(Exception ex){}
					}
				}
			}).doGet("http://dev.worksite.example/proman_com/servlet/BaseQuestServ?ACTION=GET_FLOWCODE&DEPID=" + depid);
			Log.v("filter_json", "http://dev.worksite.example/proman_com/servlet/BaseQuestServ?ACTION=GET_FLOWCODE&DEPID=" + depid);
		}
		// Online, this returns whatever filter holds when doGet returns; the callback fills the
		// field for later readers.
		return filter;
	}
	/**
	 * 待办工作流程xml
	 */
	public void getMyWork(String type){
		String user = this.params.GetUser();
		mnp = new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			
			@Override
			public void onComplete(boolean isSuccess, Object object) {
				// The task response and filter are handed to Resolve. Message 1 is sent whether or
				// not the request succeeded, so the loading dialog always closes.
				if(isSuccess){
					Log.i("MyWork：", object.toString());									
					MyWorkResponseBean pm = new MyWorkResponseBean();
					pm.Resolve(false, true, object, filter);
				}
				handler.sendEmptyMessage(1);
				mnp = null;
			}
		}).setOnErrorListener(new MyNetProcess.OnErrorListener() {
			
			@Override
			public void onError(int ErrorCode) {
				Log.i("errorcode：", String.valueOf(ErrorCode));
				
			}
		});
		mnp.doGet("http://dev.worksite.example/proman/servlet/StockServet?ACTION=LISTTASK&USERCODE="+user);
		
		
	}
	/**
	 * 待办工作
	 */
	public void getMyWork(int type){
		// Parameters are re-read on every call so the current user code goes into the request.
		params = new paramMng(mContext);
		params.init();
		String name = params.GetUser();
		if(type!=0)isStorage=false;
		else isStorage=true;
		// Shows the loading dialog first. The offline branch and every online onComplete then send
		// message 1 to close it.
		handler.sendEmptyMessage(0);				
		if(!NetStatus.isConnecting(mContext)){
			String json = "";
			db.open();
			// Offline, the stored "myflow" entry is used whichever type was chosen, since only the
			// unfiltered list is ever stored.
			Cursor c = db.getJsonData(this.params.getUsername(), "myflow");
			while (c.moveToNext()) {
				json = c.getString(c.getColumnIndex("JsonData"));
			}
			c.close();
			db.close();
			MyWorkResponseBean pm = new MyWorkResponseBean();
			pm.Resolve(false, true, json, filter);
			handler.sendEmptyMessage(1);
		}else{
			mnp = new MyNetProcess().setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
				
				@Override
				public void onComplete(boolean isSuccess, Object object) {
					if(isSuccess){
						Log.i("MyWork：", object.toString()+"___");									
						MyWorkResponseBean pm = new MyWorkResponseBean();
						pm.Resolve(false, true, object, filter);
						if (isStorage) {
							db.open();
							if (db.updateJson(params.getUsername(), object.toString(), "myflow") == 0) {
								db.insertJson(params.getUsername(), object.toString(), "0", "myflow");
							}
							db.close();
						}
					}handler.sendEmptyMessage(1);
					mnp = null;
				}
			}).setOnErrorListener(new MyNetProcess.OnErrorListener() {
				
				@Override
				public void onError(int ErrorCode) {
					Log.i("errorcode：", String.valueOf(ErrorCode));
				}
			});	
			// A non-zero type adds that flow's code as FLOWCODE. For example, position 2 sends
			// flows.get(2).getFlowcode(), the second permitted flow after the all-flows entry.
			if(type!=0)
				mnp.doGet("http://dev.worksite.example/proman/servlet/StockServet?ACTION=LISTTASK&USERCODE="+name+"&FLOWCODE="+flows.get(type).getFlowcode());
			else
				mnp.doGet("http://dev.worksite.example/proman/servlet/StockServet?ACTION=LISTTASK&USERCODE="+name);
		}		
	}
	/**
	* mode_popupwindow
	*/
	private void initModePopupWindow(int chooseId) {
		// The adapter is rebuilt from the current flows on each call so the highlight follows
		// chooseId. The call toggles the popup: a showing popup is dismissed, and a hidden one
		// drops down under the mode layout.
		ModePopAdapter adapter = new ModePopAdapter(mContext, mModeIcon, flows, chooseId);
		mModeListView.setAdapter(adapter);		
		if (mModePopupWindow == null) {
			mModePopupWindow = new PopupWindow(mModeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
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
	 * 上传图片dialog
	 */
	private void dialog() {
		// Offers camera capture or gallery pick. Results return to the activity's onActivityResult
		// with request code 0 for the camera and 1 for the gallery.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("上传照片");
		builder.setItems(new String[] { "拍照上传", "本地上传" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File dir = new File("/sdcard/RenRenForAndroid/Camera/");
					if(!dir.exists()) {
						dir.mkdirs();
					}
					// A random UUID file name keeps each shot separate. The path is kept on the
					// application object so it outlives this call, and the camera writes into that
					// file through EXTRA_OUTPUT.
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
				case 1:
					Intent intent2 = new Intent(Intent.ACTION_PICK, null);
					intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					mActivity.startActivityForResult(intent2, 1);
					break;
				}
			}
		});
		builder.create().show();
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) { this.mOnOpenListener = onOpenListener; }
	public View getView() {
		// Scrolls back to the first row each time the view is handed out.
		mDisplay.setSelection(0);
		return mMyWork;
	}
	
	/**
	 * 填充数据
	 */
	Handler handler = new Handler() {
		// Built with the no-argument constructor, so it runs on the looper of the thread that
		// creates this object. Network callbacks only send message numbers here, and the view
		// updates happen in this method. Message 1 also clears the refresh and add flags and marks
		// data as present.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (!mRefresh) {
					mDialog.show();					
				}
				break;
			case 1:				
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mBar.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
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
	 * 流程名xml
	 */
	public static List<FlowData> getFlowDataList(InputStream stream,String filter) {
		List<FlowData> list = new ArrayList<FlowData>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);			
			NodeList items = document.getDocumentElement().getElementsByTagName(
					"flow");
			// The all-flows entry has no flowcode, which is why mode position 0 means an
			// unfiltered query. After it, only flow elements whose flowcode is in filter are
			// added, in document order. With an empty filter, split yields [""], so only elements
			// without a flowcode attribute (getAttribute returns "") pass.
			FlowData f=new FlowData();
			f.setFlowname("全部流程");
			list.add(f);
			for (int i = 0; i < items.getLength(); i++) {
				FlowData flow = new FlowData();
				Element item = (Element) items.item(i);
				if(Arrays.asList(filter.split(",")).contains(item.getAttribute("flowcode"))){
				flow.setFlowname(item.getAttribute("flowname"));
				flow.setFlowcode(item.getAttribute("flowcode"));
				Log.v("flowxml", "flowname:"+item.getAttribute("flowname")+"  flowcode:"+item.getAttribute("flowcode"));
				list.add(flow);
				}
			}
			return list;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when parsing fails, before the all-flows entry is added, so the list
		// returned here is empty.
		return list;
	}

	/*
	 * 流程名转成json
	 */
	public static String getFlowDataString(InputStream stream,String filter) {
		// Mirrors getFlowDataList but builds a JSON array string of flowname/flowcode objects; the
		// leading entry carries only flowname. If parsing fails, the empty string is returned.
		String json = "";
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(stream);			
			NodeList items = document.getDocumentElement().getElementsByTagName("flow");
			JSONArray jsonarray = new JSONArray();
			JSONObject j = new JSONObject();
			try {
				j.put("flowname", "全部流程");					
				jsonarray.put(j);
			} catch (JSONException e1) {
				e1.printStackTrace();				
			}			
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				JSONObject j1 = new JSONObject();
				try {
					if(Arrays.asList(filter.split(",")).contains(item.getAttribute("flowcode"))){
						j1.put("flowname", item.getAttribute("flowname"));
						j1.put("flowcode", item.getAttribute("flowcode"));
						jsonarray.put(j1);					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}				
			json = jsonarray.toString();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v("flowjson", json+"____");
		return json;
	}
}
