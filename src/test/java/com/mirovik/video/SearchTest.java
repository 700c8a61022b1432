/*
 * Covers the Search and AddFriends screens reached from the More tab, using users such as Alice,
 * Bob and Carol that the tests do not sign up. fromMore() opens the home, switches to the tab at
 * index 3, taps a row and returns the activity that tap started. follow() finds a user's follow
 * button and waits for the success toast. Helpers come from HotShowTest and VideoShowTest:
 * settle(screen, text) returns the view showing a text, and loops call it with null between checks
 * while answers arrive.
 */
package com.mirovik.video;

import static com.mirovik.video.HotShowTest.home;
import static com.mirovik.video.HotShowTest.settle;
import static com.mirovik.video.HotShowTest.signUp;
import static com.mirovik.video.HotShowTest.tab;
import static com.mirovik.video.VideoShowTest.next;
import static com.mirovik.video.VideoShowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Searching for videos and users, adding friends, and following from them: from the more tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@After
	public void logOut() {
		// Logs out after each test, so the next signUp starts without a cached user.
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T fromMore(Class<T> type, String row) throws Exception {
		VkuHome home = home();
		home.findViewById(R.id.more).performClick();
		// Index 3 of the home's tabs is the More tab opened just above.
		tap(settle(tab(home, 3), row));
		return next(type);
	}

	/** Taps the follow button in the user's row; returns the row. */
	static View follow(Activity screen, String nick) throws Exception {
		View row = settle(screen, nick);
		// Climbs from the view that shows the nickname up through its parents until one holds the
		// follow button, since the name and the button are siblings deeper in the row.
		while (row.findViewById(R.id.btn_operation) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.btn_operation).performClick();
		// Waits up to 50 settles for a toast; callers reset toasts first so an older toast does
		// not end the wait early.
		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++)
			settle(screen, null);
		assertEquals(screen.getString(R.string.succ_add_follow), ShadowToast.getTextOfLatestToast());
		return row;
	}

	@Test
	public void searchFindsVideosAndUsersAndFollows() throws Exception {
		signUp("Seeker");
		Search search = fromMore(Search.class, "Search");
		search.findViewById(R.id.btn_search).performClick();
		// Searching with no keyword must raise tip_search_keyword instead of sending a request.
		assertEquals(search.getString(R.string.tip_search_keyword), ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.et_search)).setText("cat");
		// Selects video mode before searching, so "cat" is matched against videos.
		search.findViewById(R.id.search_video).performClick();
		search.findViewById(R.id.btn_search).performClick();
		settle(search, "My cat wakes up");

		search.findViewById(R.id.search_user).performClick();
		((EditText) search.findViewById(R.id.et_search)).setText("nobody-like-this");
		search.findViewById(R.id.btn_search).performClick();
		// Waits for a second toast, because the first one shown is the empty-keyword tip.
		for (int i = 0; i < 50 && ShadowToast.shownToastCount() < 2; i++)
			settle(search, null);
		assertEquals(String.format(search.getString(R.string.format_search_no_user), "nobody-like-this"),
				ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.et_search)).setText("Carol");
		search.findViewById(R.id.btn_search).performClick();
		ShadowToast.reset();
		// After following Carol, tapping her portrait must open her SpaceShow.
		follow(search, "Carol").findViewById(R.id.portrait).performClick();
		settle(search, null);
		settle(next(SpaceShow.class), "Carol");
	}

	@Test
	public void addFriendsListsRecommendedUsersPerTabAndFollows() throws Exception {
		// more users than a page of recommendations
		for (int i = 0; i < 10; i++)
			signUp("Friend " + i);
		signUp("Newcomer");
		// Opens AddFriends, which first lists recommendations that include Alice.
		AddFriends add = fromMore(AddFriends.class, "Add friends");
		settle(add, "Alice");
		add.findViewById(R.id.tab_hot).performClick();
		add.findViewById(R.id.tab_nearby).performClick(); // before the hot tab's answer is in
		settle(add, null);
		assertEquals(10, add.recommendUsers.size()); // the nearby tab's page alone
		add.findViewById(R.id.tab_hot).performClick();
		settle(add, null);
		follow(add, "Alice");

		// a pull loads the next page
		ListView list = (ListView) ((PullToRefreshListView) add.findViewById(R.id.list_friends)).getRefreshableView();
		// Records the row count before the pull, so growth proves a further page arrived.
		int shown = list.getAdapter().getCount();
		HotShowTest.drag(add.findViewById(R.id.list_friends), 400);
		for (int i = 0; i < 50 && list.getAdapter().getCount() == shown; i++)
			settle(add, null);
		assertTrue(list.getAdapter().getCount() > shown);
		// with the server down a pull shows the network error
		StubServer.down(true);
		// The finally block brings the server back even if the assertion fails, so later tests are
		// not left with it down.
		try {
			ShadowToast.reset();
			HotShowTest.drag(add.findViewById(R.id.list_friends), 400);
			for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++)
				settle(add, null);
			assertEquals(add.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.down(false);
		}
		// With the search box of the maybe tab, a search hands over to the Search screen, which
		// must show Bob.
		add.findViewById(R.id.tab_maybe).performClick();
		settle(add, null);
		((EditText) add.findViewById(R.id.et_search)).setText("Bob");
		add.findViewById(R.id.btn_search).performClick();
		settle(next(Search.class), "Bob");
	}
}
