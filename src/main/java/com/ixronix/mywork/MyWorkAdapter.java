/*
 * Shows IxroNixData.mMyWorkResults in a list and reads the shared static list on every call, so
 * the rows follow whatever the list holds when the list view asks. Rows reuse
 * pmAdapter.ViewHolder, which either inflates a projectsummary_item layout or returns the holder
 * of a recycled row.
 */
package com.ixronix.mywork;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.android.BaseApplication;
import com.ixronix.IxroNixData;
import com.ixronix.projectsummary.pmAdapter;

/**
 * One row per pending task of IxroNixData.mMyWorkResults, in the project summary's row layout.
 */
public class MyWorkAdapter extends BaseAdapter {
	private BaseApplication mApplication;
	private Context mContext;
	private Activity mActivity;

	public MyWorkAdapter(BaseApplication application, Context context, Activity activity) {
		mApplication = application;
		mContext = context;
		mActivity = activity;
	}

	public int getCount() {
		return IxroNixData.mMyWorkResults.size();
	}

	public Object getItem(int position) {
		return IxroNixData.mMyWorkResults.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		pmAdapter.ViewHolder holder = pmAdapter.ViewHolder.of(mContext, convertView);
		MyWorkResult result = IxroNixData.mMyWorkResults.get(position);
		holder.name.setText(result.getflowinstname());
		holder.flowname.setText(result.getflowname());
		holder.state.setText(result.getinstprocess());
		// Joins the two times with " ~ ", so a row whose getexsttime is "a" and whose getexedtime
		// is "b" reads "a ~ b".
		holder.timeout.setText(result.getexsttime() + " ~ " + result.getexedtime());
		return holder.row;
	}
}
