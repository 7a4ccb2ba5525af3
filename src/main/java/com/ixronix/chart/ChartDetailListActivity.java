/*
 * Lists the ChartResult rows for one iqy and rq passed in the launching Intent. onCreate inflates
 * the layout, binds the views, loads the rows and installs an adapter, then wires the back image
 * to finish the activity. Each list row shows only the row's izm text.
 */
package com.ixronix.chart;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.pm.R;

import java.util.ArrayList;
import java.util.List;

public class ChartDetailListActivity extends ListActivity {

	ListActivity listActivity;
	List<ChartResult> list = new ArrayList<ChartResult>();
	TextView title;
	ImageView backImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chartdetaillist);
		// Must run before initData(), which writes to title and calls setListAdapter through
		// listActivity; both stay null until this call.
		findViewById();
		initData();
		setListener();
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		// Both extras must be present, because a missing key or missing extras makes this line
		// throw NullPointerException.
		String iqy = bundle.getString("iqy").toString();
		String rq = bundle.getString("rq").toString();
		title.setText(iqy+":"+rq+"明细数据");
		ChartUtil chartUtil = new ChartUtil(iqy);
		// Replaces the empty initial list with the rows that ChartUtil.getMonthList returns for
		// rq; the adapter reads this field on every call.
		list = chartUtil.getMonthList(rq);
		listActivity.setListAdapter(new ListBaseAdapter());
	}

	private void setListener() {
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * A no-argument overload of Activity.findViewById(int); the calls with ids inside it resolve
	 * to the Activity method.
	 */
	private void findViewById() {
		listActivity = this;
		title = (TextView) findViewById(R.id.chartdetaillist_mode_text);
		backImageView = (ImageView) findViewById(R.id.chartdetaillist_back);
	}

	class ListBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row is reused only if it carries a ViewHolder tag; otherwise a new row is
			// inflated and tagged.
			if (view != null && view.getTag() != null) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.chartdetaillist_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.izmTextView = (TextView) view
						.findViewById(R.id.chartdetaillist_item_tv_izm);
				view.setTag(viewHolder);
			}
			ChartResult chartResult = list.get(position);
			viewHolder.izmTextView.setText(chartResult.getIzm());
			return view;
		}
	}

	class ViewHolder {
		TextView izmTextView;
		TextView datetTextView;
		TextView fdscTextView;
		TextView isftfTextView;
		TextView itdsjTextView;
	}
}
