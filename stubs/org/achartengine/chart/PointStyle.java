/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine.chart;

/** The mark of a point; every point is drawn as a dot. */
public enum PointStyle {
	CIRCLE, DIAMOND
}
