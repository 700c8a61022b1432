package com.mirovik.video;

import static com.mirovik.video.HotShowTest.home;
import static com.mirovik.video.HotShowTest.settle;
import static com.mirovik.video.HotShowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovik.vku.data.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J16 the video screen, J17 playing, J18 commenting, J19 sharing: from a preview on the hot tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowTest {

	/** The activity the app started last, built with its intent. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the nearest clickable view holding the given view. */
	static void tap(View view) {
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
	}

	static VideoShow openVideo(String title) throws Exception {
		VkuHome home = home();
		tap(settle(home, title));
		VideoShow show = next(VideoShow.class);
		settle(show, title);
		return show;
	}

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void videoScreenShowsCommentsAndLikes() throws Exception {
		signUp("Viewer");
		VideoShow show = openVideo("Hot pot night");
		settle(show, "Looks great!");
		View page = show.commentsView.getPage(0).getRootView();
		TextView likes = (TextView) page.findViewById(R.id.txt_fav_count);
		settle(show, "(0)");
		assertEquals("(0)", likes.getText().toString());
		page.findViewById(R.id.view_fav).performClick();
		settle(show, null);
		assertEquals("(1)", likes.getText().toString());
	}

	@Test
	public void commentWithAFriendAtShowsOnTheVideo() throws Exception {
		HotShowTest.signIn("bob", "bob123");
		VideoShow show = openVideo("West Lake at dawn");
		show.commentsView.getPage(0).getRootView().findViewById(R.id.view_comm).performClick();
		MessageEditor editor = next(MessageEditor.class);
		editor.findViewById(R.id.right_titlebar).performClick();
		assertEquals(editor.getString(R.string.tip_empty_content), ShadowToast.getTextOfLatestToast());
		StringBuilder tooLong = new StringBuilder();
		for (int i = 0; i < 127; i++)
			tooLong.append('\u4e2d');
		((EditText) editor.findViewById(R.id.et_message)).setText(tooLong);
		editor.findViewById(R.id.right_titlebar).performClick();
		assertEquals(editor.getString(R.string.tip_content_outoflimit), ShadowToast.getTextOfLatestToast());

		((EditText) editor.findViewById(R.id.et_message)).setText("");
		editor.findViewById(R.id.at_wrapper).performClick();
		Intent atIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
		AtFriends at = Robolectric.buildActivity(AtFriends.class, atIntent).setup().get();
		HotShowTest.tapRow(settle(at, "Alice"));
		at.findViewById(R.id.right_titlebar).performClick();
		shadowOf(editor).receiveResult(atIntent, shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
		((EditText) editor.findViewById(R.id.et_message)).append("see this");
		editor.findViewById(R.id.right_titlebar).performClick();
		for (int i = 0; i < 200 && !editor.isFinishing(); i++)
			settle(editor, null);
		assertEquals(editor.getString(R.string.tip_sns_reply_succeed), ShadowToast.getTextOfLatestToast());
		settle(show, "@Alice see this");
		assertEquals("(1)", ((TextView) show.commentsView.getPage(0).getRootView().findViewById(R.id.txt_comm_count)).getText().toString());
	}
}
