/*
 * Runs the launch screen. It reads the installed version and the first-launch flag, then asks the
 * server for a newer version at most once per day. If a newer version exists, it shows an upgrade
 * dialog. On every path without a dialog (no newer version, cancel, return from the introduction),
 * it posts upgradeTask to the handler. initStorageAndUser prepares the icon folder on external
 * storage and loads the user; it may log in with the analytics session id, otherwise it opens
 * VkuHome and finishes.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.mirovik.vku.api.GetVersionRequest;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VersionResponse;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.DataConstants;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;

import java.io.File;
import java.io.IOException;

public class VkuActivity extends Activity {
	/**
	 * Overwritten from preferences by loadFirstLaunch; showIntroduction sets it to false and saves
	 * it.
	 */
	boolean firstLaunch = true;	
	final Handler handler = new VkuActivityHandler(this);
	/**
	 * Stays 0 if the package lookup fails, so any server version code above 0 counts as newer.
	 */
	private int versionCode;
	private String versionName;
	/**
	 * Created in onCreate before any post of it; shared with UpgradeDialogNegative.
	 */
	Runnable upgradeTask;
	private String downloadUrl;
	private AnalyticsManager statsReporter;	

	final void startUpgradeService() {
		AppLog.debug("VkuActivity", "start download service");
		Intent intent = new Intent(this, VkuUpgradeService.class);
		intent.putExtra("download_url", downloadUrl);
		startService(intent);
	}

	/**
	 * For example, installed 12 and server 13 with a version name: the min version is stored, the
	 * dialog is shown, and the method returns without posting upgradeTask, so the dialog buttons
	 * decide what happens next. A null response, or a server code of 12 or less, posts upgradeTask
	 * at once.
	 */
	void handleUpgradeInfo(VersionResponse version_response) {
		if(version_response != null && versionCode < version_response.versionCode) {
			if (version_response.version != null) {
				AppLog.debug("VkuActivity", "found new version=" + version_response.version + ", min_version=" + version_response.minVersion);
				SharedPreferences sp = getSharedPreferences(
						"local_config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("vku_min_version", version_response.minVersionCode);
				editor.commit();

				String tip = getString(R.string.tip_find_new_version) + version_response.version;// 发现有新版本.最新版本:
				setDownloadUrl(version_response.version);
				DialogInterface.OnClickListener dialogOnclickListener = new UpgradeConfirmListener(this);

				new AlertDialog.Builder(this)
						.setMessage(tip)
						.setPositiveButton(R.string.lb_upgrade, dialogOnclickListener)
						.setNegativeButton(R.string.lb_cancel, new UpgradeDialogNegative(this))
						.show();
				return;
			}
		}
		handler.postDelayed(upgradeTask, 0);
	}

	/**
	 * The version only decides whether downloadUrl is set; its value is not part of the URL.
	 */
	private void setDownloadUrl(String version) {
		if(version != null) {
			downloadUrl = "http://downloads.example/download_apk.php?channel=360";
		}
	}
	
	final void initStorageAndUser() {
		String sdcardState = Environment.getExternalStorageState();
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			File custom = new File("/sdcard/.Vku/user_icon/");
			if (!custom.exists())
				custom.mkdirs();
			// A .nomedia file keeps Android's media scanner from indexing the cached user icons.
			File noMedia = new File("/sdcard/.Vku/user_icon//.nomedia");
			if (!noMedia.exists()) {
				try {
					noMedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		UserManager.loadUser(this.getApplicationContext());

		// With no stored user and an analytics session id, login is handed to LoginCallback and
		// openHome is skipped here.
		if (UserManager.getUserId() == DataConstants.EMPTY) {
			String userToken = null;
			if (statsReporter != null) {
			    userToken = statsReporter.getSessionId();
			}
			if (userToken != null) {
				UserManager.loginWithToken(userToken,
						new LoginCallback(this));
				return;
			}
		}
		
		openHome();
	}

	/**
	 * The flag is saved as false before the introduction starts, so the next launch skips it.
	 * Request code 1 matches onActivityResult.
	 */
	final void showIntroduction() {
		firstLaunch = false;
		SharedPreferences sp = getSharedPreferences("local_config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("first_launch", firstLaunch);
		editor.commit();
		Intent intent = new Intent(this, VkuIntroduction.class);
		startActivityForResult(intent, 1);
	}

	private void loadFirstLaunch() {
		SharedPreferences sp = getSharedPreferences("local_config",
				Context.MODE_PRIVATE);
		firstLaunch = sp.getBoolean("first_launch", true);
	}

	final void openHome() {
		Intent intent = new Intent(this, VkuHome.class);
		startActivity(intent);
		// Finishing removes the launch screen, so Back from home does not return to it.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: {
			AppLog.debug("VkuActivity", "back from introduction");
			// Any result code from the introduction continues with the same startup task.
			handler.post(upgradeTask);
			break;
		}
		default:
			break;
		}
	}

	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        statsReporter = AnalyticsManager.getInstance(getApplicationContext());

		loadFirstLaunch();
		upgradeTask = new StartupRunnable(this);

		try {

			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			this.versionCode = info.versionCode;
			this.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		SharedPreferences sp = getSharedPreferences(
				"local_config", Context.MODE_PRIVATE);
		// -1 means no check time has been stored. For example, on first run the current time is
		// saved, and now minus -1 is more than 86,400,000 ms, so the version request runs. A
		// relaunch one hour after a stored time gives 3,600,000 ms, so upgradeTask is posted after
		// 1000 ms instead.
		long upgradePeriod = sp.getLong("upgrade_period", -1);
		long currentTime = System.currentTimeMillis();
		if(upgradePeriod == -1) {
			sp.edit().putLong("upgrade_period", currentTime).commit();
		}
		// check for a new version at most once a day
		if(currentTime - upgradePeriod > 1000 * 60 * 60 * 24) {
			// The time is saved before the request is sent, so the next check waits a day whatever
			// the response.
			sp.edit().putLong("upgrade_period", currentTime).commit();
			GetVersionRequest _getVersionRequest = new GetVersionRequest();
			TransactionListener transactionCallback = new ActivityTransactionCallback(this);
			TransactionManager.getInstance().execute2(_getVersionRequest, transactionCallback);
		} else {
			handler.postDelayed(upgradeTask, 1000);
		}
	}
}

/**
 * "Cancel" of the upgrade dialog: closes it and goes on with the start. (In this file while VkuActivity
 * is out of the build, as no exclude line may be added; it can move to its own file then.)
 */
class UpgradeDialogNegative implements DialogInterface.OnClickListener {
	final VkuActivity activity;

	UpgradeDialogNegative(VkuActivity vkuActivity) {
		activity = vkuActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Zero delay, as in the no-upgrade path of handleUpgradeInfo.
		activity.handler.postDelayed(activity.upgradeTask, 0);
	}
}
