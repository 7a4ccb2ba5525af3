/*
 * Checks the server for an app update. versionCheck builds a request URL with the port read from
 * paramMng and runs GetRemoteInfoTask, which fetches the reply off the main thread.
 * ProcessResponse then has HeadResponse split the ^-separated header into shared fields. When
 * err_code is 0 and zip is not 1, bodyResponse extracts the download location and the remote
 * version code, then either starts UpdateManager or shows a toast with the local version.
 */
package com.ixronix.version;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixronix.login.paramMng;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 版本管理
 * 注意：先进行版本号判断，然后调用自动更新模块
 */
public class versionManager {
	private static final String PACKAGE = "com.ixronix.pm";
	private static final String TAG = "versionManager";
	Context m_context;
	UpdateManager mUpdateManager;
	int size_head;
	int RemoteVerCode;
	String RemoteURL;
	int size_body;
	int err_code;
	int zip;
	String err_msg;
	paramMng param;

	public versionManager(Context cx) {
		m_context = cx;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public int getLocalVerCode() {
		// Stays -1 when no package named PACKAGE is installed, so bodyResponse then treats any
		// remote version code of 0 or more as newer.
		int verCode = -1;
		try {
			verCode = m_context.getPackageManager().getPackageInfo(
					PACKAGE, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	public int getRemoteVerCode() {
		return -1;
	}

	public String getRemoteURL(Context cx) {

		return null;
	}

	/**
	 * 版本检测(服务器端获取更新包存放地址和版本号)
	 */

	public void versionCheck() {
		param = new paramMng(m_context);
		param.init();
		param.refresh();
		String url = "http://update.server.example:" + param.m_port
				+ "/dhtxl_com/itf?czdm=bbxx&sjlx=9&charset=UTF-8";
		// The fetch runs on a background thread and its reply reaches ProcessResponse through
		// onPostExecute, so versionCheck returns before any result is known.
		GetRemoteInfoTask task = new GetRemoteInfoTask(m_context);
		task.execute(url);
	}

	public class GetRemoteInfoTask extends AsyncTask<String, Integer, String> {

		ProgressDialog pdialog;
		Context m_cx;
		String m_data;

		public GetRemoteInfoTask(Context cx) {
			m_context = cx;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				/* 建立HTTP GET连接 */
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response1 = client.execute(get);
				HttpEntity entity = response1.getEntity();
				InputStream is = entity.getContent();
				String s = null;
				if (is != null) {
					
					// Reads the reply in 128-byte chunks until end of stream; the bytes are
					// decoded with the platform default charset.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[128];
					int count = 0;
					while ((count = is.read(buf)) != -1) {
						
						baos.write(buf, 0, count);
						
					}
					s = new String(baos.toByteArray());
					is.close();
				}
				client.getConnectionManager().shutdown();
				return s;

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any failure yields null, which onPostExecute ignores, so a network error shows the
			// user nothing.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// AsyncTask runs this on the main thread, which lets the parsing that follows show a
			// Toast or start UpdateManager.
			if (result != null) {
				ProcessResponse(result);
			}
		}

	}

	public void ProcessResponse(String m_data) {

		Log.v("SearchContacts", "result:" + m_data);
		HeadResponse(m_data);
		// err_code and zip are the fields HeadResponse has just set; 99 marks an empty or
		// unparseable reply, and zip 1 skips the body.
		if (err_code == 0) {
			if (zip != 1) {
				bodyResponse(m_data);
			}
		}

	}
	
	

	/**
	 * 解析响应头
	 */
	public void HeadResponse(String m_data) {

		StringTokenizer strT;
		int i;
		String str;
		// 响应为空时返回错误代码99
		if (m_data == null || m_data.equals("") || m_data.equals("null")
				|| m_data == "null") {
			err_code = 99;
			return;
		}
		// 响应信息分段
		strT = new StringTokenizer(m_data, "^");
		// Example: "120^0^ok^0^rest" gives size_body 120, err_code 0, err_msg "ok" and zip 0, and
		// the fifth token is ignored. StringTokenizer drops empty fields, so an empty field shifts
		// every later field down one index.
		i = 0;
		while (strT.hasMoreTokens()) {
			str = strT.nextToken();
			if (str == null) {
				i = i + 1;
				continue;
			}
			// 获取各个参数；数字字段无法解析时同样返回错误代码99
			try {
				switch (i) {
				case 0:
					size_body = Integer.parseInt(str);
					break;
				case 1:
					err_code = Integer.parseInt(str);
					break;
				case 2:
					err_msg = str;
					break;
				case 3:
					zip = Integer.parseInt(str);
					break;
				default:
					break;
				}
			} catch (NumberFormatException e) {
				err_code = 99;
				return;
			}

			i = i + 1;
		}
	}

	/**
	 * 解析响应体
	 */
	public void bodyResponse(String m_data) {
		String bodystr;
		String[] array;
		// 取最后一个"^"之后的内容
		int index = m_data.lastIndexOf("^");
		// Example: a body of "abcdhost/app.apk\a12" gives RemoteURL "host/app.apk", because the
		// first four characters are dropped, and RemoteVerCode 12.
		bodystr = m_data.substring(index + 1);

		// 按"\a"分割为更新地址和版本号
		array = bodystr.split("\\\\a");
		Log.v("body", bodystr);

		if (array[0] != null) {
			RemoteURL = array[0].substring(4);
		}

		if (array.length > 1 && array[1] != null) {
			RemoteVerCode = Integer.parseInt(array[1]);
		}
		// If the body held no version part, RemoteVerCode keeps the value from an earlier reply,
		// or 0 if there was none.
		if (RemoteVerCode > getLocalVerCode()) {
			mUpdateManager = new UpdateManager(m_context);
			mUpdateManager.checkUpdateInfo("http://" + RemoteURL);

		} else { Toast.makeText(m_context, "当前是最新版本,版本号:" + getLocalVerCode(), Toast.LENGTH_SHORT).show();
			
		}

	}
}
