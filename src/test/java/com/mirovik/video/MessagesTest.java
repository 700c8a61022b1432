/*
 * Tests the private message screen, reached from the space page of a followed user. Two seeded
 * accounts exchange letters through SendMsgRequest. The screen shows ten letters at first and
 * loads older ones on a header tap, then sends text with an emoji code and clears the input. A
 * second test shows a refusal toast when the recipient has turned messages off. The navigation and
 * waits come from the HotShowTest and VideoShowTest helpers.
 */
package com.mirovik.video;

import static com.mirovik.video.HotShowTest.settle;
import static com.mirovik.video.HotShowTest.signIn;
import static com.mirovik.video.HotShowTest.signUp;
import static com.mirovik.video.VideoShowTest.next;
import static com.mirovik.video.VideoShowTest.openVideo;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovik.vku.api.SendMsgRequest;
import com.mirovik.vku.api.UpdateInfoRequest;
import com.mirovik.vku.data.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Private messages with one user, reached from the space of a user one follows. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void seed() {
		StubServer.reset();
	}

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void lettersLoadOlderOnTapAndSend() throws Exception {
		// The first sign-in only yields that account's uid; the second leaves the other account as
		// the current user.
		String alice = signIn("alice", "alice123");
		// carol follows alice, who does not follow back: the relation that offers letters
		String carol = signIn("carol", "carol123");
		// Eleven letters are one more than the ten first shown, so the header tap must bring
		// exactly one older letter.
		for (int i = 0; i < 11; i++) {
			SendMsgRequest letter = new SendMsgRequest();
			letter.fromUid = alice;
			letter.toUid = carol;
			letter.message = "Note " + i;
			VideoEditTest.call(letter);
		}
		VideoShow show = openVideo("West Lake at dawn");
		// The publisher's portrait on the first comment page opens that user's space.
		show.commentsView.getPage(0).getRootView().findViewById(R.id.img_publisher_portrait).performClick();
		SpaceShow space = next(SpaceShow.class);
		settle(space, "Alice");
		space.findViewById(R.id.img_status).performClick();
		Messages messages = next(Messages.class);
		// Each wait polls up to 50 settles until the count changes, so the asserts that follow can
		// check exact counts.
		for (int i = 0; i < 50 && messages.messageAdapter.getCount() < 10; i++)
			settle(messages, null);
		assertEquals(10, messages.messageAdapter.getCount());
		messages.headerView.performClick();
		for (int i = 0; i < 50 && messages.messageAdapter.getCount() == 10; i++)
			settle(messages, null);
		assertEquals(11, messages.messageAdapter.getCount());

		((EditText) messages.findViewById(R.id.edit)).setText("Thanks Alice");
		// an emoji from the face grid goes out as its code and shows as an image
		messages.findViewById(R.id.face).performClick();
		assertEquals(View.VISIBLE, messages.faceGrid.getVisibility());
		// Tapping the first cell of the face grid adds its code "[000]" to the input.
		messages.faceGrid.getAdapter().getView(0, null, messages.faceGrid).performClick();
		messages.findViewById(R.id.send).performClick();
		for (int i = 0; i < 50 && messages.messageAdapter.getCount() == 11; i++)
			settle(messages, null);
		assertEquals(12, messages.messageAdapter.getCount());
		// Row 11 is the newest and holds the sent letter: its text keeps the code, which is drawn
		// as one ImageSpan.
		TextView sent = (TextView) messages.messageAdapter.getView(11, null, null).findViewById(R.id.sms_body);
		assertEquals("Thanks Alice[000]", sent.getText().toString());
		assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
		assertEquals("", ((EditText) messages.findViewById(R.id.edit)).getText().toString());
	}

	@Test
	public void aUserWhoTakesNoLettersRefusesThem() throws Exception {
		String quiet = signUp("Quiet");
		UpdateInfoRequest settings = new UpdateInfoRequest();
		settings.uid = quiet;
		settings.nickname = "Quiet";
		settings.gender = 'f';
		// Setting receiveMsg to 0 makes this account refuse letters.
		settings.receiveMsg = 0;
		VideoEditTest.call(settings);
		// The second sign-up becomes the current user, so the first account is the recipient.
		signUp("Talker");
		// The screen opens directly with the recipient's uid extra, without going through the
		// space page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Messages.class).putExtra("uid", quiet);
		Messages messages = Robolectric.buildActivity(Messages.class, intent).setup().get();
		((EditText) messages.findViewById(R.id.edit)).setText("Hello?");
		messages.findViewById(R.id.send).performClick();
		// The loop waits until any toast appears, and the assert then checks that it is the
		// refusal.
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++)
			settle(messages, null);
		assertEquals(messages.getString(R.string.tip_msg_refused), ShadowToast.getTextOfLatestToast());
	}
}
