/*
 * Drives the More tab of the home screen under Robolectric. The @Before step prepares the device
 * through VkuActivityTest, starts VkuHome and switches to the More tab, and each test then taps a
 * row by its label. open() checks that the tap asked for the expected screen and builds that
 * screen from the same intent, so it gets the extras the tab put in. Broadcasts, dialogs, toasts
 * and started services are read back through shadows, and answers that come from background
 * threads are waited for by polling with idle().
 */
package com.mirovik.video;

import static com.mirovik.video.VkuActivityTest.idle;
import static com.mirovik.video.VkuActivityTest.tap;
import static com.mirovik.video.VkuActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The More tab: its rows open their screens (about, agreement, feedback, version), the outbox badge follows
 * the outbox's broadcasts, the version check offers the upgrade and downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreShowTest {
	/**
	 * The application whose shadow records started activities and services; it also sends the
	 * broadcasts the badge listens to.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private VkuHome home;

	@Before
	public void openMore() throws Exception {
		// device() runs on a fresh VkuActivityTest instance and must come before startHome, so the
		// home is created on the prepared device.
		new VkuActivityTest().device();
		home = VkuActivityTest.startHome();
		home.findViewById(R.id.more).performClick();
		// Gives the tab switch time to settle before any row is tapped.
		idle(100);
	}

	/** Taps a row of the More tab and starts the screen it asks for. */
	private <T extends Activity> T open(String row, Class<T> screen) throws InterruptedException {
		tap(home, row);
		// getNextStartedActivity removes the intent it returns, so each call sees only what the
		// latest tap started; if the tap started nothing, it returns null and the next line
		// throws.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup() takes the screen through create, start and resume with the intent the tab sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void rowsOpenAboutAgreementAndIntroductionAndTheOutboxBadgeFollowsBroadcasts() throws Exception {
		VkuAbout about = open("About", VkuAbout.class);
		assertEquals("About", ((TextView) about.findViewById(R.id.mid_titlebar)).getText().toString());
		// The left title bar acts as back, so the screen must finish.
		about.findViewById(R.id.left_titlebar).performClick();
		assertTrue(about.isFinishing());

		VkuUserAgreement agreement = open("User agreement", VkuUserAgreement.class);
		assertEquals("User agreement", ((TextView) agreement.findViewById(R.id.mid_titlebar)).getText().toString());
		agreement.findViewById(R.id.left_titlebar).performClick();
		assertTrue(agreement.isFinishing());
		// Introduction is only checked to be the screen that starts; the built activity is not
		// inspected.
		open("Introduction", VkuIntroduction.class);
		String[] rows = {"Outbox", "Add friends", "Search"};
		Class<?>[] screens = {OutboxShow.class, AddFriends.class, Search.class};
		// rows and screens are paired by index, so both arrays must keep the same length and
		// order.
		for (int i = 0; i < rows.length; i++) {
			tap(home, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		// Announces 3 outbox tasks; the badge row's text joins the label and the count with
		// newlines, giving "Outbox\n3\n".
		app.sendBroadcast(new Intent("vku_broadcast_action_tasks").putExtra("outbox_tasks", 3));
		idle(20);
		assertTrue(texts(home).contains("Outbox\n3\n"));
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() throws Exception {
		VkuSuggestion suggestion = open("Feedback", VkuSuggestion.class);
		// Sending with an empty message must raise the tip_empty_content toast and leave the
		// screen open.
		suggestion.findViewById(R.id.right_titlebar).performClick();
		assertEquals(app.getString(R.string.tip_empty_content), ShadowToast.getTextOfLatestToast());
		assertTrue(!suggestion.isFinishing());

		((TextView) suggestion.findViewById(R.id.et_message)).setText("The feed tab is great");
		((TextView) suggestion.findViewById(R.id.et_contact)).setText("me@mail.example");
		suggestion.findViewById(R.id.right_titlebar).performClick();
		// Lets the send reach the server and the screen finish before either is checked.
		idle(500);
		assertTrue(suggestion.isFinishing());
		// Reads the feedback list from stubserver.Store's INSTANCE by reflection and checks only
		// the last entry, so entries left by earlier sends do not matter.
		List<Map<String, Object>> received = ReflectionHelpers.getField(
				ReflectionHelpers.getStaticField(Class.forName("stubserver.Store"), "INSTANCE"), "feedback");
		Map<String, Object> last = received.get(received.size() - 1);
		assertEquals("The feed tab is great", last.get("content"));
		assertEquals("me@mail.example", last.get("contact"));
	}

	@Test
	public void versionCheckOffersTheNewerVersionAndDownloadsIt() throws Exception {
		VkuVersion version = open("Version", VkuVersion.class);
		assertTrue(texts(version).contains("1.0.1"));
		tap(version, "Check for a new version");
		// Polls up to 500 rounds of idle(10) while the latest dialog is still the progress dialog;
		// when the server answers, the offer dialog replaces it.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == version.progressDialog; i++)
			idle(10);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The screen shows 1.0.1, and the offer must name the newer 1.0.2.
		assertTrue(shadowOf(offer).getMessage().toString().endsWith("1.0.2"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);

		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(VkuUpgradeService.class.getName(), download.getComponent().getClassName());
		// Robolectric records the started service without running it, so the test builds
		// VkuUpgradeService from the recorded intent and calls onStartCommand itself.
		VkuUpgradeService service = Robolectric.buildService(VkuUpgradeService.class, download).create().get();
		service.onStartCommand(download, 0, 1);
		Intent install = null;
		// The download runs off the main thread, so the loop polls until the install screen is
		// started, up to 500 rounds.
		for (int i = 0; i < 500 && install == null; i++) {
			idle(10);
			install = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(install);
		// The install intent must carry the package-archive MIME type and point to a non-empty
		// downloaded file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void sameVersionHasNoNewVersion() throws Exception {
		// Raises the installed versionCode to 2 before the screen opens, and the check must then
		// report tip_no_new_version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		VkuVersion version = open("Version", VkuVersion.class);
		tap(version, "Check for a new version");
		// Waits for any toast, up to 500 rounds, since the answer arrives asynchronously.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++)
			idle(10);
		assertEquals(app.getString(R.string.tip_no_new_version), ShadowToast.getTextOfLatestToast());
	}
}
