package com.meltavex.android;

import android.app.Application;

public class BaseApplication extends Application {
	/**
	 * Path of the picture being taken for upload.
	 */
	public String mImagePath;
}
