/*
 * Turns a JSON response into MyWorkResult rows stored in the shared static list
 * IxroNixData.mMyWorkResults. The response's "data" field holds an array of rows, and each row is
 * itself an array of up to eleven positional columns. Both Resolve overloads take the same path:
 * optionally start a fresh list, parse, map each column by index to a setter, then add the row.
 * The four-argument form also keeps only rows whose flowcode appears in a comma-separated filter.
 * Because the list is static, calls with isAdd true append to whatever an earlier call left there.
 */
package com.ixronix.mywork;

import com.ixronix.IxroNixData;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析出待办列表到BEAN：MyWorkResult ::IxroNixData.mMyWorkResults
 */
public class MyWorkResponseBean {
    public String response = null;
    public boolean isOver = false;

    public MyWorkResponseBean() {
    }

    /**
     * 解析待办列表，isAll 表示是不是请求的全部数据
     */
    public void Resolve(boolean isAdd, boolean isAll, Object pmobject) {

        // Results go into the shared static list IxroNixData.mMyWorkResults, not into this object.
        // When isAdd is false a new list is created, and both isAll branches do the same.
        if (isAdd == false) {
            if (isAll) {
                IxroNixData.mMyWorkResults = new ArrayList<MyWorkResult>();
            } else {
                IxroNixData.mMyWorkResults = new ArrayList<MyWorkResult>();
            }
        }

        try {
            // A null pmobject throws NullPointerException, which the JSONException catch does not
            // handle. Text that is not a JSON object throws JSONException, and with isAdd false
            // the list is then left as the new empty list made above.
            JSONObject job = new JSONObject(pmobject.toString());
            // A missing "data" key throws JSONException before any row is added.
            JSONArray jar = new JSONArray(job.getString("data"));
            MyWorkResult myWorkResult;
            JSONArray jsonArrayData;
            Object dataobj;
            int jaicou;
            // Without isAdd the list ends up holding only this response's rows; with it they are
            // appended to the previous rows.
            if (isAdd == false) {
                IxroNixData.mMyWorkResults.clear();
            }
            // Each element of jar must itself be an array. If one is not, getJSONArray throws and
            // the loop stops, but rows added before that element stay in the list.
            for (int i = 0; i < jar.length(); i++) {
                jsonArrayData = jar.getJSONArray(i);
                jaicou = jsonArrayData.length();
                myWorkResult = new MyWorkResult();
                // Columns map by position, so a row of three elements sets only flowname,
                // flowinstname and instprocess, leaving the other eight fields null. Elements past
                // index 10 fall through the switch and are ignored.
                for (int j = 0; j < jaicou; j++) {
                    // toString gives the text of any JSON value, so a number 42 becomes "42" and a
                    // JSON null becomes the string "null".
                    dataobj = jsonArrayData.get(j);
                    switch (j) {
                        case 0:
                            myWorkResult.setflowname(dataobj.toString());
                            break;
                        case 1:
                            myWorkResult.setflowinstname(dataobj.toString());
                            break;
                        case 2:
                            myWorkResult.setinstprocess(dataobj.toString());
                            break;
                        case 3:
                            myWorkResult.setflowcode(dataobj.toString());
                            break;
                        case 4:
                            myWorkResult.setflowinstid(dataobj.toString());
                            break;
                        case 5:
                            myWorkResult.setpageid(dataobj.toString());
                            break;
                        case 6:
                            myWorkResult.setpageurl(dataobj.toString());
                            break;
                        case 7:
                            myWorkResult.setexsttime(dataobj.toString());
                            break;
                        case 8:
                            myWorkResult.setexedtime(dataobj.toString());
                            break;
                        case 9:
                            myWorkResult.setgzyq(dataobj.toString());
                            break;
                        case 10:
                            myWorkResult.setjjcd(dataobj.toString());
                            break;
                    }
                }
                if (isAll) {
                    IxroNixData.mMyWorkResults.add(myWorkResult);
                } else {
                    IxroNixData.mMyWorkResults.add(myWorkResult);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*针对选择类型*/
    public void Resolve(boolean isAdd, boolean isAll, Object pmobject, String filter) {

        // This overload resets and clears the list exactly as the three-argument Resolve does, and
        // does so before the filter is applied.
        if (isAdd == false) {
            if (isAll) {
                IxroNixData.mMyWorkResults = new ArrayList<MyWorkResult>();
            } else {
                IxroNixData.mMyWorkResults = new ArrayList<MyWorkResult>();
            }
        }
        try {
            JSONObject job = new JSONObject(pmobject.toString());
            JSONArray jar = new JSONArray(job.getString("data"));
            MyWorkResult myWorkResult;
            JSONArray jsonArrayData;
            Object dataobj;
            int jaicou;
            if (isAdd == false) {
                IxroNixData.mMyWorkResults.clear();
            }
            // Each row is fully mapped before the filter decides whether to keep it, so dropped
            // rows still cost a MyWorkResult allocation.
            for (int i = 0; i < jar.length(); i++) {
                jsonArrayData = jar.getJSONArray(i);
                jaicou = jsonArrayData.length();
                myWorkResult = new MyWorkResult();
                for (int j = 0; j < jaicou; j++) {
                    dataobj = jsonArrayData.get(j);
                    switch (j) {
                        case 0:
                            myWorkResult.setflowname(dataobj.toString());
                            break;
                        case 1:
                            myWorkResult.setflowinstname(dataobj.toString());
                            break;
                        case 2:
                            myWorkResult.setinstprocess(dataobj.toString());
                            break;
                        case 3:
                            myWorkResult.setflowcode(dataobj.toString());
                            break;
                        case 4:
                            myWorkResult.setflowinstid(dataobj.toString());
                            break;
                        case 5:
                            myWorkResult.setpageid(dataobj.toString());
                            break;
                        case 6:
                            myWorkResult.setpageurl(dataobj.toString());
                            break;
                        case 7:
                            myWorkResult.setexsttime(dataobj.toString());
                            break;
                        case 8:
                            myWorkResult.setexedtime(dataobj.toString());
                            break;
                        case 9:
                            myWorkResult.setgzyq(dataobj.toString());
                            break;
                        case 10:
                            myWorkResult.setjjcd(dataobj.toString());
                            break;

                    }
                }
                // The filter lists flowcodes, each followed by a comma, and a row is kept only when
                // its flowcode is one of them. A row with fewer than four columns has a null
                // flowcode and is dropped; a null filter throws NullPointerException.
                if (Arrays.asList(filter.split(",")).contains(myWorkResult.getflowcode())) {
                    // Matching is exact string equality with no trimming. For example, the filter
                    // "A01, B02" keeps flowcode "A01" but drops "B02", because the second piece
                    // after splitting is " B02". String.split also drops trailing empty pieces, so
                    // "A01,B02," behaves like "A01,B02".
                    if (isAll) {
                        IxroNixData.mMyWorkResults.add(myWorkResult);
                    } else {
                        IxroNixData.mMyWorkResults.add(myWorkResult);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
