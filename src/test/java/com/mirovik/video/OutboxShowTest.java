/*
 * Exercises the outbox from publishing to upload. setUp prepares the device, logs in through
 * VideoShotTest and switches the app to a mobile network, so publishing from VideoPublish puts
 * clips into VKuOutBox and shows tip_publish_to_outbox. titled() records a clip and names it, and
 * row() finds a list row by its title. The tests then move drafts through the More badge,
 * OutboxShow, the draft editor and the wifi_only preference. The outbox singleton, the preferences
 * and the network type are shared state between steps. Results of the upload thread arrive off the
 * main looper, so the tests poll for them with sleeps.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirovik.vku.TestState;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.outbox.OutboxEntry;
import com.mirovik.vku.outbox.VKuOutBox;
import com.mirovik.vku.view.PullToRefreshListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drafts kept off Wi-Fi, listed from More → outbox, opened and edited, deleted, and published when the network allows. */
@RunWith(RobolectricTestRunner.class)
public class OutboxShowTest {
	/**
	 * Set in setUp after login; used for strings, preferences, the outbox singleton and
	 * started-service shadows.
	 */
	Application app;

	@Before
	public void setUp() throws Exception {
		VideoShotTest.setUpDevice();
		VideoShotTest.logIn();
		app = RuntimeEnvironment.getApplication();
		// A mobile network is what keeps published clips waiting in the outbox instead of
		// uploading.
		TestState.useNetwork(app, ConnectivityManager.TYPE_MOBILE);
	}

