/*
 * Runs VideoEdit against StubServer. @Before resets the server, registers a user with a random
 * name, logs in, caches the profile in UserManager and publishes one video, so each test owns a
 * fresh video. call() sends any request through TransactionManager and blocks on a latch until the
 * Waiter hears success or failure. open() reaches the editor the way a user would, from
 * SpaceShow's grid in edit mode. Results are checked through a new VideoDetailRequest and through
 * the broadcasts the editor sent.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.mirovik.vku.api.BaseRequest;
import com.mirovik.vku.api.LoginRequest;
import com.mirovik.vku.api.ProfileResponse;
import com.mirovik.vku.api.PublishVideoInfoRequest;
import com.mirovik.vku.api.RegisterRequest;
import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UploadVideoIdResponse;
import com.mirovik.vku.api.VideoDetailRequest;
import com.mirovik.vku.api.VideoDetailResponse;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.LabelInput;
import com.mirovik.vku.view.PullToRefreshGridView;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Editing an own video's title and privacy, and deleting it, from the own space, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditTest {
	private String uid;
	private String vid;

	/**
	 * The latch is counted down on success and on failure alike; response stays null on failure,
	 * so call() then returns null.
	 */
	static final class Waiter implements TransactionListener {
		final CountDownLatch done = new CountDownLatch(1);
		Response response;

		@Override
		public void onTransactionDone(Transaction transaction) {
			response = transaction.getResponse();
			done.countDown();
		}

		@Override
		public void onTransactionFailed(Transaction transaction, int errorCode) {
			done.countDown();
		}
	}

	static Response call(BaseRequest request) throws InterruptedException {
		Waiter waiter = new Waiter();
		TransactionManager.getInstance().execute2(request, waiter);
		// Fails the test if neither callback fires within 30 seconds.
		assertTrue(waiter.done.await(30, TimeUnit.SECONDS));
		return waiter.response;
	}

	@Before
	public void ownVideo() throws Exception {
		StubServer.reset();
		RegisterRequest reg = new RegisterRequest();
		// Eight characters of a random UUID keep each registration's name new.
		reg.name = "e" + UUID.randomUUID().toString().substring(0, 8);
		reg.nickName = "Editor";
		reg.password = "secret";
		reg.gender = 'm';
		call(reg);
		LoginRequest login = new LoginRequest();
		login.name = reg.name;
		login.pwd = "secret";
		ProfileResponse profile = (ProfileResponse) call(login);
		// Caches the logged-in profile, so the screens opened later act as this user.
		UserManager.cacheUser(profile.data);
		uid = profile.data.uid;
		PublishVideoInfoRequest publish = new PublishVideoInfoRequest();
		publish.uid = uid;
		publish.title = "Morning run";
		publish.vlabel = "sport";
		vid = ((UploadVideoIdResponse) call(publish)).vid;
	}

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	/** From the own space's grid in edit mode (its right title), a tap on the video opens its editor. */
	private VideoEdit open() throws Exception {
		SpaceShow space = Robolectric.buildActivity(SpaceShow.class).setup().get();
		GridView grid = null;
		// Polls up to 500 times 20 ms, looking the grid up again each round, until it has laid out
		// a child.
		for (int i = 0; i < 500 && (grid == null || grid.getChildCount() == 0); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			grid = (GridView) ((PullToRefreshGridView) space.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		}
		// The right title bar puts the grid into edit mode, where a tap on a preview opens the
		// editor.
		space.findViewById(R.id.right_titlebar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(0).findViewById(R.id.rl_video_preview).performClick();
		Intent intent = shadowOf(space).getNextStartedActivity();
		VideoEdit edit = Robolectric.buildActivity(VideoEdit.class, intent).setup().get();
		LabelInput labels = (LabelInput) edit.findViewById(R.id.label);
		// The editor loads the video's details asynchronously, so the test waits until the labels
		// are filled before checking them.
		await(edit, labels);
		assertEquals("sport", labels.getLabelText());
		assertEquals("Morning run", ((EditText) edit.findViewById(R.id.title)).getText().toString());
		return edit;
	}

	/** Lets the request threads answer and the main looper deliver, until the condition holds. */
	private static void await(VideoEdit edit, LabelInput labels) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// With labels null, the wait is for the editor to finish; otherwise it is for label
			// text. After 500 rounds it returns quietly, and the caller's asserts report the
			// failure.
			if (labels == null ? edit.isFinishing() : labels.getLabelText().length() > 0) {
				return;
			}
			Thread.sleep(20);
		}
	}

	private VideoProperty detail() throws Exception {
		VideoDetailRequest request = new VideoDetailRequest();
		request.uid = uid;
		request.vid = vid;
		return ((VideoDetailResponse) call(request)).detail;
	}

	@Test
	public void doneSavesTheTitleAndPrivacy() throws Exception {
		VideoEdit edit = open();
		((EditText) edit.findViewById(R.id.title)).setText("Evening run");
		// Toggling privacy once must store privacy 1.
		edit.findViewById(R.id.toggle_privacy).performClick();
		edit.findViewById(R.id.right_titlebar).performClick();
		await(edit, null);

		assertTrue(edit.isFinishing());
		VideoProperty video = detail();
		assertEquals("Evening run", video.title);
		assertEquals(1, video.privacy);
		Intent update = null;
		// Keeps the last action_update_title broadcast, which must carry the new title and the
		// privacy.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("action_update_title".equals(sent.getAction()))
				update = sent;
		}
		assertEquals("Evening run", update.getStringExtra("base_value"));
		assertEquals(1, update.getIntExtra("video_privacy", -1));
	}

	@Test
	public void backWithChangesAsksAndDeleteRemovesTheVideo() throws Exception {
		VideoEdit edit = open();
		((EditText) edit.findViewById(R.id.title)).setText("Changed");
		// Back with an unsaved title must show the discard dialog and keep the editor open; the
		// negative button keeps it open for the delete that follows.
		edit.findViewById(R.id.left_titlebar).performClick();
		AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(discard);
		assertFalse(edit.isFinishing());
		discard.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		edit.findViewById(R.id.video_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(edit, null);

		assertTrue(edit.isFinishing());
		// After the delete, the server's detail for the video comes back without a vid.
		assertNull(detail().vid);
	}
}
