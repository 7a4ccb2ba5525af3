package com.ixronix.projectsummary;

import com.meltavex.android.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * A new project's fields, added through the project list's view. Every field that getParams
 * sends must be set; the server fills aid, flowinstid, flowname, fullname and czsj.
 */
public class ProjectSummaryPublishRequestParam extends RequestParam {
	private pmTotalResult mProject;

	public ProjectSummaryPublishRequestParam(pmTotalResult project) {
		mProject = project;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("view", "TXmhzView");
		params.put("ACTION", "ADD");
		params.put("flowcode", mProject.getflowcode());
		params.put("flowinstname", mProject.getflowinstname());
		params.put("instprocess", mProject.getinstprocess());
		params.put("statetext", mProject.getstatetext());
		params.put("state", mProject.getstate());
		params.put("username", mProject.getusername());
		params.put("instadminusername", mProject.getinstadminusername());
		params.put("jjcd", mProject.getjjcd());
		params.put("jjcdtext", mProject.getjjcdtext());
		params.put("timeout", String.valueOf(mProject.gettimeout()));
		return params;
	}
}
