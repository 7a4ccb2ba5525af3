package com.ixronix.netstatus;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Fetches one address in the background and reports on the main thread. Requests run one at a
 * time in the order they were issued, as AsyncTask's serial execute runs them.
 */
public class MyNetProcess {
	/** The error code given when no HTTP status was received. */
	public static final int ERROR_IO = -1;

	public interface OnCompeleteListener {
		void onComplete(boolean isSuccess, Object object);
	}

	public interface OnErrorListener {
		void onError(int ErrorCode);
	}

	private OnCompeleteListener mOnCompeleteListener;
	private OnErrorListener mOnErrorListener;

	public MyNetProcess setOnCompeleteListener(OnCompeleteListener listener) {
		mOnCompeleteListener = listener;
		return this;
	}

	public MyNetProcess setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
		return this;
	}

	public MyNetProcess doGet(String url) {
		new RequestTask(url, null).execute();
		return this;
	}

	public MyNetProcess doPost(String url, Map<String, String> form) {
		new RequestTask(url, form).execute();
		return this;
	}

	/**
	 * Sends the request on the calling thread: a GET when form is null, else a POST of the form
	 * fields. Returns the response text, read as UTF-8.
	 */
	public static String request(String url, Map<String, String> form) throws RequestException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (form != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> field : form.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(field.getValue(), "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new RequestException(code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int count;
			while ((count = in.read(buf)) != -1) {
				data.write(buf, 0, count);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (IOException e) {
			throw new RequestException(ERROR_IO);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** A request that failed, with the HTTP status, or ERROR_IO. */
	public static class RequestException extends Exception {
		public final int code;

		public RequestException(int code) {
			super("request failed: " + code);
			this.code = code;
		}
	}

	private class RequestTask extends AsyncTask<Void, Void, String> {
		private final String mUrl;
		private final Map<String, String> mForm;
		private int mErrorCode;

		RequestTask(String url, Map<String, String> form) {
			mUrl = url;
			mForm = form;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return request(mUrl, mForm);
			} catch (RequestException e) {
				mErrorCode = e.code;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null && mOnErrorListener != null) {
				mOnErrorListener.onError(mErrorCode);
			}
			if (mOnCompeleteListener != null) {
				mOnCompeleteListener.onComplete(result != null, result);
			}
		}
	}
}
