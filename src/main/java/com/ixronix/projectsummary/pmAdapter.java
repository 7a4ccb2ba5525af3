/*
 * Backs the project summary list with IxroNixData.mpmTotalResults, offset by one. Position 0 is a
 * totals row and position n shows result n-1, so the count is the list size plus one. Two view
 * types stop the list view from recycling a totals row as a project row or the reverse, since the
 * two rows keep different holders in their tags. The totals come from ProjectSummaryTotalData over
 * the whole list, and project rows use the nested ViewHolder, which MyWorkAdapter shares.
 */
package com.ixronix.projectsummary;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.android.BaseApplication;
import com.ixronix.IxroNixData;
import com.ixronix.pm.R;

import java.util.List;

/**
 * The list of the project summary over IxroNixData.mpmTotalResults: row 0 holds the totals, and
 * one row per project follows.
 */
public class pmAdapter extends BaseAdapter {
	private static final int TYPE_TOTAL = 0;
	private static final int TYPE_ITEM = 1;

	private BaseApplication mApplication;
	private Context mContext;
	private Activity mActivity;

	public pmAdapter(BaseApplication application, Context context, Activity activity) {
		mApplication = application;
		mContext = context;
		mActivity = activity;
	}

	public int getCount() {
		// An empty list still gives 1, so the totals row shows with every count at 0.
		return IxroNixData.mpmTotalResults.size() + 1;
	}

	public Object getItem(int position) {
		// Returns null for the totals row. Position 3 returns the result at index 2.
		return position == 0 ? null : IxroNixData.mpmTotalResults.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType can return, which are 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_TOTAL : TYPE_ITEM;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		List<pmTotalResult> results = IxroNixData.mpmTotalResults;
		if (position == 0) {
			ProjectSummaryViewTotalHolder holder;
			// A non-null convertView here is always a totals row, because getItemViewType gives
			// position 0 a type of its own.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.projectsummary_total, null);
				holder = new ProjectSummaryViewTotalHolder();
				holder.totalCount = (TextView) convertView.findViewById(R.id.projectsummary_total_count);
				holder.notimeout = (TextView) convertView.findViewById(R.id.projectsummary_total_notimeout);
				holder.timeout = (TextView) convertView.findViewById(R.id.projectsummary_total_timeout);
				holder.aready = (TextView) convertView.findViewById(R.id.projectsummary_total_aready);
				holder.standby = (TextView) convertView.findViewById(R.id.projectsummary_total_standy);
				convertView.setTag(holder);
			} else {
				holder = (ProjectSummaryViewTotalHolder) convertView.getTag();
			}
			holder.totalCount.setText("项目总数：" + results.size());
			holder.notimeout.setText("未超时：" + ProjectSummaryTotalData.getTotalNoTimeout(results));
			// getTotalTimeout is the list size minus the count of timeouts equal to 0. For
			// example, 10 projects with 4 at 0 show 已超时：6.
			holder.timeout.setText("已超时：" + ProjectSummaryTotalData.getTotalTimeout(results));
			holder.aready.setText("已办：" + ProjectSummaryTotalData.getTotalAready(results));
			holder.standby.setText("待办：" + ProjectSummaryTotalData.getTotalStandby(results));
			return convertView;
		}
		ViewHolder holder = ViewHolder.of(mContext, convertView);
		pmTotalResult result = results.get(position - 1);
		holder.name.setText(result.getflowinstname());
		holder.flowname.setText(result.getflowname());
		holder.state.setText(result.getstatetext());
		// Any non-zero timeout, negative ones included, shows 已超时.
		holder.timeout.setText(result.gettimeout() != 0 ? "已超时" : "未超时");
		return holder.row;
	}

	/**
	 * The views of a projectsummary_item row, kept as the row's tag.
	 */
	public static class ViewHolder {
		public View row;
		public TextView name;
		public TextView flowname;
		public TextView state;
		public TextView timeout;

		/**
		 * Returns the holder of a recycled row, or inflates a new row.
		 */
		public static ViewHolder of(Context context, View convertView) {
			// The tag is a ViewHolder as long as the row was made by this method.
			if (convertView != null) {
				return (ViewHolder) convertView.getTag();
			}
			ViewHolder holder = new ViewHolder();
			holder.row = LayoutInflater.from(context).inflate(R.layout.projectsummary_item, null);
			holder.name = (TextView) holder.row.findViewById(R.id.projectsummary_item_name);
			holder.flowname = (TextView) holder.row.findViewById(R.id.projectsummary_item_flowname);
			holder.state = (TextView) holder.row.findViewById(R.id.projectsummary_item_state);
			holder.timeout = (TextView) holder.row.findViewById(R.id.projectsummary_item_timeout);
			// Storing the holder in the tag lets the next call for this recycled row skip the
			// findViewById lookups.
			holder.row.setTag(holder);
			return holder;
		}
	}
}
