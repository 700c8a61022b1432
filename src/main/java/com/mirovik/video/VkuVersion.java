/*
 * Shows the version settings screen, a grouped list whose first row holds the installed version
 * name and whose second row starts a version check. Request outcomes are posted to handler, a
 * VersionHandler bound to this activity. handleVersionResult and showNetworkError are the entry
 * points for a reply and for an error, and startUpgradeService hands the prepared downloadUrl to
 * VkuUpgradeService. onCreate builds the rows before it adds them and before it reads the version
 * name, because both steps use views made while building. Analytics foreground and background
 * events follow onResume and onStop.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.VersionResponse;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.GroupListAdapter;
import com.mirovik.vku.view.SettingItem;

import java.util.ArrayList;

public class VkuVersion extends Activity {

	static String TAG = "VkuVersion";

	/**
	 * 当前应用的版本号
	 */
	private int versionCode;

	/**
	 * 当前应用的版本名称
	 */
	private String versionName;
	/**
	 * A spinner with the check-version message; showNetworkError dismisses it if it is showing.
	 */
	ProgressDialog progressDialog;

	private Context context;

	private AnalyticsManager sessionManager;

	private GroupListAdapter groupView;
	
	private ViewGroup versionGroup;
	
	private TextView versionText;
	
	/**
	 * Stays null until setDownloadUrl runs with a non-null version; startUpgradeService passes it
	 * on as it is.
	 */
	private String downloadUrl;

	/**
	 * Attached to row 1 of the version group by initVersionGroup.
	 */
	private View.OnClickListener itemClickListener = new CheckVersionClickListener(
			this);

	Handler handler = new VersionHandler(this);

	void handleVersionResult(final VersionResponse rsp) {
		// An upgrade is offered only when the reply exists, carries a version name and has a
		// higher version code than the installed one. With 12 installed, a server code of 13 shows
		// the dialog, while 12 or a missing reply shows the no-new-version toast.
		if (rsp != null && versionCode < rsp.versionCode && rsp.version != null) {
			AppLog.debug(TAG, "found new version=" + rsp.version
					+ ", min_version=" + rsp.minVersion);
			// The server's minimum version code is saved to the private local_config preferences
			// under vku_min_version before the dialog opens, so it is kept whether or not the user
			// upgrades.
			SharedPreferences pref = getSharedPreferences("local_config",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("vku_min_version", rsp.minVersionCode);
			editor.commit();
			String msg = getString(R.string.tip_find_new_version)
					+ rsp.version;
			// Prepared here so downloadUrl is already set by the time the dialog appears.
			setDownloadUrl(rsp.version);
			new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(
					R.string.lb_upgrade, new VersionUpdateConfirmListener(this))
					.setNegativeButton(R.string.lb_cancel,
							new VersionDialogCancelListener(this)).show();
		} 
		else {
			Toast.makeText(this, R.string.tip_no_new_version, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void setDownloadUrl(String version) {
		// The address is built from a fixed base, the channel query key and a fixed channel id;
		// the version only decides whether downloadUrl is assigned, and a null version keeps the
		// earlier value.
		if (version != null) {
			String BASE_URL = "http://download.example/download_apk.php";
			String suburl = "?channel=";
			StringBuffer sb = new StringBuffer(BASE_URL);
			sb.append(suburl);
			int channelId = 360;
			sb.append(channelId);
			downloadUrl = sb.toString();
		}
	}

	final void showNetworkError(int errorCode) {
		// errorCode is only logged; the user sees a generic network error toast after any showing
		// progress dialog is dismissed.
		AppLog.debug(TAG, "error:" + errorCode);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(context, getString(R.string.error_network),
				Toast.LENGTH_SHORT).show();
	}

	final void startUpgradeService() {

		AppLog.debug(TAG, "start download service");

		Intent downloadIntent = new Intent(this, VkuUpgradeService.class);
		// If no newer version has been found yet, this extra is null.
		String url = downloadUrl;
		downloadIntent.putExtra("download_url", url);
		startService(downloadIntent);
	}
	
	void initVersionGroup() {
		// Builds one SettingItem per entry of the group_version string array, in array order. Row
		// 0 gets a new blue TextView of size 18 as its icon view, kept in versionText for the
		// version name, and is passed false for visibility. Row 1 gets the version-check click
		// listener, and every other row has no icon and no listener.
		versionGroup = (ViewGroup) findViewById(R.id.group_version);
		
		String[] des = getResources().getStringArray(R.array.group_version);
		
		ArrayList<SettingItem> items = new ArrayList<SettingItem>();
		for (int i = 0; i < des.length; i++) {
			View.OnClickListener itemclickListener = null;
			TextView tv = null;
			boolean isshow = true;
			switch (i) {
			case 0:
				versionText = new TextView(this);
				versionText.setTextColor(Color.rgb(65, 105, 225));
				versionText.setTextSize(18);
				tv = versionText;
				isshow = false;
				break;
			case 1:
				itemclickListener = this.itemClickListener;
				break;
			default:
				break;
			}
			
			SettingItem item = new SettingItem(this, null);
			item.setTitle(des[i]);
			item.setVisible(isshow);
			item.setIconView(tv);
			item.setClickListener(itemclickListener);
			items.add(item);
		}
		
		groupView = new GroupListAdapter(this, versionGroup, null, items);
	}
	
	/**
	 * A failed request is sent as what=2 with the error code in arg1 and handled by VersionHandler.
	 */
	public void onRequestFailed(int i) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = i;
		handler.sendMessage(msg);
	}
	
	void addGroupViews(GroupListAdapter group) {
		// Fills the adapter's container: shows the group title when the adapter has one, then adds
		// each built item view, made clickable, with a divider image between neighbours but none
		// after the last. Three items give five children: item, divider, item, divider, item. A
		// null adapter adds nothing.
		if (group != null) {
			ViewGroup vgb = group.getContainer();
			String title = group.getName();
			if (title != null) {
				TextView tv = (TextView) vgb.findViewById(R.id.txt_group_title);
				tv.setText(title);
				tv.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < group.getCount(); i++) {
				View v = group.buildItemView(i);
				v.setClickable(true);
				vgb.addView(v);
				//add divider
				if (group.getCount()>1)
				{
					if(i < group.getCount()-1)
					{
						ImageView iv = new ImageView(this);
						iv.setBackgroundResource(R.drawable.group_divider);
						vgb.addView(iv);
					}
				}
			}
		}
	}
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The custom title feature must be requested before setContentView and its layout set
		// afterwards, as Android requires.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.version);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		context = this;

		Intent intent = getIntent();
		// The middle title text comes from the setting_title extra of the launching intent.
		String title = intent.getStringExtra("setting_title");

		sessionManager = AnalyticsManager.getInstance(getApplicationContext());

		TextView leftTitle = (TextView) findViewById(R.id.left_titlebar);
		leftTitle.setText(R.string.lb_more);
		leftTitle.setVisibility(View.VISIBLE);
		leftTitle.setOnClickListener(new VersionCloseListener(this));

		TextView midltTitlebar = (TextView) findViewById(R.id.mid_titlebar);
		midltTitlebar.setText(title);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.tip_check_version));
		
		// initVersionGroup creates versionText and groupView, so it has to run before
		// addGroupViews and before the version name is written below.
		initVersionGroup();
		addGroupViews(groupView);

		// If the package lookup fails, versionCode stays 0, so any server version code above 0
		// counts as newer.
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = packInfo.versionCode;
			versionName = packInfo.versionName;
			AppLog.debug(TAG, "mVersionCode:" + versionCode);
			AppLog.debug(TAG, "mVersionName:" + versionName);
			if (versionText != null) {
				versionText.setText(versionName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		AppLog.debug(TAG, "onResume");
		super.onResume();
		// Analytics marks the app as in the foreground while this screen is resumed and in the
		// background once it stops.
		if (sessionManager != null) {
			sessionManager.onAppEnterForeground();
		}
	}

	@Override
	protected void onStop() {
		AppLog.debug(TAG, "onStop");
		super.onStop();
		if (sessionManager != null) {
			sessionManager.onAppEnterBackground();
		}
	}

}
