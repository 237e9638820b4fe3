/*
 * Asks the server whether a newer build exists and, if so, downloads it and opens the system
 * installer. checkUpdate sends the installed versionCode, parses the reply and, for a forcedUpdate
 * of "0" or "1", shows a non-cancelable dialog whose button starts downLoadAndInstall. That method
 * streams the package into the cache dir on a worker thread, then done() moves to the main thread,
 * where update() launches the installer and finishes the activity. mActivity and m_progressDlg are
 * shared by these steps, so checkUpdate must run first; a failed download calls checkUpdate again.
 */
package com.dalrelin.paxapp.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.bean.VersionResponseBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateApp
{	
	private Activity mActivity;
	DialogUtil.PassengerDialog m_progressDlg;
	 
	/**
	 * Binds to the Looper of the thread that constructs this object, so UpdateApp must be created
	 * on the main thread for the dialog work posted from done() and the failure path to run there.
	 */
	Handler m_mainHandler = new Handler();
	
	String m_appNameStr = "示例应用.apk"; 
	
	/**
	 * 检查更新
	 * @param activity
	 */
	public void checkUpdate(Activity activity) {
		mActivity = activity;
		// Stays 0 if the package lookup fails, so the server is then asked about version "0".
		int versionCode = 0;
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		HttpRequestHelper.mobileVersion(versionCode + "", new IRequestResultInterface() {
			@Override
			public void onSuccess(Object res) {
				Gson gson = new Gson();
				Type type = new TypeToken<VersionResponseBean>() {
				}.getType();
				final VersionResponseBean versionResp = (VersionResponseBean) NBSGsonInstrumentation.fromJson(gson, res.toString(), type);
				// Nothing is shown unless returnCode is "0" and forcedUpdate is exactly "0" or
				// "1"; any other value, or a failed request, ends silently.
				if (versionResp.returnCode.equals("0")) {
					if (versionResp.forcedUpdate != null) {
						if (versionResp.forcedUpdate.equals("0")) {
							//非强制更新
							String memoStr;
							if (versionResp.memo != null && !"".equals(versionResp.memo)){
								memoStr = versionResp.memo;
							}else {
								memoStr = "发现新版本,请更新!";
							}
							// The two branches differ only in the second argument to the dialog
							// factory (0 here, 8 below). Both fall back to a default message when
							// memo is null or empty, and both block dismissal by the back button.
							final DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createUpdateVersionOneButtonDialog(mActivity , 0,memoStr, "立即升级");
							commonTitleDialog.setOkClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTraceEngine.onClickEventEnter(v, this);
									// The download starts before this dialog is dismissed;
									// downLoadAndInstall creates and shows the progress dialog on
									// this same UI thread.
									downLoadAndInstall(versionResp.downloadUrl);
									commonTitleDialog.dismiss();
									NBSEventTraceEngine.onClickEventExit();
								}
							});
							commonTitleDialog.setCancelable(false);
							commonTitleDialog.show();
						}else if(versionResp.forcedUpdate.equals("1")){
							//强制更新
							String memoStr;
							if (versionResp.memo != null && !"".equals(versionResp.memo)){
								memoStr = versionResp.memo;
							}else {
								memoStr = "发现新版本,请更新!";
							}
							final DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createUpdateVersionOneButtonDialog(mActivity ,8 , memoStr, "立即升级");
							commonTitleDialog.setOkClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTraceEngine.onClickEventEnter(v, this);
									downLoadAndInstall(versionResp.downloadUrl);
									commonTitleDialog.dismiss();
									NBSEventTraceEngine.onClickEventExit();
								}
							});
							commonTitleDialog.setCancelable(false);
							commonTitleDialog.show();
						}
					}
				}
			}

			@Override
			public void onFailed(String message) {
			}
		});

	}

	/**
	 * 从服务器中下载APK
	 * @param url
	 */
	private void downLoadAndInstall(final String url) {


		m_progressDlg =  DialogUtil.createDownLoadProgressDialog(mActivity);
		m_progressDlg.show();
		
		// Network and file I/O run on a new thread so the UI thread never blocks. The percentage
		// text and the dismissals are sent back through runOnUiThread or m_mainHandler.
		new Thread(new Runnable() {
			public void run() {
			HttpClient client = null;
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			try {
				client = new DefaultHttpClient();

				HttpGet get = new HttpGet(url);
				HttpResponse response = NBSInstrumentation.execute(client,get);
				// An error page is no package: the download counts as failed.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException("download failed: " + response.getStatusLine());
				}
				HttpEntity entity = response.getEntity();
				long length = entity.getContentLength();
				m_progressDlg.getProgressBar().setMax(100);
				
				is = entity.getContent();
				if (is != null) {
					
					// The app's own folder: no other app can replace the package before it is installed.
					File file = new File(mActivity.getCacheDir(), m_appNameStr);
					
					fileOutputStream = new FileOutputStream(file);

					byte[] buf = new byte[1024];
					int ch = -1;
					int count = 0;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
						count += ch;
						// Percent of bytes written over the reported length; for example, 512000
						// of 2048000 bytes gives 25. The variable is final so that the Runnable
						// below can capture it.
						final int progress =  (int)((count*1.0/length)*100);
						m_progressDlg.getProgressBar().setProgress(progress);
						
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								m_progressDlg.getTvProgress().setText(progress+"%");
							}
						});
				
						
					}

					
				}
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				// Reached only after the whole stream has been written and closed, so the
				// installer is started on a finished file.
				done();
			} catch (Exception e) {
				e.printStackTrace();
				// The worker thread cannot touch the dialog, so cleanup is posted to the main
				// thread. Calling checkUpdate again re-queries the server and, if an update is
				// still offered, shows the prompt again so the user can retry.
				m_mainHandler.post(new Runnable() {
					@Override
					public void run() {
						m_progressDlg.dismiss();
						checkUpdate(mActivity);
					}
				});
			} finally {
				try {
					// This close covers the exception path; after the normal path the stream is
					// already closed, and a second close has no effect.
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException ignored) {
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException ignored) {
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
			}
		}).start();
	}


	  
    private void done(){
    	m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
            	m_progressDlg.dismiss();
            	update();
            }
        });
    } 
	
	/**
	 * 跳出升级界面让用户升级
	 */
	private void update() {
		if (mActivity != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The installer runs in another process and can read the cache file only through the
			// content URI with this grant.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// getUriForFile needs a provider declared with the authority packageName +
			// ".fileprovider" whose paths cover the cache dir; otherwise it throws
			// IllegalArgumentException.
			Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(mActivity.getCacheDir(), m_appNameStr));
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			mActivity.startActivity(intent);
			mActivity.finish();
		}
	}
}
