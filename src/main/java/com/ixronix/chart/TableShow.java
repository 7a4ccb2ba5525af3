/*
 * Turns a JSON string of string arrays into a horizontally scrollable table of TextViews sized
 * from the screen width. getData wraps and parses the string into a rectangular String[][] whose
 * width is that of the first row. createTable builds one TableRow per array row; each cell is a
 * horizontal LinearLayout holding a 2px vertical divider on its left and a vertical LinearLayout
 * with the text above a 3px line. getTextHeight gives every cell in a row the same line count,
 * taken from the longest string in that row.
 */
package com.ixronix.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableShow {
	private static Context hostContext = null;
	
	/**
	 * 创建表格：每个单元格左边是竖线，下面是横线，文本填写在单元格中
	 * @param date
	 * 传入要填充的数据，需要先序列化为字符串,结构为json，如[["a","b"],["c","d"],["e","f"]]
	 * @param context
	 * 上下文
	 * @return 包含可横向滑动表格的布局
	 */
	public static LinearLayout createTable(String date,Context context)
	{
		hostContext = context;
		//先定义窗口管理器，方便后面调用
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		//调用得到窗口屏幕的宽度
		int width = wm.getDefaultDisplay().getWidth();
		//将获得的数据转换成二维数组，方便填充
		String[][] cells = getData(date);
		LinearLayout ll_ = new LinearLayout(context);
		ll_.setOrientation(LinearLayout.VERTICAL);
		HorizontalScrollView hs = new HorizontalScrollView(context);
		LayoutParams param = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		ll_.setLayoutParams(param);
//		调用表格布局，定义表格的样式
		TableLayout tl = new TableLayout(context);
		tl.setStretchAllColumns(true);
//		遍历二维数组，将数据填入表格
		if(cells!=null&&cells.length!=0){
			for(int i =0;i<cells.length;i++){
				TableRow row = new TableRow(context);
				// Only the first row's column count is used; getData pads or cuts every row to
				// that width.
				for(int j=0;j<cells[0].length;j++){
					LinearLayout ll = new LinearLayout(context);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					View h_line = new View(context);
					h_line.setBackgroundColor(Color.BLACK);
					LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					params.height = LayoutParams.FILL_PARENT;
					// 2px wide and full height, this view is the vertical divider on the cell's
					// left.
					params.width = 2;
					h_line.setLayoutParams(params);
					LinearLayout ll_v= new LinearLayout(context);
					ll_v.setOrientation(LinearLayout.VERTICAL);
					View v_line = new View(context);
					v_line.setBackgroundColor(Color.BLACK);
					LayoutParams params_v = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
					// 3px tall and full width, this view is the line drawn under the text.
					params_v.height = 3;
					params_v.width = LayoutParams.FILL_PARENT;
					v_line.setLayoutParams(params_v);
//					设置文本的布局参数以及外边距
					LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					tp.setMargins(10, 10, 10, 10);
//					设置文本样式
					TextView text = new TextView(context);
					// With a 1080px screen and 4 columns, a cell is at least 270px and at most
					// 540px wide.
					int miniwidth = width/cells[0].length;
					int maxwidth = width/2;
					text.setMinimumWidth(miniwidth);
					text.setMaxWidth(maxwidth);
					text.setEllipsize(TextUtils.TruncateAt.END);
					text.setTextColor(Color.BLACK);
					text.setGravity(Gravity.CENTER);
					//如果为第一行，更改背景颜色，调高文本大小
					if(i==0){
						text.setText(cells[i][j]);
						text.setTextSize(18);
						ll.setBackgroundColor(Color.rgb(220, 220, 212));
						row.setHorizontalScrollBarEnabled(true);
					}//如果不是第一行，按照正常文本大小填充数据
					else{
						text.setTextSize(16);
						text.setText(cells[i][j]);
					}
					// Called after the text size is set, since the measurement uses this
					// TextView's paint and the header's size 18 measures wider than size 16.
					int max_line = getTextHeight(maxwidth, miniwidth, text, cells[i]);
					text.setLines(max_line);
//					将样式设置给表格文本
					text.setLayoutParams(tp);
//					将横线和竖线设置在表格内
					ll.addView(h_line);
					ll_v.addView(text);
					ll_v.addView(v_line);
					ll.addView(ll_v);
//					将表格添加到同一行
					row.addView(ll);
					row.setBaselineAligned(true);
					row.setMinimumWidth(width);
				}
//				将每一行添加到表格内
				tl.addView(row);
				tl.setBaselineAligned(true);
				tl.setMinimumWidth(width);
			}
		}
		//将表格加入滑动框
		hs.addView(tl,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		ll_.addView(hs,new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return ll_;
	}
	
	/**
	 * 将字符串类型的JSON数据转换为二维数组，方便取数据
	 * @param data
	 * @return 二维数组，列数取第一行的长度，较短的行以空字符串补齐；解析失败时可能为null
	 */
	 public static String[][] getData(String data)
	 {
		 // Wrapping the array as the value of key "array" lets JSONObject parse it; "[["a","b"]]"
		 // becomes "{ array:[["a","b"]]}".
		 data = "{ array:"+data+"}";
		 String[][] result_ = null;
		 try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.getJSONArray("array");
			int rows = jsonArray.length();
			// An empty outer array makes getJSONArray(0) throw, so the method returns null.
			int columns = jsonArray.getJSONArray(0).length();
			result_ = new String[rows][columns];
			for(int i=0;i<rows;i++)
			{
				for(int j=0;j<columns;j++)
				{
					// optString returns "" for a missing index, padding short rows; entries past
					// the first row's length are dropped.
					result_[i][j] = jsonArray.getJSONArray(i).optString(j);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result_;
	 }
	
	
	/**
	 * 根据一行中最长的文本计算需要显示的行数
	 * @param str
	 * @return 可以展示的行数
	 */
	public static int getTextHeight(int maxwidth, int miniwidth,TextView textview,String[] str)
	{
		Rect rect = new Rect();
		Paint p = textview.getPaint();
		String data = "";
		for(int i = 0;i<str.length;i++)
		{
			// Picks the longest string by character count, not by drawn width.
			if(str[i].length()>data.length())
			{
				data = str[i];
			}
		}
		p.getTextBounds(data, 0, data.length(), rect);
		int width = rect.width();
		int lines = 1;
		// With miniwidth 270 and maxwidth 540, a 270px text gives 1 line, 500px gives 500/540+1 =
		// 1 and 1200px gives 1200/540+1 = 3.
		if(width<=miniwidth)
		{
			return lines;
		}
		else{
			lines = width/maxwidth+1;
		}
		return lines;
	}
}
