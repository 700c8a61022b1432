/*
 * Signs up a new user, publishes eleven clips to its space, opens the video screen from the space
 * grid and checks that the screen's comments view grows from ten videos to eleven, which shows the
 * next page was fetched. HotShowTest's sign-up, publish, home, tab and settle helpers and
 * VideoShowTest's tap and next drive the activities, and the logout after the test keeps the
 * signed-up user out of later tests.
 */
package com.mirovik.video;

import static com.mirovik.video.HotShowTest.home;
import static com.mirovik.video.HotShowTest.settle;
import static com.mirovik.video.HotShowTest.signUp;
import static com.mirovik.video.HotShowTest.tab;
import static com.mirovik.video.VideoShowTest.next;
import static com.mirovik.video.VideoShowTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.PullToRefreshGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VideoFlipper's paging: the video screen opened on the last of a space's first page fetches the next page. */
@RunWith(RobolectricTestRunner.class)
public class VideoFlipperTest {

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theLastVideoOfAPageLoadsTheNextPage() throws Exception {
		String me = signUp("Pager");
		// Eleven clips are one more than the first page holds, as the count of ten grid items
		// below shows, so one clip is left for the next page.
		for (int i = 0; i < 11; i++)
			HotShowTest.publish(me, "Clip " + i, "pets");
		VkuHome home = home();
		home.findViewById(R.id.space).performClick();
		Activity space = tab(home, 2);
		// Waiting for "Clip 10" ensures the first page has loaded before the grid is counted.
		settle(space, "Clip 10");
		GridView grid = (GridView) ((PullToRefreshGridView) space.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		assertEquals(10, grid.getAdapter().getCount());
		// Moves the grid to position 9 so the tile showing "Clip 1" can be found and tapped.
		grid.setSelection(9);
		tap(settle(space, "Clip 1"));
		VideoShow show = next(VideoShow.class);
		settle(show, "Clip 1");
		// Polls up to 50 settle rounds and stops as soon as the count leaves 10, so a slow
		// next-page fetch still passes while a stalled one ends the loop.
		for (int i = 0; i < 50 && show.commentsView.getVideoCount() == 10; i++)
			settle(show, null);
		assertEquals(11, show.commentsView.getVideoCount());
	}
}
