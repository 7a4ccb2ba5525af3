package com.ixronix.projectsummary;

import java.util.List;

/**
 * The totals of the project summary, with the same tests as the pie click handlers use.
 */
public class ProjectSummaryTotalData {

	/** Projects whose timeout is not 0. */
	public static int getTotalTimeout(List<pmTotalResult> results) {
		return results.size() - getTotalNoTimeout(results);
	}

	/** Projects whose timeout is 0. */
	public static int getTotalNoTimeout(List<pmTotalResult> results) {
		int count = 0;
		for (pmTotalResult result : results) {
			if (result.gettimeout() == 0) {
				count++;
			}
		}
		return count;
	}

	/** Projects whose statetext is 已办. */
	public static int getTotalAready(List<pmTotalResult> results) {
		return countState(results, "已办");
	}

	/** Projects whose statetext is 待办. */
	public static int getTotalStandby(List<pmTotalResult> results) {
		return countState(results, "待办");
	}

	private static int countState(List<pmTotalResult> results, String statetext) {
		int count = 0;
		for (pmTotalResult result : results) {
			if (result.getstatetext().equals(statetext)) {
				count++;
			}
		}
		return count;
	}
}
