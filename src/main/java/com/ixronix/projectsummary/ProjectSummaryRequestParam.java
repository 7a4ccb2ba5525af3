package com.ixronix.projectsummary;

import com.meltavex.android.RequestParam;

import java.util.HashMap;
import java.util.Map;

/**
 * The pairs of the project list request, as ProjectSummary posts them.
 */
public class ProjectSummaryRequestParam extends RequestParam {
	private String mUser;
	private String mFlowcode;

	/**
	 * @param flowcode the flow to list, or null for every flow
	 */
	public ProjectSummaryRequestParam(String user, String flowcode) {
		mUser = user;
		mFlowcode = flowcode;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("view", "TXmhzView");
		params.put("para", "false,('" + mUser + "'),('" + mUser + "'),('" + mUser + "')");
		if (mFlowcode != null) {
			params.put("Q_flowcode_S_EQ", mFlowcode);
		}
		return params;
	}
}
