/*
 * Drives the recommendation pages from the app's own screens under Robolectric against the stub
 * server. The first test follows the MoreShow and HotShow buttons to HtmlAppListActivity, then
 * calls the AppSDK JavaScript interface as the page's script would: reading the list, reporting it
 * ready, opening the detail page and starting a download. The second test checks init's app key
 * check, and that startService fetches the list and does not ask again once it has succeeded. The
 * bridge and the API share their data through the RecommendCache singleton.
 */
package com.quararex.recommend.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebViewClient;

import com.mirovik.video.HotShow;
import com.mirovik.video.MoreShow;
import com.mirovik.video.R;
import com.mirovik.vku.TestState;
import com.quararex.recommend.RecommendManager;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.js.AppSDK;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.support.TimePrefs;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendAPITest {
	@BeforeClass
	public static void startServer() {
		StubServer.ensureStarted();
	}

	/** MoreShow's title-bar button and HotShow's tuijian open the list page, which loads the store's list through its AppSDK bridge. */
	@Test
	public void appButtonsOpenTheListPageWithTheStoreList() throws InterruptedException {
		TestState.useNetwork(RuntimeEnvironment.getApplication(), ConnectivityManager.TYPE_WIFI);
		Activity more = Robolectric.buildActivity(MoreShow.class).setup().get();
		more.findViewById(R.id.right_titlebar).performClick();
		// getNextStartedActivity returns the intent the click started; the HotShow intent is used
		// to build the list activity, so any extras it carries reach it.
		assertEquals(HtmlAppListActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		Activity host = Robolectric.buildActivity(HotShow.class).setup().get();
		host.findViewById(R.id.tuijian).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(HtmlAppListActivity.class.getName(), intent.getComponent().getClassName());

		HtmlAppListActivity list = Robolectric.buildActivity(HtmlAppListActivity.class, intent).setup().get();
		ShadowWebView web = shadowOf(list.getWebView());
		assertEquals("http://r.appstore.example/html/list.html", web.getLastLoadedUrl());
		// What the page's script does: read the list, then say it is shown.
		AppSDK page = (AppSDK) web.getJavascriptInterface("AppSDK");
		// getListData returns the cached list as JSON text, here the three apps the server lists.
		assertTrue(page.getListData().contains("\"appName\":\"Trail Map\""));
		assertEquals(3, RecommendCache.getInstance().getAppList().size());
		assertEquals("com.example.trailmap", RecommendCache.getInstance().findAppInfo("1002").packageName);
		page.onListReady();
		// onListReady pushes app statuses to the page by loading a javascript: URL that calls
		// WebJS.setAppStatus.
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:WebJS.setAppStatus('com.example."));
		assertEquals(1, page.notifyStatus("com.example.trailmap", 12)); // not installed: "download"

		page.openDetail("1002", "Trail Map", "list");
		intent = shadowOf(list).getNextStartedActivity();
		HtmlAppDetailActivity detail = Robolectric.buildActivity(HtmlAppDetailActivity.class, intent).setup().get();
		// The detail page's URL carries openDetail's appid and from arguments as query parameters.
		assertEquals("http://r.appstore.example/html/detail.html?appid=1002&from=list", shadowOf(detail.getWebView()).getLastLoadedUrl());
		assertTrue(page.getDetailData("1002").contains("\"appSize\":\"96KB\""));
		WebViewClient pages = shadowOf(detail.getWebView()).getWebViewClient();
		// false lets the WebView itself load the store's own host; true for another host means the
		// page is handed off, here as an ACTION_VIEW intent.
		assertFalse(pages.shouldOverrideUrlLoading(detail.getWebView(), "http://r.appstore.example/html/list.html"));
		assertTrue(pages.shouldOverrideUrlLoading(detail.getWebView(), "http://elsewhere.example/")); // not beside the bridge
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());

		page.downloadApk("1002", 0); // the detail page's download button: the APK is fetched in the background
		DownloadTask task = RecommendCache.getInstance().findDownloadTask("1002");
		// Up to 200 rounds of 100 ms of looper time, until the background download reaches status
		// 1.
		for (int i = 0; i < 200 && task.status != 1; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertEquals("Trail Map已经加入队列等待下载", ShadowToast.getTextOfLatestToast());
		assertEquals(1, task.status);
	}

	/** startService queues the list request; once it succeeded the list is not asked again that day. */
	@Test
	public void startServiceFetchesTheListOnceADay() throws InterruptedException {
		Context app = Robolectric.buildActivity(Activity.class).setup().get().getApplicationContext();
		// An empty app key makes init return false; test-app makes it return true.
		assertFalse(RecommendAPI.init(app, "", "360"));
		assertTrue(RecommendAPI.init(app, "test-app", "360"));
		RecommendAPI.startService(app, "test-app", "360");
		// Waits for the list time to be stored, which marks the request as done.
		for (int i = 0; i < 200 && TimePrefs.getAppListTime(app) == 0; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertEquals(3, RecommendCache.getInstance().getAppList().size());
		// With the list time just stored, requestAppListIfExpired returns false and sends no
		// second request.
		assertFalse(RecommendManager.requestAppListIfExpired(app, null));
	}
}
