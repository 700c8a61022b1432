package com.mirovik.video;

import static com.mirovik.video.HotShowTest.home;
import static com.mirovik.video.HotShowTest.settle;
import static com.mirovik.video.HotShowTest.signIn;
import static com.mirovik.video.HotShowTest.signUp;
import static com.mirovik.video.HotShowTest.tab;
import static com.mirovik.video.VideoShowTest.next;
import static com.mirovik.video.VideoShowTest.openVideo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mirovik.vku.api.CommentVideoRequest;
import com.mirovik.vku.api.LikeVideoRequest;
import com.mirovik.vku.api.SendMsgRequest;
import com.mirovik.vku.data.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J20 a user's space and its tabs, J21 following from it, J22 the own space's message tabs. */
@RunWith(RobolectricTestRunner.class)
public class SpaceShowTest {

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void ownSpaceShowsProfileCountsAndTabs() throws Exception {
		String bob = signIn("bob", "bob123");
		LikeVideoRequest like = new LikeVideoRequest();
		like.uid = bob;
		like.vid = HotShowTest.publish(HotShowTest.signUp("Liked"), "Liked clip", "pets");
		like.action = 1;
		signIn("bob", "bob123");
		VideoEditTest.call(like);
		VkuHome home = home();
		home.findViewById(R.id.space).performClick();
		Activity space = tab(home, 2);
		settle(space, "Bob");
		settle(space, "Hot pot night");
		space.findViewById(R.id.rl_follow_num).performClick();
		settle(space, "Alice");
		space.findViewById(R.id.rl_fan_num).performClick();
		settle(space, "Alice");
		space.findViewById(R.id.rl_fav_num).performClick();
		settle(space, "Liked clip");
	}

	@Test
	public void followingFromAnotherSpaceCountsAndBroadcasts() throws Exception {
		signUp("Follower");
		VideoShow show = openVideo("West Lake at dawn");
		show.commentsView.getPage(0).getRootView().findViewById(R.id.img_publisher_portrait).performClick();
		SpaceShow alice = next(SpaceShow.class);
		settle(alice, "Alice");
		TextView fans = (TextView) alice.findViewById(R.id.my_fan_num);
		int before = Integer.parseInt(fans.getText().toString());
		alice.findViewById(R.id.right_titlebar).performClick();
		for (int i = 0; i < 50 && fans.getText().toString().equals(String.valueOf(before)); i++)
			settle(alice, null);
		assertEquals(alice.getString(R.string.succ_add_follow), ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), fans.getText().toString());
		Intent relation = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			relation = "action_relation".equals(sent.getAction()) ? sent : relation;
		assertEquals(1, relation.getIntExtra("base_result", -1));

		alice.findViewById(R.id.right_titlebar).performClick();
		for (int i = 0; i < 50 && !fans.getText().toString().equals(String.valueOf(before)); i++)
			settle(alice, null);
		assertEquals(alice.getString(R.string.succ_cancel_follow), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageTabsShowBadgesAndMessages() throws Exception {
		String bob = signIn("bob", "bob123");
		String me = signUp("Owner");
		String vid = HotShowTest.publish(me, "Sunset walk", "travel");
		CommentVideoRequest comment = new CommentVideoRequest();
		comment.uid = bob;
		comment.vid = vid;
		comment.text = "Nice sunset";
		VideoEditTest.call(comment);
		SendMsgRequest letter = new SendMsgRequest();
		letter.fromUid = bob;
		letter.toUid = me;
		letter.message = "Hello there";
		VideoEditTest.call(letter);

		VkuHome home = home();
		home.findViewById(R.id.space).performClick();
		Activity space = tab(home, 2);
		// new comments open their tab, which reads them; the letter keeps its badge
		settle(space, "Nice sunset");
		assertEquals("+1", settle(space, "+1").getText().toString());
		assertEquals("+1", ((TextView) space.findViewById(R.id.my_letter_num)).getText().toString());
		space.findViewById(R.id.rl_letter_num).performClick();
		settle(space, "Hello there");
	}
}
