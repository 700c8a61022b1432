/*
 * Drives VideoShow opened from a hot-tab preview: the like count, playback reporting through
 * VideoPlayer, sharing with a first-time network bind through BindSNS, and a comment with an
 * @-mention picked on AtFriends. The helpers next, tap, openVideo and bindAndShare are static so
 * other tests can share them; next reads the application's started activities rather than one
 * activity's, so it sees starts from any screen. StubServer is reset before each test and the user
 * logged out after it, and detail asks the server directly so view counts can be compared.
 */
package com.mirovik.video;

import static com.mirovik.video.HotShowTest.settle;
import static com.mirovik.video.HotShowTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.mirovik.vku.api.VideoDetailRequest;
import com.mirovik.vku.api.VideoDetailResponse;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.UserManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** The video screen, playing, commenting and sharing: from a preview on the hot tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowTest {

	/** The activity the app started last, built with its intent. */
	static <T extends Activity> T next(Class<T> type) {
		// Taking the start from the application shadow works whichever activity or context issued
		// it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the nearest clickable view holding the given view. */
	static void tap(View view) {
		// Climbs from the given view through its parents until one has a click listener, so a tap
		// on a label reaches the row or button holding it.
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
	}

	/** Opens the video from its preview on the hot tab. */
	static VideoShow openVideo(String title) throws Exception {
		VkuHome home = HotShowTest.home();
		// settle waits for the title to show and returns the view holding it, which tap then
		// climbs from.
		tap(settle(home, title));
		VideoShow show = next(VideoShow.class);
		// Waits for the title on the video screen as well, so its first page is filled before the
		// test reads it.
		settle(show, title);
		return show;
	}

	@Before
	public void seed() {
		StubServer.reset();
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
		// Page 0 of the comments view is the opened video; its root view holds the like, play,
		// share and comment controls these tests press.
		View page = show.commentsView.getPage(0).getRootView();
		TextView likes = (TextView) page.findViewById(R.id.txt_fav_count);
		// Waiting for "(0)" ensures the like count has loaded before the click, so the next
		// assertion sees the click's increment and not the load.
		settle(show, "(0)");
		assertEquals("(0)", likes.getText().toString());
		page.findViewById(R.id.view_fav).performClick();
		settle(show, null);
		assertEquals("(1)", likes.getText().toString());
	}

	@Test
	public void playingReportsTheStartAndTheEnd() throws Exception {
		signUp("Player");
		VideoShow show = openVideo("My cat wakes up");
		show.commentsView.getPage(0).getRootView().findViewById(R.id.img_play).performClick();
		VideoPlayer player = next(VideoPlayer.class);
		String vid = player.getIntent().getStringExtra("vid");
		// The server's view count before playing is the baseline for the report sent on
		// completion.
		int views = detail(vid).viewTimes;
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith(".mp4"));
		// Registers 8000 ms of media for the video's URI so the shadow MediaPlayer accepts it as a
		// data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoURIString()), new ShadowMediaPlayer.MediaInfo(8000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(video.getVideoURIString());
		// The prepared and completion listeners are fired by hand; completion reports the view,
		// raising the count by one, and closes the player.
		video.getOnPreparedListener().onPrepared(mp);
		settle(player, null);
		assertTrue(((VideoView) player.findViewById(R.id.video_view)).isPlaying());
		video.getOnCompletionListener().onCompletion(mp);
		settle(player, null);
		assertTrue(player.isFinishing());
		assertEquals(views + 1, detail(vid).viewTimes);

		// a stream that fails closes the player with a toast
		show.commentsView.getPage(0).getRootView().findViewById(R.id.img_play).performClick();
		VideoPlayer failing = next(VideoPlayer.class);
		// An error from the second player's video view must close it with the playback error
		// toast.
		shadowOf((VideoView) failing.findViewById(R.id.video_view)).getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		settle(failing, null);
		assertTrue(failing.isFinishing());
		assertEquals(failing.getString(R.string.error_playvideo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharingBindsTheNetworkFirstThenShares() throws Exception {
		signUp("Sharer");
		VideoShow show = openVideo("My cat wakes up");
		View share = show.commentsView.getPage(0).getRootView().findViewById(R.id.view_share);
		// The first share has no network bound yet, so bindAndShare handles the bind screen before
		// the share goes out.
		share.performClick();
		bindAndShare();

		share.performClick();
		// Clears earlier toasts so the loop below waits for the toast of this second share.
		ShadowToast.reset();
		// With the network now bound, picking it shares directly, without the bind screen.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// Settles up to 100 rounds until any toast appears.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++)
			settle(show, null);
		assertEquals(show.getString(R.string.tip_sns_share_succeed), ShadowToast.getTextOfLatestToast());
	}

	/** Picks the first network of the shown share dialog, binds it through its OAuth page, the share follows. */
	static void bindAndShare() throws Exception {
		// Picks the first network in the share dialog, which opens BindSNS because no binding
		// exists yet.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		BindSNS bind = next(BindSNS.class);
		ShadowWebView web = shadowOf((WebView) bind.findViewById(R.id.login));
		// Waits up to 100 settle rounds for the web view to load the OAuth page.
		for (int i = 0; i < 100 && web.getLastLoadedUrl() == null; i++)
			settle(bind, null);
		// Reporting that page as started is what lets the bind screen finish, as the wait below
		// expects, after which the share runs and shows its success toast.
		web.getWebViewClient().onPageStarted(bind.webView, web.getLastLoadedUrl(), null);
		for (int i = 0; i < 100 && !bind.isFinishing(); i++)
			settle(bind, null);
		assertEquals(bind.getString(R.string.tip_sns_share_succeed), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Asks the server for the video's details as the current user through VideoEditTest's direct
	 * call, bypassing any screen.
	 */
	static VideoProperty detail(String vid) throws Exception {
		VideoDetailRequest request = new VideoDetailRequest();
		request.uid = UserManager.getUserId();
		request.vid = vid;
		return ((VideoDetailResponse) VideoEditTest.call(request)).detail;
	}

	@Test
	public void commentWithAFriendAtShowsOnTheVideo() throws Exception {
		HotShowTest.signIn("bob", "bob123");
		VideoShow show = openVideo("West Lake at dawn");
		show.commentsView.getPage(0).getRootView().findViewById(R.id.view_comm).performClick();
		MessageEditor editor = next(MessageEditor.class);
		// Sending with an empty message must be refused with the empty-content toast.
		editor.findViewById(R.id.right_titlebar).performClick();
		assertEquals(editor.getString(R.string.tip_empty_content), ShadowToast.getTextOfLatestToast());
		StringBuilder tooLong = new StringBuilder();
		// 127 copies of one CJK character must be refused with the content-limit toast.
		for (int i = 0; i < 127; i++)
			tooLong.append('\u4e2d');
		((EditText) editor.findViewById(R.id.et_message)).setText(tooLong);
		editor.findViewById(R.id.right_titlebar).performClick();
		assertEquals(editor.getString(R.string.tip_content_outoflimit), ShadowToast.getTextOfLatestToast());

		((EditText) editor.findViewById(R.id.et_message)).setText("");
		// Clears the text so the message afterwards holds only the mention and the appended words.
		editor.findViewById(R.id.at_wrapper).performClick();
		Intent atIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
		AtFriends at = Robolectric.buildActivity(AtFriends.class, atIntent).setup().get();
		HotShowTest.tapRow(settle(at, "Alice"));
		HotShowTest.drag(at.findViewById(R.id.list_friends), 400); // a reload keeps Alice checked
		settle(at, null);
		at.findViewById(R.id.right_titlebar).performClick();
		// The picker's result lists the checked friends' names under at_names.
		assertEquals(Arrays.asList("Alice"), shadowOf(at).getResultIntent().getStringArrayListExtra("at_names"));
		// Returning that result to the editor puts the mention in the message field, and the
		// appended text follows it.
		shadowOf(editor).receiveResult(atIntent, shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
		((EditText) editor.findViewById(R.id.et_message)).append("see this");
		editor.findViewById(R.id.right_titlebar).performClick();
		// Settles up to 200 rounds for the reply request to finish and close the editor.
		for (int i = 0; i < 200 && !editor.isFinishing(); i++)
			settle(editor, null);
		assertEquals(editor.getString(R.string.tip_sns_reply_succeed), ShadowToast.getTextOfLatestToast());
		// The comment appears on the video screen as the mention followed by the text, and the
		// comment count becomes one.
		settle(show, "@Alice see this");
		assertEquals("(1)", ((TextView) show.commentsView.getPage(0).getRootView().findViewById(R.id.txt_comm_count)).getText().toString());
	}
}
