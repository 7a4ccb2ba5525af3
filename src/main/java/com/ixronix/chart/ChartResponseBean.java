/*
 * Turns a JSON response into ChartResult rows in IxroNixData.mChartResults. The response's
 * "result" field holds an array of row objects, and a row is kept only when its itdsj is non-empty
 * and not the text "null". Each kept row gets twenty named fields plus a map of every key it
 * carries. With isAdd false the list is replaced before parsing; with isAdd true the rows are
 * appended.
 */
package com.ixronix.chart;

import com.ixronix.IxroNixData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartResponseBean {

	public String response = null;

	public boolean isOver = false;

	public void Resolve(boolean isAdd, boolean isAll, Object pmobject) {
		// The new list is assigned before parsing, so if the response is not valid JSON, the
		// shared list is left empty.
		if (!isAdd) {
			if (isAll) {
				IxroNixData.mChartResults = new ArrayList<ChartResult>();
			} else {
				IxroNixData.mChartResults = new ArrayList<ChartResult>();
			}
		}
		try {
			JSONObject jresult = new JSONObject(pmobject.toString());
			// getString coerces a nested array to its JSON text, which JSONArray then parses back.
			JSONArray jresultarray = new JSONArray(jresult.getString("result"));
			// Without isAdd the list holds only this response's rows; with it they are appended.
			if (!isAdd) {
				IxroNixData.mChartResults.clear();
			}
			for (int i = 0; i < jresultarray.length(); i++) {
				JSONObject itemobj = jresultarray.getJSONObject(i);
				if (itemobj.getString("itdsj") != null
						&& itemobj.getString("itdsj") != "") {
					// A JSON null comes back from getString as the text "null", which this test
					// rejects along with empty strings.
					if (!itemobj.getString("itdsj").equals("")
							&& itemobj.getString("itdsj").toString().length() >= 1
							&& !itemobj.getString("itdsj").equals("null")) {
						// Each getString below throws JSONException if its key is absent, which
						// ends the whole parse: rows added before it stay in the list, and the
						// rest are lost.
						ChartResult chartResult = new ChartResult();
						chartResult.setFdsc(itemobj.getString("fdsc"));
						chartResult
								.setFlowinstid(itemobj.getString("flowinstid"));
						chartResult.setIfdry(itemobj.getString("ifdry"));
						chartResult.setIfudsj(itemobj.getString("ifudsj"));
						chartResult.setIjssj(itemobj.getString("ijssj"));
						chartResult.setIjzhfsj(itemobj.getString("ijzhfsj"));
						chartResult.setIkssj(itemobj.getString("ikssj"));
						chartResult.setIlx(itemobj.getString("ilx"));
						chartResult.setIlxdh(itemobj.getString("ilxdh"));
						chartResult.setIqy(itemobj.getString("iqy"));
						chartResult.setIrgfy(itemobj.getString("irgfy"));
						chartResult.setIsftf(itemobj.getString("isftf"));
						chartResult.setItdsj(itemobj.getString("itdsj"));
						chartResult.setIxj(itemobj.getString("ixj"));
						chartResult.setIyjbh(itemobj.getString("iyjbh"));
						chartResult.setIyjxh(itemobj.getString("iyjxh"));
						chartResult.setIzh(itemobj.getString("izh"));
						chartResult.setIzm(itemobj.getString("izm"));
						chartResult.setPageinfo(itemobj.getString("pageinfo"));
						chartResult.setRq(itemobj.getString("rq"));
						Iterator<String> keyIter = itemobj.keys();
						// 所有字段原样存入Map
						HashMap<String, String> valueMap = new HashMap<String, String>();
						while (keyIter.hasNext()) {
							String key = keyIter.next();
							// Values are stored via toString, so numbers become their decimal text
							// and a JSON null becomes "null".
							String value = itemobj.get(key).toString();
							valueMap.put(key, value);
						}
						chartResult.setChartResultMap(valueMap);
						if (isAll) {
							IxroNixData.mChartResults.add(chartResult);
						} else {
							IxroNixData.mChartResults.add(chartResult);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
