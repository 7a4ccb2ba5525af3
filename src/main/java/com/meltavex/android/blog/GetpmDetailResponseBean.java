/*
 * Parses a JSON response holding a pageresult array into pmDetailResult items and stores them in
 * the shared list IxroNixData.mpmDetailResult. The list is emptied before the new entries are
 * added.
 */
package com.meltavex.android.blog;

import com.ixronix.IxroNixData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetpmDetailResponseBean {
	private String response = null;

	public boolean isOver = false;

	/**
	 * With update true the existing shared list must already be non-null, because it is cleared
	 * rather than created. If pageresult cannot be parsed, nothing is cleared.
	 */
	public void Resolve(boolean update, Object result) {
		if (!update) {
			IxroNixData.mpmDetailResult = new ArrayList<pmDetailResult>();
		}

		try {
			JSONObject root = new JSONObject(result.toString());

			JSONArray pageresult = new JSONArray(root.getString("pageresult"));
			// Clearing happens only after pageresult parses, so a parse failure leaves any earlier
			// entries in place.
			IxroNixData.mpmDetailResult.clear();

			// entries are stored in reverse order of the array
			for (int i = pageresult.length() - 1; i >= 0; i--) {
				pmDetailResult item = new pmDetailResult();
				JSONObject nearbyObj = pageresult.getJSONObject(i);
				
				// A missing key makes getString throw, which ends the loop and leaves only the
				// items already added.
				item.setsttime(nearbyObj.getString("sttime"));
				item.setedtime(nearbyObj.getString("edtime"));
				item.setpageprocess(nearbyObj.getString("pageprocess"));
				item.setczsj(nearbyObj.getString("czsj"));
				item.setstate(nearbyObj.getString("state"));
				item.setpagecode(nearbyObj.getString("pagecode"));
				item.setexedtime(nearbyObj.getString("exedtime"));
				item.setexsttime(nearbyObj.getString("exsttime"));
				item.setpagename(nearbyObj.getString("pagename"));
				item.setpageinfo(nearbyObj.getString("pageinfo"));
				item.setczyh(nearbyObj.getString("czyh"));

				IxroNixData.mpmDetailResult.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
