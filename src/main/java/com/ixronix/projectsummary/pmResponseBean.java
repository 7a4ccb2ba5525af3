/*
 * Turns a JSON reply whose "result" member is an array into pmTotalResult objects in the static
 * list IxroNixData.mpmTotalResults, which other code reads afterwards. isAdd chooses between
 * replacing that list and appending to it; isAll takes the same path either way. The second
 * overload keeps only rows whose flowcode appears in a comma-separated filter. A parse error stops
 * the loop, and rows added before it stay in the list.
 */
package com.ixronix.projectsummary;

import android.util.Log;

import com.ixronix.IxroNixData;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pmResponseBean {
	public  String response=null;
	public  boolean isOver=false;
	
	/**
	 * Parses the "result" array into the shared IxroNixData.mpmTotalResults list, one pmTotalResult
	 * per element.
	 */
	public void Resolve(boolean isAdd,boolean isAll,Object pmobject) {
	// Without isAdd a fresh list replaces the shared one before parsing starts, so a reply that
	// fails to parse leaves the list empty rather than stale.
	if(!isAdd)
		{if (isAll)
			IxroNixData.mpmTotalResults= new ArrayList<pmTotalResult>();
		else
			IxroNixData.mpmTotalResults= new ArrayList<pmTotalResult>();
		}
		try {
			pmTotalResult result;
			// pmobject is read through toString, so either a JSONObject or its JSON text works; a
			// null pmobject throws NullPointerException, which this catch does not handle.
			JSONObject jsonObject=new JSONObject(pmobject.toString());
			// getString returns a nested array as text, which is then parsed again, so "result"
			// may hold either an array or a string containing one.
			JSONArray array=new JSONArray(jsonObject.getString("result"));
			// Without isAdd the list holds only this response's rows after a full parse; with it they
			// are appended.
			if(!isAdd)
				IxroNixData.mpmTotalResults.clear();
			for(int i=0;i<array.length();i++){
				result=new pmTotalResult();
				JSONObject object=array.getJSONObject(i);

				// Every key is required: a missing one makes getString or getInt throw
				// JSONException, which ends the whole loop, not just this row.
				result.setaid(object.getString("aid"));
				result.setflowcode(object.getString("flowcode"));
				result.setflowname(object.getString("flowname"));
				result.setflowinstid(object.getString("flowinstid"));
				result.setflowinstname(object.getString("flowinstname"));
				result.setinstprocess(object.getString("instprocess"));
				result.setstatetext(object.getString("statetext"));
				result.setstate(object.getString("state"));
				result.setfullname(object.getString("fullname"));
				result.setusername(object.getString("username"));
			
				result.setczsj(object.getString("czsj"));
				result.setinstadminusername(object.getString("instadminusername"));
				result.setjjcd(object.getString("jjcd"));
				result.setjjcdtext(object.getString("jjcdtext"));
				result.settimeout(object.getInt("timeout"));
		
				Log.v("result", result.getflowinstname());
					// Rows are appended in array order whatever isAll is.
					if (isAll)
						IxroNixData.mpmTotalResults.add(result);
					else
					{IxroNixData.mpmTotalResults.add(result);
					}
			}
			} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same parse, but only elements whose flowcode is listed in filter are kept.
	 */
	public void Resolve(boolean isAdd,boolean isAll,Object pmobject,String filter) {//过滤
		if(!isAdd)
			{if (isAll)
				IxroNixData.mpmTotalResults= new ArrayList<pmTotalResult>();
			else
				IxroNixData.mpmTotalResults= new ArrayList<pmTotalResult>();
			}
			try {
				pmTotalResult result;
				JSONObject jsonObject=new JSONObject(pmobject.toString());
				JSONArray array=new JSONArray(jsonObject.getString("result"));
				if(!isAdd)
					IxroNixData.mpmTotalResults.clear();
				// Rows are matched in the same order as in the unfiltered overload, and the list
				// is reset by the same rules.
				for(int i=0;i<array.length();i++){
					result=new pmTotalResult();
					// A row whose flowcode is outside the filter is skipped before its other keys
					// are read, so missing fields in it cause no error; a null filter throws
					// NullPointerException at the split.
					JSONObject object=array.getJSONObject(i);
					// filter lists flowcodes, each followed by a comma: with filter "WF105,WF108,",
					// flowcode "WF105" passes and "WF1" does not.
					if(Arrays.asList(filter.split(",")).contains(object.getString("flowcode"))){
					result.setaid(object.getString("aid"));
					result.setflowcode(object.getString("flowcode"));
					result.setflowname(object.getString("flowname"));
					result.setflowinstid(object.getString("flowinstid"));
					result.setflowinstname(object.getString("flowinstname"));
					result.setinstprocess(object.getString("instprocess"));
					result.setstatetext(object.getString("statetext"));
					result.setstate(object.getString("state"));
					result.setfullname(object.getString("fullname"));
					result.setusername(object.getString("username"));
				
					result.setczsj(object.getString("czsj"));
					result.setinstadminusername(object.getString("instadminusername"));
					result.setjjcd(object.getString("jjcd"));
					result.setjjcdtext(object.getString("jjcdtext"));
					result.settimeout(object.getInt("timeout"));
			
					Log.v("result", result.getflowinstname());
						if (isAll)
							IxroNixData.mpmTotalResults.add(result);
						else
						{IxroNixData.mpmTotalResults.add(result);
						}
					}
				}
				} catch (JSONException e) {
				// Errors are only printed, and neither overload returns anything, so a caller
				// cannot tell a failed parse from an empty result.
				e.printStackTrace();
			}
		}
	

}
