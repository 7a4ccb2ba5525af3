/*
 * Orders ChartResult rows by rq text and breaks ties by flowinstid text; any other object type
 * throws ClassCastException.
 */
package com.ixronix.chart;

import java.util.Comparator;

public class ChartComparator implements Comparator{

	@Override
	public int compare(Object object1, Object object2) {
	    ChartResult chartResult1 = (ChartResult)object1;
	    ChartResult chartResult2 = (ChartResult)object2;
	    int flag=chartResult1.getRq().compareTo(chartResult2.getRq());
	    if(flag==0) return chartResult1.getFlowinstid().compareTo(chartResult2.getFlowinstid());
		return flag;
	}


}
