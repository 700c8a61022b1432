/*
 * Tests the app-recommendation downloads under Robolectric against the stub server, which serves a
 * three-app store list and the APK files. Before each test wifi is made active, the recommend
 * service is started and the test waits for the list time to be set, so the RecommendCache
 * singleton holds the list that findAppInfo and findDownloadTask read. DownloadManager.enqueue
 * returns a code and creates a DownloadTask, whose status field waitForStatus polls while idling
 * the main looper so the work posted there can advance. The tests cover a complete download with
 * its notifications and install state, resuming a partial file, and a task parked until wifi
 * comes.
 */
package com.quararex.recommend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirovik.video.R;
import com.quararex.recommend.api.RecommendAPI;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.util.FileNames;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.support.TimePrefs;
import com.quararex.recommend.task.DownloadManager;
import com.quararex.recommend.ui.DownloadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	Application app;
	/**
	 * The singleton the download code fills; every app info and download task checked here is read
	 * from it.
	 */
	RecommendCache cache = RecommendCache.getInstance();

	@BeforeClass
	public static void startServer() {
		StubServer.ensureStarted();
	}

	@Before
	public void startWithTheStoreList() throws InterruptedException {
		app = RuntimeEnvironment.getApplication();
		network(ConnectivityManager.TYPE_WIFI);
		RecommendAPI.init(app, "test-app", "360");
		RecommendAPI.startService(app, "test-app", "360");
		// Waits up to 200 rounds of idle(100) for the list request to store its time.
		for (int i = 0; i < 200 && TimePrefs.getAppListTime(app) == 0; i++) { // this test's list, not the last test's
			idle(100);
		}
		assertEquals(3, cache.getAppList().size());
	}

	/**
	 * A connectivity type gives a connected active network of that type; a negative type leaves no
	 * active network at all.
	 */
	void network(int type) {
		ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Advances the main looper's clock by ms, running whatever falls due, then sleeps 20 ms of
	 * real time so background threads move on between steps.
	 */
	static void idle(long ms) throws InterruptedException {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		Thread.sleep(20);
	}

	/**
	 * Up to 300 rounds of idle(100), about 30 seconds of looper time, before the status is
	 * asserted.
	 */
	static void waitForStatus(DownloadTask task, int status) throws InterruptedException {
		for (int i = 0; i < 300 && task.status != status; i++) {
			idle(100);
		}
		assertEquals(status, task.status);
	}

	@Test
	public void downloadReachesTheFileWithItsNotificationsAndInstallState() throws Exception {
		AppInfo info = cache.findAppInfo("1002");
		assertEquals(0, DownloadManager.getInstance().enqueue(info, null));
		DownloadTask task = cache.findDownloadTask("1002");
		// Enqueueing the same app while its task exists returns -2 instead of making a second
		// task.
		assertEquals(-2, DownloadManager.getInstance().enqueue(info, null));
		waitForStatus(task, 1);
		for (int i = 0; i < 100 && info.status != 1; i++) { // the task's last step: the app's state
			idle(10);
		}

		File apk = new File(task.filePath);
		// The file must be exactly totalSize bytes, and its zip entry shows it is the trailmap
		// package's APK.
		assertEquals(task.totalSize, apk.length());
		ZipFile zip = new ZipFile(apk);
		assertTrue(new String(zip.getInputStream(zip.getEntry("META-INF/package.txt")).readAllBytes()).contains("package=com.example.trailmap"));
		zip.close();
		DownloadNotifier notifier = DownloadNotifier.getInstance();
		assertEquals("开始下载Trail Map", String.valueOf(notifier.notification.tickerText));
		// The completion notification is stored under the task's id.
		Notification done = shadowOf(notifier.notificationManager).getNotification(task.id);
		assertEquals("下载完成，点击安装", String.valueOf(done.extras.getCharSequence(Notification.EXTRA_TEXT)));
		Intent installer = shadowOf(done.contentIntent).getSavedIntent(); // its tap opens the installer on the APK
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getPath(), installer.getData().getPath());
		// The downloaded version 12 is not installed yet, so the install state is 1.
		assertEquals(1, RecommendManager.getInstallState(app, "com.example.trailmap", 12));
		// The progress notification opens the download list.
		Intent open = shadowOf(notifier.pendingIntent).getSavedIntent();
		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, open).setup().get();
		ListView list = (ListView) ((ViewGroup) downloads.findViewById(android.R.id.content)).getChildAt(0);
		View row = list.getAdapter().getView(1, null, list); // 0 is the pull-to-refresh header
		assertEquals("Trail Map", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		// The row built by the list's adapter shows the finished task's name and 100%.
		assertEquals("100%", ((TextView) row.findViewById(R.id.app_download_percent)).getText().toString());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.trailmap";
		installed.versionCode = 12;
		// Installing version 12 through the shadow package manager and broadcasting PACKAGE_ADDED
		// moves the app's status from 1 to 4.
		shadowOf(app.getPackageManager()).installPackage(installed);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.trailmap")));
		idle(10);
		assertEquals(4, info.status);
	}

	/** What an interrupted download left is kept: only the rest is fetched (Range), the same bytes a whole download gives. */
	@Test
	public void interruptedDownloadResumes() throws Exception {
		AppInfo info = cache.findAppInfo("1001");
		// The whole file is fetched directly as the reference for the resumed bytes.
		byte[] whole = new URL(info.downloadPath).openStream().readAllBytes();
		// The partial file sits where the download writes, the external files dir plus the URL's
		// file name and .apk, so the task finds it, as the filePath check confirms.
		File file = new File(app.getExternalFilesDir(null), FileNames.getFileName(info.downloadPath) + ".apk");
		FileOutputStream partial = new FileOutputStream(file);
		partial.write(new byte[5000]);
		partial.close();
		Thread.sleep(2000); // zip entry times step by two seconds: the rest is asked for in a later step
		assertEquals(0, DownloadManager.getInstance().enqueue(info, null));
		DownloadTask task = cache.findDownloadTask("1001");
		waitForStatus(task, 1);

		assertEquals(file.getPath(), task.filePath);
		assertTrue(task.totalSize > 5000);
		assertEquals(task.totalSize, file.length());
		byte[] resumed = Files.readAllBytes(file.toPath());
		// Removing zeros from the first 5000 bytes leaves nothing, so the kept prefix was not
		// rewritten; the rest must equal the whole file from offset 5000.
		assertEquals(0, new String(resumed, 0, 5000, "ISO-8859-1").replace("\0", "").length());
		assertArrayEquals(Arrays.copyOfRange(whole, 5000, whole.length), Arrays.copyOfRange(resumed, 5000, resumed.length));
	}

	@Test
	public void taskParkedForWifiStartsWhenWifiComes() throws InterruptedException {
		AppInfo info = cache.findAppInfo("1003");
		network(ConnectivityManager.TYPE_MOBILE);
		assertEquals(-3, DownloadManager.getInstance().enqueue(info, null)); // the page asks first
		network(-1);
		// With no active network at all, enqueue returns 1 and parks the task at status 3.
		assertEquals(1, DownloadManager.getInstance().enqueue(info, null));
		DownloadTask task = cache.findDownloadTask("1003");
		assertEquals(3, task.status);
		// A minute of looper time passes while the task stays parked.
		idle(60000);
		assertEquals(3, task.status);

		network(ConnectivityManager.TYPE_WIFI);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Wifi plus the connectivity broadcast lets the parked task start; two minutes of looper
		// time are advanced before polling for completion.
		idle(120000);
		waitForStatus(task, 1);
		assertEquals(task.totalSize, new File(task.filePath).length());
	}
}
