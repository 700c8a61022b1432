/*
 * UI tests for the home screen's square and feed tabs and the stream row menu, plus static helpers
 * that other tests reuse. signUp and signIn register or log in through the API and cache the
 * profile as the current user. home builds VkuHome, and settle pumps the main looper while request
 * threads answer. find, tab, tapRow, longPress and drag locate views and act on them. Each test
 * resets StubServer first and logs out afterwards, so the accounts and follows one test makes do
 * not reach the next.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirovik.vku.TestState;
import com.mirovik.vku.api.DataManager;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.LoginRequest;
import com.mirovik.vku.api.ProfileResponse;
import com.mirovik.vku.api.PublishVideoInfoRequest;
import com.mirovik.vku.api.RegisterRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.outbox.DbManager;
import com.mirovik.vku.outbox.VKuOutBox;
import com.mirovik.vku.view.PullToRefreshListView;

import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The hot tab, the feed tab and the stream menu: from the home screen as a signed-in user taps them. */
@RunWith(RobolectricTestRunner.class)
public class HotShowTest {

	/** Registers a new user and signs in as it (the screens read the cached user); returns its uid. */
	static String signUp(String nick) throws Exception {
		StubServer.ensureStarted();
		RegisterRequest reg = new RegisterRequest();
		// The random eight-character suffix gives each call a distinct login name, so signing up
		// twice in one server run cannot collide.
		reg.name = "s" + UUID.randomUUID().toString().substring(0, 8);
		reg.nickName = nick;
		reg.password = "secret";
		reg.gender = 'f';
		VideoEditTest.call(reg);
		return signIn(reg.name, "secret");
	}

	static String signIn(String name, String password) throws Exception {
		StubServer.ensureStarted();
		TestState.reset(TransactionManager.class, ImageCache.class, DataManager.class, AnalyticsManager.class,
				VKuOutBox.class, DbManager.class);
		TestState.hostTabs();
		TestState.useNetwork(RuntimeEnvironment.getApplication(), ConnectivityManager.TYPE_WIFI);
		LoginRequest login = new LoginRequest();
		login.name = name;
		login.pwd = password;
		ProfileResponse profile = (ProfileResponse) VideoEditTest.call(login);
		UserManager.saveUser(RuntimeEnvironment.getApplication(), profile.data);
		// The uid comes from the login profile, so callers can publish or send messages as this
		// user.
		return profile.data.uid;
	}

	static String publish(String uid, String title, String label) throws Exception {
		PublishVideoInfoRequest publish = new PublishVideoInfoRequest();
		publish.uid = uid;
		publish.title = title;
		publish.vlabel = label;
		// The publish reply's vid identifies the new stream.
		return ((com.mirovik.vku.api.UploadVideoIdResponse) VideoEditTest.call(publish)).vid;
	}

	static VkuHome home() throws Exception {
		// a device up for a while: the new-message count is fetched when older than 30 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		VkuHome home = Robolectric.buildActivity(VkuHome.class).setup().get();
		settle(home, null);
		return home;
	}

