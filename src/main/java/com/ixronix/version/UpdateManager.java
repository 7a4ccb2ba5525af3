/*
 * Asks the user in a dialog whether to download the new package. If the user agrees, it shows a
 * horizontal progress dialog and runs DownloadTask, which saves the file under external storage
 * and publishes percentages to the dialog. Back on the main thread, the task dismisses the dialog
 * and then either starts the package installer on the saved file or shows a toast when the
 * download failed. download sets mProgressDialog before the task starts, so the task's callbacks
 * find it set.
 */
package com.ixronix.version;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自动更新：询问用户，下载新版本安装包，然后启动安装
 */
public class UpdateManager {
	private Context mContext;
	private ProgressDialog mProgressDialog;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdateInfo(final String apkUrl) {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage("发现新版本，是否下载更新?")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(apkUrl);
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void download(String apkUrl) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("正在下载更新");
		// The dialog is not cancelable, so it stays until onPostExecute dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		new DownloadTask().execute(apkUrl);
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Saves the package under external storage as proman/<its file name>; returns null on failure.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, File> {

		@Override
		protected File doInBackground(String... params) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(params[0]).openConnection();
				// getContentLength is -1 when the server sends no length. In that case no progress
				// is published and the bar stays at 0.
				int length = connection.getContentLength();
				File apk = new File(Environment.getExternalStorageDirectory(),
						"proman/" + Uri.parse(params[0]).getLastPathSegment());
				apk.getParentFile().mkdirs();
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(apk);
				byte[] buf = new byte[4096];
				int done = 0;
				int count;
				while ((count = in.read(buf)) != -1) {
					out.write(buf, 0, count);
					done += count;
					if (length > 0) {
						// This is int arithmetic, so 512 of 2048 bytes gives 25. The
						// multiplication comes first, so fractions below 1 are not lost to
						// rounding.
						publishProgress(done * 100 / length);
					}
				}
				out.close();
				in.close();
				return apk;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File apk) {
			mProgressDialog.dismiss();
			if (apk != null) {
				install(apk);
			} else {
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
