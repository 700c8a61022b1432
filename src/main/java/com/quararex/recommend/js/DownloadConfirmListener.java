/*
 * Handles the non-WiFi download confirmation shown by AppSDK.downloadApk: on click it starts
 * downloading the stored app through DownloadManager, tied to the list activity when fromList is 1
 * and to the detail activity otherwise. The click's button index is not examined.
 */
package com.quararex.recommend.js;

import android.content.DialogInterface;

import com.quararex.recommend.task.DownloadManager;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

class DownloadConfirmListener implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface diaDialogInterface, int i)
        {
        	// Same fromList rule as downloadApk, so the download attaches to the page that asked.
        	if(fromList == 1) {
        		final HtmlAppListActivity activity = HtmlAppListActivity.getInstance();
        		DownloadManager.getInstance().startDownload(app, activity);
        	} else {
	        	final HtmlAppDetailActivity activity = HtmlAppDetailActivity.getInstance();
        		DownloadManager.getInstance().startDownload(app, activity);
        	}
        }
		final AppInfo app;
		final int fromList;
    final AppSDK appSdk;

    DownloadConfirmListener(AppSDK appsdk, int fromList, AppInfo app)
    {
        super();
        this.appSdk = appsdk;
        this.fromList = fromList;
        this.app = app;
    }
}
