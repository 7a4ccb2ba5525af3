package com.ixronix.ui.base;

import android.app.Dialog;
import android.content.Context;

import com.ixronix.pm.R;

/**
 * A dialog that shows a spinner while a screen loads.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progress);
	}
}
