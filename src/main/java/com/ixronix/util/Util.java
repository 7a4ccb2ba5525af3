package com.ixronix.util;

import com.ixronix.netstatus.MyNetProcess;

import java.util.Map;

public class Util {
	/**
	 * The list view action; the view to query travels in the params.
	 */
	public static final String LISTVIEW_URL = "http://server.example/proman/tools/listviewSQLListViewAction.do";

	/**
	 * Posts the params on the calling thread. Returns the response text, or null on failure.
	 */
	public static String GetJson(Map<String, String> params) {
		try {
			return MyNetProcess.request(LISTVIEW_URL, params);
		} catch (MyNetProcess.RequestException e) {
			return null;
		}
	}
}
