/*
 * Backs the mode pop-up list with one name per row, taken either from a string array or from the
 * flow names of FlowData items. The FlowData constructor builds an empty adapter through the array
 * constructor and then appends the names. Each row takes the icon at its position modulo the icon
 * count and shows the check view only at chooseId.
 */
package com.ixronix.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronix.pm.R;
import com.ixronix.projectsummary.FlowData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rows of the mode pop-up: an icon and a name each, with a check mark on row chooseId. Icons
 * repeat when there are more rows than icons.
 */
public class ModePopAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mIcons;
	private List<String> mNames = new ArrayList<String>();
	private int mChooseId;

	public ModePopAdapter(Context context, int[] icons, List<FlowData> flows, int chooseId) {
		this(context, icons, new String[0], chooseId);
		for (FlowData flow : flows) {
			mNames.add(flow.getFlowname());
		}
	}

	public ModePopAdapter(Context context, int[] icons, String[] names, int chooseId) {
		mContext = context;
		mIcons = icons;
		mNames.addAll(Arrays.asList(names));
		mChooseId = chooseId;
	}

	public int getCount() {
		return mNames.size();
	}

	public Object getItem(int position) {
		return mNames.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mode_popupwindow_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.mode_pop_icon);
		name.setText(mNames.get(position));
		// The modulo makes icons repeat. With 3 icons, row 4 takes mIcons[1], since 4 % 3 is 1.
		name.setCompoundDrawablesWithIntrinsicBounds(mIcons[position % mIcons.length], 0, 0, 0);
		convertView.findViewById(R.id.mode_pop_checked)
				.setVisibility(position == mChooseId ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
