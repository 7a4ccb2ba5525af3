package com.ixronix.chart;

import com.ixronix.IxroNixData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudChartResponseBean {
	
    /**
     * With type 0 this fills mYSRChartResults, and with 1 it fills mYSSSChartResults. It
     * returns that list's size, or 0 for any other value.
     */
    public int resolve(Object object,int type){
    	if (object != null) {
			try {
				JSONObject json = new JSONObject(object.toString());
				if (json.optString("SUCCESS").equals("true")) {
					JSONArray jArray = json.getJSONArray("MSG");
					// On success with a MSG array both lists are emptied, so loading one type clears
					// the other. A missing key ends the loop, and the rows read so far are kept.
					IxroNixData.mYSRChartResults.clear();
					IxroNixData.mYSSSChartResults.clear();
					for (int i = 0; i < jArray.length(); i++) {
						CloudChartData cd = new CloudChartData();
						JSONObject j = (JSONObject) jArray.opt(i);
						cd.setDepid(j.getString("depid"));
						cd.setDepname(j.getString("depname"));
						cd.setSskx(j.getString("sskx_all"));
						if(type==0){
							 cd.setYm(j.getString("ym"));
							 IxroNixData.mYSRChartResults.add(cd);
						}else if(type==1){
						   cd.setYskx(j.getString("yskx_all"));
						   IxroNixData.mYSSSChartResults.add(cd);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
    	return type==0?IxroNixData.mYSRChartResults.size():type==1?IxroNixData.mYSSSChartResults.size():0;
    }
}
