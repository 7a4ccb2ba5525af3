/*
 * Inflates the desktop menu layout and fills its list from a string array resource, one row per
 * entry. A click passes the row's position to the listener set through setOnChangeViewListener,
 * and clicks that come before a listener is set are dropped. getView returns the inflated view for
 * the caller to place.
 */
package com.ixronix.desktop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltavex.android.BaseApplication;
import com.ixronix.pm.R;

/**
 * The desktop menu. Its entries follow View_Util's order, so a row's position is its View_Util
 * number.
 */
public class Desktop {
	private View mDesktop;
	private onChangeViewListener mOnChangeViewListener;

	public interface onChangeViewListener {
		void onChangeView(int currentID);
	}

	public Desktop(BaseApplication application, Activity activity) {
		mDesktop = LayoutInflater.from(activity).inflate(R.layout.desktop, null);
		ListView list = (ListView) mDesktop.findViewById(R.id.desktop_list);
		list.setAdapter(new ArrayAdapter<String>(activity, R.layout.desktop_list_child,
				R.id.desktop_list_child_name,
				activity.getResources().getStringArray(R.array.desktop_list_item_common_strings)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnChangeViewListener != null) {
					// The position is the 0-based row index, so the third entry of the string
					// array gives 2.
					mOnChangeViewListener.onChangeView(position);
				}
			}
		});
	}

	public View getView() {
		return mDesktop;
	}

	public void setOnChangeViewListener(onChangeViewListener onChangeViewListener) {
		mOnChangeViewListener = onChangeViewListener;
	}
}
