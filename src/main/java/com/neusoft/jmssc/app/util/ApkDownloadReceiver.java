/*
 * Handles a DownloadManager completion broadcast for the APK download whose ID ApkUtil saved. On
 * success it opens the package installer on the downloaded file's local URI. Otherwise it tells
 * the current WelcomeActivity instance, if there is one, that the update failed. The saved ID is
 * cleared before the download is queried.
 */
package com.neusoft.jmssc.app.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.neusoft.jmssc.app.jmpatient.activity.WelcomeActivity;

/**
 * 新版本下载完成：成功则打开安装界面，失败则提示并退出（WelcomeActivity.updateFailed）
 */
public class ApkDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Broadcasts for other downloads are ignored, as are broadcasts that carry no ID and so
		// read as -1.
		if (id == -1 || id != ApkUtil.getTempDownloadApkID(context)) {
			return;
		}
		ApkUtil.cleanTempDownloadApkID(context);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
		String localUri = null;
		// An empty cursor or any status other than successful leaves localUri null, which sends
		// the code down the failure branch.
		if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
			localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		}
		cursor.close();
		if (localUri != null) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");
			// The flag is needed because a receiver's context is not an activity, so starting one
			// needs a new task.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		} else if (WelcomeActivity.getIntance() != null) {
			WelcomeActivity.getIntance().updateFailed();
		}
	}
}
