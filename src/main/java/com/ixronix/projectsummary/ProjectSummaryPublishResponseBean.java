package com.ixronix.projectsummary;

import com.meltavex.android.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a publish: success is true once the project was added.
 */
public class ProjectSummaryPublishResponseBean extends ResponseBean {
	public boolean success = false;

	public ProjectSummaryPublishResponseBean(String response) {
		super(response);
		try {
			success = response != null && new JSONObject(response).optBoolean("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
