/*
 * Groups five TextView references for a totals display, with no behaviour of its own.
 */
package com.ixronix.projectsummary;

import android.widget.TextView;

public class ProjectSummaryViewTotalHolder {
	public TextView totalCount;
	public TextView notimeout;
	public TextView timeout;
	public TextView aready;
	public TextView standby;
}