	@After
	public void logOut() {
		// Logs out after each test, so the next test's login starts from no cached user.
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	static VideoPublish titled(String title) throws Exception {
		// recorded() yields a publish screen for a new clip; the title must be set before publish
		// or save is clicked.
		VideoPublish publish = VideoPublishTest.recorded();
		((EditText) publish.findViewById(R.id.title)).setText(title);
		return publish;
	}

	/** The outbox row showing the title. */
	static View row(OutboxShow outbox, String title) {
		ListView list = (ListView) ((PullToRefreshListView) outbox.findViewById(R.id.list_outbox)).getRefreshableView();
		// Idles first so adapter changes posted to the main looper are laid out. Only children
		// currently laid out are scanned, so a row that is off screen returns null just like a
		// missing one.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString().equals(title))
				return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void draftsWaitForTheNetworkAndAreOpenedDeletedAndPublished() throws Exception {
		VideoPublish offshore = titled("Offshore");
		offshore.findViewById(R.id.publish).performClick();
		assertEquals(app.getString(R.string.tip_publish_to_outbox), ShadowToast.getTextOfLatestToast());
		Thread.sleep(1000); // a clip is named by the second it is recorded in, which the test's fake clock would repeat
		VideoPublish dunes = titled("Dunes");
		// The right title bar keeps Dunes as a draft and goes back to VideoShot, which is what the
		// next started activity must be.
		dunes.findViewById(R.id.right_titlebar).performClick();
		assertEquals(VideoShot.class.getName(), shadowOf(dunes).getNextStartedActivity().getComponent().getClassName());

		MoreShow more = Robolectric.buildActivity(MoreShow.class).setup().get();
		View group = more.findViewById(R.id.group_outbox);
		// Both the clip published to the outbox and the saved draft count toward the badge, giving
		// "2".
		assertEquals("2", ((TextView) group.findViewById(R.id.txt_tip)).getText().toString());
		group.findViewById(R.id.view_group_item).performClick();
		OutboxShow outbox = VideoShotTest.next(more, OutboxShow.class);
		assertEquals(app.getString(R.string.lb_unpublish), ((TextView) row(outbox, "Offshore").findViewById(R.id.txt_stat)).getText());

		// The click zone of a row opens that draft in VideoPublish.
		row(outbox, "Dunes").findViewById(R.id.view_click_zone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		VideoPublish draft = VideoShotTest.next(outbox, VideoPublish.class);
		assertEquals("Dunes", ((EditText) draft.findViewById(R.id.title)).getText().toString());
		((EditText) draft.findViewById(R.id.title)).setText("Dunes at noon");
		// Leaving the editor with back must store the new title, which the next row lookup depends
		// on.
		draft.findViewById(R.id.left_titlebar).performClick();
		assertTrue(draft.isFinishing());
		row(outbox, "Dunes at noon").findViewById(R.id.view_click_zone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		draft = VideoShotTest.next(outbox, VideoPublish.class);
		// Deleting from the draft editor asks for confirmation; after it, the row is gone and one
		// task remains.
		draft.findViewById(R.id.right_titlebar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, row(outbox, "Dunes at noon"));
		assertEquals(1, VKuOutBox.getInstance(app).getTaskCount());

		((CheckBox) row(outbox, "Offshore").findViewById(R.id.ckb_item)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		outbox.findViewById(R.id.right_titlebar).performClick();
		assertEquals(app.getString(R.string.tip_publish_failed_in_outbox), ShadowToast.getTextOfLatestToast());
		VKuOutBox box = VKuOutBox.getInstance(app);
		// commit() writes synchronously, so the outbox sees the change before isPaused is
		// asserted; turning the setting off and then on shows that the pause follows it.
		app.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit().putBoolean("wifi_only", false).commit();
		assertFalse("the wifi-only setting off resumes uploads", box.isPaused());
		app.getSharedPreferences("local_config", Context.MODE_PRIVATE).edit().putBoolean("wifi_only", true).commit();
		assertTrue(box.isPaused());
		// Switching to Wi-Fi alone is not enough: the CONNECTIVITY_ACTION broadcast is what lets
		// the outbox see the change.
		TestState.useNetwork(app, ConnectivityManager.TYPE_WIFI);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("Wi-Fi resumes uploads", box.isPaused());

		outbox.findViewById(R.id.right_titlebar).performClick();
		// the upload thread drops the row first and broadcasts the new count last: wait for both
		View badge = (View) group.findViewById(R.id.txt_tip).getParent();
		// Polls up to 500 times 20 ms until both the row has gone and the badge is hidden.
		for (int i = 0; i < 500 && (row(outbox, "Offshore") != null || badge.getVisibility() != View.GONE); i++)
			Thread.sleep(20);
		assertEquals(null, row(outbox, "Offshore"));
		assertEquals(0, box.getTaskCount());
		assertEquals("the More badge follows", View.GONE, badge.getVisibility());
	}

	@Test
	public void aFailedUploadIsRetriedOnceThenShownFailed() throws Exception {
		// Puts one clip into the outbox while the network is still mobile.
		titled("Gone").findViewById(R.id.publish).performClick();
		OutboxShow outbox = Robolectric.buildActivity(OutboxShow.class).setup().get();
		((CheckBox) row(outbox, "Gone").findViewById(R.id.ckb_item)).setChecked(true);
		// Deleting the clip's file is what makes the upload fail.
		new File(((OutboxEntry) VKuOutBox.getInstance(app).getTasks().get(0)).fileName).delete();
		TestState.useNetwork(app, ConnectivityManager.TYPE_WIFI);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		outbox.findViewById(R.id.right_titlebar).performClick();

		TextView state = (TextView) row(outbox, "Gone").findViewById(R.id.txt_stat);
		for (int i = 0; i < 500 && !state.getText().equals(app.getString(R.string.lb_publish_failed)); i++) {
			Thread.sleep(20);
			state = (TextView) row(outbox, "Gone").findViewById(R.id.txt_stat);
		}
		assertEquals(app.getString(R.string.lb_publish_failed), state.getText());
		OutboxEntry stored = (OutboxEntry) VKuOutBox.getInstance(app).getTasks().get(0);
		// The stored entry's state must be 2, matching the failed label, and the entry must no
		// longer be queued as a task.
		assertEquals(2, stored.state);
		assertFalse(VKuOutBox.getInstance(app).hasTask(stored.fileName));
		int starts = 0;
		// Drains every started-service intent and counts those whose publish_status is 1.
		for (Intent notice = shadowOf(app).getNextStartedService(); notice != null; notice = shadowOf(app).getNextStartedService())
			starts += notice.getIntExtra("publish_status", 0) == 1 ? 1 : 0;
		assertEquals("started, then retried once", 2, starts);
	}
}
