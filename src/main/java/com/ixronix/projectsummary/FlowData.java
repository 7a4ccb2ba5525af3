package com.ixronix.projectsummary;

/**
 * One flow of flow.xml: its code and its name.
 */
public class FlowData {
	private String flowcode;
	private String flowname;

	public String getFlowcode() {
		return flowcode;
	}

	public void setFlowcode(String flowcode) {
		this.flowcode = flowcode;
	}

	public String getFlowname() {
		return flowname;
	}

	public void setFlowname(String flowname) {
		this.flowname = flowname;
	}
}
