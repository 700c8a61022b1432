/*
 * Runs VKuOutBox end to end against StubServer: a logged-in upload goes through and leaves the
 * store, a logged-out one ends in state 2 with its file kept, and a paused outbox holds tasks for
 * saveTask and removeTask. The outbox is a static singleton working on its own thread, so each
 * test resets it with the server and caches, then polls the store instead of waiting on a
 * callback. The states checked (0 queued, 2 failed, 6 saved) match the labels OutboxAdapterTest
 * shows for rows.
 */
package com.mirovik.vku.outbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mirovik.vku.TestState;
import com.mirovik.vku.api.HttpEngine;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The outbox uploads a recorded video through its four steps against the stand-in server, and
 * keeps each task's state in its SQLite store.
 */
@RunWith(RobolectricTestRunner.class)
public class OutboxTest {
	Context context;

	@Before
	public void setUp() {
		// Server data and the static singletons (outbox, database, image cache, analytics) would
		// otherwise carry tasks and rows over from earlier tests.
		StubServer.reset();
		TestState.reset(VKuOutBox.class, DbManager.class, ImageCache.class, AnalyticsManager.class);
		context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the outbox created later in the test already reads
		// wifi_only as false and is not paused on a mobile network.
		context.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit().putBoolean("wifi_only", false).commit();
	}

	@Test
	public void publishedVideoIsReadyOnServerAndLeavesTheOutbox() throws Exception {
		// The login reply supplies the uid used below as both cuid and uid when listing the user's
		// videos.
		JSONObject login = new JSONObject(HttpEngine.httpGet("http://service.example/s3/klogin.action?name=bob&pwd=bob123"));
		UserManager.cacheUser(UserProfile.parse(login));
		OutboxEntry entry = entry("Harbour at night");

		VKuOutBox.getInstance(context).addTask(entry);

		// The upload runs off the test thread; an empty store means every step finished and the
		// task was dropped.
		waitForRows(0);
		assertFalse("the uploaded file is removed", new File(entry.fileName).exists());
		JSONArray videos = new JSONArray(HttpEngine.httpGet("http://service.example/s3/upublishvideos.action?cuid="
				+ login.getString("uid") + "&uid=" + login.getString("uid") + "&offset=0&count=50"));
		// Keeps the last video with this title; found stays null if the upload never reached the
		// server, and the next line then fails.
		JSONObject found = null;
		for (int i = 0; i < videos.length(); i++) {
			if (videos.getJSONObject(i).getString("vtitle").equals("Harbour at night"))
				found = videos.getJSONObject(i);
		}
		// defLabel "sea" becomes the video's first label, and vready is expected to be 0.
		assertEquals("sea", found.getJSONArray("labels").getJSONObject(0).getString("name"));
		assertEquals(0, found.getInt("vready"));
	}

	@Test
	public void refusedPublishIsRetriedOnceThenStoredAsFailed() throws Exception {
		// Without a user the publish request is refused.
		UserManager.logout(context);
		OutboxEntry entry = entry("Nobody's clip");

		VKuOutBox.getInstance(context).addTask(entry);

		// The task is kept with state 2 instead of being deleted, and its retryCount reads 0.
		OutboxEntry stored = waitForState(entry.fileName, 2);
		assertEquals("schedule done, publish refused", 0, stored.retryCount);
		// The video file stays on disk so the failed task can still be sent again.
		assertTrue(new File(entry.fileName).exists());
	}

	@Test
	public void offlineTaskWaitsThenRetryMarkAndDeleteReachTheStore() throws Exception {
		// wifi_only set to true while only a mobile network is up is what makes isPaused true on
		// the next line.
		context.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit().putBoolean("wifi_only", true).commit();
		TestState.useNetwork(context, ConnectivityManager.TYPE_MOBILE);
		VKuOutBox outbox = VKuOutBox.getInstance(context);
		assertTrue(outbox.isPaused());
		OutboxEntry entry = entry("Later");

		outbox.addTask(entry);
		// Paused, the task is stored but stays in state 0 and still counts as queued.
		assertEquals(0, outbox.getTask(entry.fileName).state);
		assertTrue(outbox.hasTask(entry.fileName));

		// A separate entry with the same fileName is enough to address the stored task.
		OutboxEntry copy = entry("Later");
		copy.fileName = entry.fileName;
		// saveTask rewrites the row as state 6 and takes it out of the queue, so hasTask turns
		// false while getTask still finds the row.
		outbox.saveTask(copy);
		assertFalse(outbox.hasTask(entry.fileName));
		assertEquals(6, outbox.getTask(entry.fileName).state);

		// removeTask deletes both the row and the video file.
		outbox.removeTask(copy);
		assertEquals(0, outbox.getTaskCount());
		assertFalse(new File(entry.fileName).exists());
	}

	@Test
	public void stoppingTheRunningUploadLetsTheNextOneRun() throws Exception {
		// A cached login lets both uploads publish.
		UserManager.cacheUser(UserProfile.parse(new JSONObject(HttpEngine.httpGet("http://service.example/s3/klogin.action?name=bob&pwd=bob123"))));
		VKuOutBox outbox = VKuOutBox.getInstance(context);
		OutboxEntry first = entry("First");
		outbox.addTask(first);
		// Saving the running task stops it and keeps it as a state-6 row, which frees the outbox
		// for the second task; after that one finishes, only the first row remains.
		outbox.saveTask(first);

		outbox.addTask(entry("Second"));
		waitForRows(1);
		assertEquals(first.fileName, ((OutboxEntry) outbox.getTasks().get(0)).fileName);
	}

	OutboxEntry entry(String title) throws Exception {
		// The file holds a few text bytes, not a playable movie; the outbox steps here are not
		// expected to parse it.
		File file = File.createTempFile("clip", ".mp4", context.getFilesDir());
		FileOutputStream out = new FileOutputStream(file);
		out.write("moov and mdat would be here".getBytes("UTF-8"));
		out.close();
		OutboxEntry entry = new OutboxEntry();
		entry.fileName = file.getPath();
		entry.title = title;
		entry.defLabel = "sea";
		entry.videoWidth = 480;
		entry.videoHeight = 480;
		entry.duration = 8;
		entry.time = System.currentTimeMillis();
		return entry;
	}

	/**
	 * Polls up to 300 times at 100 ms, about 30 s, and on timeout fails with the last rows read.
	 */
	void waitForRows(int count) throws InterruptedException {
		List<?> rows = null;
		for (int i = 0; i < 300; i++) {
			rows = VKuOutBox.getInstance(context).getTasks();
			if (rows.size() == count)
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("outbox rows: " + rows);
	}

	/**
	 * Same 30 s poll; entry stays null until the row exists and is returned as soon as it has the
	 * wanted state.
	 */
	OutboxEntry waitForState(String fileName, int state) throws InterruptedException {
		OutboxEntry entry = null;
		for (int i = 0; i < 300; i++) {
			entry = VKuOutBox.getInstance(context).getTask(fileName);
			if (entry != null && entry.state == state)
				return entry;
			Thread.sleep(100);
		}
		throw new AssertionError("stored: " + entry);
	}
}
