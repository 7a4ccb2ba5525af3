/*
 * Shows a department's chart data as a list whose first row is a header, fetched over HTTP
 * according to the Intent's "type" extra. For "ysr" it requests monthly income rows for a
 * department id and month, and for "ysss" it requests receivable and received totals for a
 * department id. Each request runs through MyNetProcess with a completion listener that parses the
 * "MSG" array into CloudChartData objects, appends them to the shared cList and then installs the
 * matching adapter. Both adapters read cList and shift every record down one position to make room
 * for the header.
 */
package com.ixronix.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.netstatus.MyNetProcess;
import com.ixronix.pm.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectChartTableShow extends Activity {
	private ImageView back;
	private ListView list;
	private Context context;
	private YSRAdapter ysrAdapter;
	private YSSSAdapter ysssAdapter;
	/**
	 * Shared by both fetch callbacks and both adapters. Each parse only appends, and onCreate
	 * starts at most one fetch, so the list holds a single table's rows.
	 */
	private ArrayList<CloudChartData> cList=new ArrayList<CloudChartData>();
	private TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_chart_table_show);
		// Views must be bound before setListener, which attaches the click handler to back.
		findviewByid();
		setListener();
		// Set before either fetch starts, because the adapters' getView inflates rows with this
		// context once the callback installs them.
		context =ProjectChartTableShow.this;
		Intent i=getIntent();
		String type=i.getStringExtra("type");
		// If type is neither "ysr" nor "ysss", no request is made and the title and list keep
		// their layout defaults.
		if(type.equals("ysr")){
			text.setText(i.getStringExtra("depname")+"月收入明细汇总表");
			getYSRData(i.getStringExtra("depid"),i.getStringExtra("date"));
		}else if(type.equals("ysss")){
			text.setText(i.getStringExtra("depname")+"应收实收汇总表");
			getYSSSData(i.getStringExtra("depid"));
		}
	}

	public void findviewByid() {
		back = (ImageView) findViewById(R.id.chartdetaillist_back);
		list = (ListView) findViewById(R.id.chartlist);
		text=(TextView)findViewById(R.id.chartdetaillist_mode_text);
	}

	public void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void initYSR(){
		
	}
	public void initYSSS(){
		
	}
	public void getYSRData(String id,String date){
		// The DEPID and YM query parameters are filled by plain concatenation of the department id
		// and the month string from the Intent.
		String url="http://server.example/proman_com/servlet/BaseQuestServ?ACTION=GET_BB_YSRBYID&DEPID="+id+"&YM="+date;
		MyNetProcess mnp=new MyNetProcess();
		mnp.setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			@Override
			public void onComplete(boolean isSuccess, Object object) {
				// A failed or null response leaves the list without an adapter, and a malformed
				// body only prints the JSONException.
				if(isSuccess){
					if(object!=null){
						try {
							// Rows come from the "MSG" array of the response; without it the list
							// stays empty. optString gives an empty string for a missing key, so
							// absent fields show as blank cells.
							JSONArray jarray=new JSONObject(object.toString()).getJSONArray("MSG");
							for(int i=0;i<jarray.length();i++){
								CloudChartData cd=new CloudChartData();
								JSONObject j=jarray.optJSONObject(i);
								cd.setPname(j.optString("flowinstname"));
								cd.setSskx(j.optString("i_sskx"));
								cd.setYskx(j.optString("i_yskx"));
								cd.setYm(j.optString("ym"));
								cList.add(cd);
							}
							// The adapter is attached only after every record is appended, so its
							// first layout already holds the header and all rows.
							ysrAdapter=new YSRAdapter();
							list.setAdapter(ysrAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).doGet(url);
	}
	public void getYSSSData(String id){
		String url="http://server.example/proman_com/servlet/BaseQuestServ?ACTION=GET_BB_YSSSBYID&DEPID="+id;
		MyNetProcess mnp=new MyNetProcess();
		mnp.setOnCompeleteListener(new MyNetProcess.OnCompeleteListener() {
			@Override
			public void onComplete(boolean isSuccess, Object object) {
				if(isSuccess){
					if(object!=null){
						try {
							// Same parse as the monthly request but without "ym", because this
							// table's middle column shows the receivable amount instead of a date.
							JSONArray jarray=new JSONObject(object.toString()).getJSONArray("MSG");
							for(int i=0;i<jarray.length();i++){
								CloudChartData cd=new CloudChartData();
								JSONObject j=jarray.optJSONObject(i);
								cd.setPname(j.optString("flowinstname"));
								cd.setSskx(j.optString("i_sskx"));
								cd.setYskx(j.optString("i_yskx"));
								cList.add(cd);
							}
							ysssAdapter=new YSSSAdapter();
							list.setAdapter(ysssAdapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).doGet(url);
	}


	/**
	 * Row 0 is the header, and row n shows cList entry n-1, so getCount is size()+1 and the header
	 * appears even with no records; with 3 records getCount is 4 and row 3 shows cList.get(2).
	 */
	class YSRAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return cList.size()+1;
		}
		@Override
		public Object getItem(int position) {
			return cList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v=convertView;
			YSRHolderView holder;
			// Inflates and caches the three cell views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if(v==null){
				v=LayoutInflater.from(context).inflate(R.layout.bardata_row,null);
				holder=new YSRHolderView();
				holder.pname=(TextView)v.findViewById(R.id.tv_pname);
				// The month is written into the tv_yskx cell, the middle column of the shared
				// bardata_row layout.
				holder.date=(TextView)v.findViewById(R.id.tv_yskx);
				holder.sskx=(TextView)v.findViewById(R.id.tv_sskx);
				v.setTag(holder);
			}else{
				holder=(YSRHolderView)v.getTag();
			}
			if(position==0){
				holder.pname.setTextSize(21);
				holder.date.setTextSize(21);
				holder.sskx.setTextSize(21);
				holder.pname.setText("项目名称");
				holder.date.setText("结款时间");
				holder.sskx.setText("实收账款");
			}else{
				holder.pname.setText(cList.get(position-1).getPname());
				holder.date.setText(cList.get(position-1).getYm());
				holder.sskx.setText(cList.get(position-1).getSskx());
			}
			return v;
		}
		
	}
	class YSRHolderView{
		TextView pname;
		TextView date;
		TextView sskx;
	}
	/**
	 * Same header-plus-records scheme as YSRAdapter on the same row layout, but the middle column
	 * shows the receivable amount.
	 */
	class YSSSAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return cList.size()+1;
		}
		@Override
		public Object getItem(int position) {
			return cList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v=convertView;
			YSSSHolderView holder;
			if(v==null){
				v=LayoutInflater.from(context).inflate(R.layout.bardata_row,null);
				holder=new YSSSHolderView();
				holder.pname=(TextView)v.findViewById(R.id.tv_pname);
				holder.yskx=(TextView)v.findViewById(R.id.tv_yskx);
				holder.sskx=(TextView)v.findViewById(R.id.tv_sskx);
				v.setTag(holder);
			}else{
				holder=(YSSSHolderView)v.getTag();
			}
			// Header cells get text size 21 and fixed column titles; data rows take project name,
			// receivable and received values from cList.
			if(position==0){
				holder.pname.setTextSize(21);
				holder.yskx.setTextSize(21);
				holder.sskx.setTextSize(21);
				holder.pname.setText("项目名称");
				holder.yskx.setText("应收账款");
				holder.sskx.setText("实收账款");
			}else{
				holder.pname.setText(cList.get(position-1).getPname());
				holder.yskx.setText(cList.get(position-1).getYskx());
				holder.sskx.setText(cList.get(position-1).getSskx());
			}
			return v;
		}
		
	}
	class YSSSHolderView{
		TextView pname;
		TextView yskx;
		TextView sskx;
	}
	
}
