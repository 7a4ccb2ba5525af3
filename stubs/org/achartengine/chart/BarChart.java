/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.chart;

public class BarChart {
	/** How the bars of several series stand; only side by side is drawn. */
	public enum Type {
		DEFAULT
	}
}
