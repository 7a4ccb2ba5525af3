package com.ixronix.projectsummary;

import com.meltavex.android.ResponseBean;

/**
 * Parses the project list into IxroNixData.mpmTotalResults; a failed request leaves it as it was.
 */
public class ProjectSummaryResponseBean extends ResponseBean {

	public ProjectSummaryResponseBean(String response) {
		super(response);
		if (response != null) {
			new pmResponseBean().Resolve(false, true, response);
		}
	}
}