	/** Lets the request threads answer and the main looper deliver, until the text shows under the activity (null: a while). */
	static TextView settle(Activity activity, String text) throws InterruptedException {
		// Each round advances the looper by 100 ms, which runs posted and delayed tasks, then
		// sleeps 20 ms of real time for the worker threads. With a null text the method returns on
		// round 41 (i == 40); with a text it gives up after 400 rounds.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			TextView found = text == null ? null : find(activity.getWindow().getDecorView(), text);
			if (found != null || (text == null && i == 40))
				return found;
			Thread.sleep(20);
		}
		throw new AssertionError("not shown: " + text);
	}

	/** The shown TextView with this text under the root. */
	static TextView find(View root, String text) {
		// A hidden subtree is skipped whole, so a visible child of a hidden parent never matches.
		if (root.getVisibility() != View.VISIBLE)
			return null;
		// EditText is excluded so that typed input cannot satisfy a wait for shown text, and the
		// match must equal the whole text.
		if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The screen hosted in the home screen's tab (0 square, 1 feed, 2 space, 3 more). */
	static Activity tab(VkuHome home, int index) {
		// The tab screens are kept in LocalActivityManager under the ids "0" to "3"; a tab not yet
		// opened gives null.
		return home.getLocalActivityManager().getActivity(String.valueOf(index));
	}

	/** Taps the list row that holds the view. */
	static void tapRow(View view) {
		// The climb stops at the ListView's direct child, which is the row, so the view must sit
		// inside a ListView.
		while (!(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		ListView list = (ListView) view.getParent();
		list.performItemClick(view, list.getPositionForView(view), 0);
	}

	/** Long-presses the list row that holds the view; returns the row. */
	static View longPress(View view) {
		while (!(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		ListView list = (ListView) view.getParent();
		// The long-click listener is called directly rather than through touch events, so the list
		// must have one set.
		list.getOnItemLongClickListener().onItemLongClick(list, view, list.getPositionForView(view), 0);
		return view;
	}

	static void drag(View view, int dy) {
		// Down at y 200, ten moves of dy/10 each, then up at 200 + dy, with event times 1 ms
		// apart; for example, dy 400 steps 40 px at a time to y 600, which is the pull-down the
		// refresh list reacts to.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
	}

	@Before
	public void seed() {
		StubServer.reset();
	}

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	/** The first stream row of the hot tab's list. */
	static View firstRow(VkuHome home) throws InterruptedException {
		// The rows sit in the ListView inside the pull-to-refresh wrapper, and the first stream
		// row is the child right after the header views.
		ListView list = (ListView) ((PullToRefreshListView) tab(home, 0).findViewById(R.id.list_video)).getRefreshableView();
		// This waits up to 50 null-text settles for the first row to be laid out.
		for (int i = 0; i < 50 && list.getChildAt(list.getHeaderViewsCount()) == null; i++)
			settle(home, null);
		return list.getChildAt(list.getHeaderViewsCount());
	}

	@Test
	public void hotTabShowsStreamsWithPostersAndPullDownReloads() throws Exception {
		String uid = signUp("Hot");
		VkuHome home = home();
		settle(home, "West Lake at dawn");
		// The text's parent holds the preview, and its poster background is a BitmapDrawable once
		// the image has loaded.
		View preview = (View) settle(home, "Hot pot night").getParent();
		assertTrue(preview.findViewById(R.id.view_poster).getBackground() instanceof BitmapDrawable);

		// The stream is published after the list has loaded, so it can only show up through the
		// pull-down reload.
		publish(uid, "Fresh dumplings", "food");
		drag(tab(home, 0).findViewById(R.id.list_video), 400);
		settle(home, "Fresh dumplings");

		// The title box opens the label bar, whose user entry switches the list to users, where
		// the seeded user's row is awaited below.
		tab(home, 0).findViewById(R.id.title_box).performClick();
		tab(home, 0).findViewById(R.id.labels).findViewById(R.id.user).performClick();
		// The row's long-press menu has a feed button, which here follows the user and is
		// confirmed by the toast.
		longPress(settle(home, "Alice")).findViewById(R.id.btn_feed).performClick();
		settle(home, null);
		assertEquals(home.getString(R.string.succ_add_follow), ShadowToast.getTextOfLatestToast());

		// the user's video screen, from the row's first preview, offers the unfollow
		VideoShowTest.tap(firstRow(home).findViewById(R.id.view_poster));
		VideoShow show = VideoShowTest.next(VideoShow.class);
		settle(show, null);
		// Once the user is followed, the title bar offers to unfollow, and tapping it undoes the
		// follow.
		assertEquals(show.getString(R.string.menu_follow_cancel), ((TextView) show.findViewById(R.id.right_titlebar)).getText().toString());
		show.findViewById(R.id.right_titlebar).performClick();
		settle(show, null);
		assertEquals(show.getString(R.string.succ_cancel_follow), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void streamMenuSubscribesAndFeedTabShowsIt() throws Exception {
		signUp("Feeder");
		VkuHome home = home();
		home.findViewById(R.id.feed).performClick();
		// A new account subscribes to nothing, so the feed tab shows its empty tip.
		settle(home, home.getString(R.string.tip_empty_topic));

		home.findViewById(R.id.square).performClick();
		tab(home, 0).findViewById(R.id.title_box).performClick();
		tab(home, 0).findViewById(R.id.labels).findViewById(R.id.label).performClick();
		settle(home, null);
		View row = longPress(firstRow(home));
		// The title is kept so the feed tab can later be checked for the same stream.
		String label = ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
		row.findViewById(R.id.btn_feed).performClick();
		settle(home, null);
		assertEquals(home.getString(R.string.succ_add_feed), ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.feed).performClick();
		// The subscribed stream now shows on the feed tab.
		settle(home, label);

		// the same stream shared from its menu on the feed tab, binding the network first
		View feedRow = longPress(settle(home, label));
		feedRow.findViewById(R.id.btn_share).performClick();
		VideoShowTest.bindAndShare();
	}

	@Test
	public void labelWallOpensAStreamWhoseScreenSubscribes() throws Exception {
		signUp("Waller");
		VkuHome home = home();
		// The title is read before the label wall opens, so the wall's entry for the same label
		// can be tapped.
		String label = ((TextView) firstRow(home).findViewById(R.id.txt_title)).getText().toString();
		tab(home, 0).findViewById(R.id.labelwall).performClick();
		assertEquals(View.VISIBLE, tab(home, 0).findViewById(R.id.label_wall).getVisibility());
		VideoShowTest.tap(settle(home, label));
		VideoShow show = VideoShowTest.next(VideoShow.class);
		settle(show, label);
		// On a stream's screen the title bar button subscribes, which the toast confirms.
		show.findViewById(R.id.right_titlebar).performClick();
		settle(show, null);
		assertEquals(show.getString(R.string.succ_add_feed), ShadowToast.getTextOfLatestToast());
	}
}
