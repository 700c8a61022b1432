/*
 * Checks SpaceShow both as the own tab of VkuHome and as another user's page, against StubServer,
 * which @Before resets so counts start from its initial data. Tests prepare server state directly
 * with requests sent through VideoEditTest.call, then open the screens and wait with settle() for
 * texts to appear. The own space's lists are switched by tapping their count views (follows, fans,
 * favourites, letters). Following, the portrait upload and the message badges are checked on
 * screen and, where the code reads them, on the server or in broadcasts.
 */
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
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.vku.api.CommentVideoRequest;
import com.mirovik.vku.api.LikeVideoRequest;
import com.mirovik.vku.api.SendMsgRequest;
import com.mirovik.vku.api.UserDetailRequest;
import com.mirovik.vku.api.UserInfoResponse;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.UserManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A user's space and its tabs, following from it, and the own space's message tabs. */
@RunWith(RobolectricTestRunner.class)
public class SpaceShowTest {

	@Before
	public void seed() {
		StubServer.reset();
	}

	@After
	public void logOut() {
		UserManager.logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void ownSpaceShowsProfileCountsAndTabs() throws Exception {
		// signIn returns the user's uid, which the like request is sent for.
		String bob = signIn("bob", "bob123");
		LikeVideoRequest like = new LikeVideoRequest();
		like.uid = bob;
		like.vid = HotShowTest.publish(HotShowTest.signUp("Liked"), "Liked clip", "pets");
		like.action = 1;
		// bob signs in again after the signUp above, so that the like and the home opened next run
		// as bob.
		signIn("bob", "bob123");
		VideoEditTest.call(like);
		VkuHome home = home();
		home.findViewById(R.id.space).performClick();
		// Index 2 of the home's tabs is the space tab opened just above.
		Activity space = tab(home, 2);
		settle(space, "Bob");
		settle(space, "Hot pot night");
		// with the server down a tab shows the network error
		StubServer.down(true);
		// The finally block brings the server back even if the assertion fails, so the following
		// taps and later tests reach it.
		try {
			space.findViewById(R.id.rl_follow_num).performClick();
			for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++)
				settle(space, null);
			assertEquals(space.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		} finally {
			StubServer.down(false);
		}
		// With the server back, the fans list must show Alice, the favourites the clip liked
		// above, and the follows Alice again.
		space.findViewById(R.id.rl_fan_num).performClick();
		settle(space, "Alice");
		space.findViewById(R.id.rl_fav_num).performClick();
		settle(space, "Liked clip");
		space.findViewById(R.id.rl_follow_num).performClick();
		settle(space, "Alice");
	}

	@Test
	public void followingFromAnotherSpaceCountsAndBroadcasts() throws Exception {
		signUp("Follower");
		VideoShow show = openVideo("West Lake at dawn");
		// The publisher portrait on the first comments page opens Alice's space.
		show.commentsView.getPage(0).getRootView().findViewById(R.id.img_publisher_portrait).performClick();
		SpaceShow alice = next(SpaceShow.class);
		settle(alice, "Alice");
		TextView fans = (TextView) alice.findViewById(R.id.my_fan_num);
		// Records the fan count before following, so the loop below can wait for it to change.
		int before = Integer.parseInt(fans.getText().toString());
		alice.findViewById(R.id.right_titlebar).performClick();
		for (int i = 0; i < 50 && fans.getText().toString().equals(String.valueOf(before)); i++)
			settle(alice, null);
		assertEquals(alice.getString(R.string.succ_add_follow), ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(before + 1), fans.getText().toString());
		Intent relation = null;
		// Keeps the last action_relation broadcast, whose base_result must be 1 after the follow.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			relation = "action_relation".equals(sent.getAction()) ? sent : relation;
		assertEquals(1, relation.getIntExtra("base_result", -1));

		// A second tap unfollows; the wait ends when the fan count is back to its first value.
		alice.findViewById(R.id.right_titlebar).performClick();
		for (int i = 0; i < 50 && !fans.getText().toString().equals(String.valueOf(before)); i++)
			settle(alice, null);
		assertEquals(alice.getString(R.string.succ_cancel_follow), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void portraitFromAFileIsCroppedAndUploaded() throws Exception {
		String me = signUp("Portrait");
		// The new user's profile starts with domain -1, and the loop further down waits for that
		// to change.
		assertEquals(-1, detail(me).domain);
		// Mounted storage and a resolver for the crop action are set up so the screen finds an
		// activity that can crop.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "com.android.gallery";
		crop.activityInfo.name = "com.android.gallery.Crop";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		VkuHome home = home();
		home.findViewById(R.id.space).performClick();
		SpaceShow space = (SpaceShow) tab(home, 2);
		settle(space, "Portrait");

		space.findViewById(R.id.btn_portrait_edit).performClick();
		// Position 1 of the portrait dialog's list is the choice that must start
		// ACTION_GET_CONTENT.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers the pick with a file URI under the cache directory, and the screen must go on to
		// start the crop action.
		space.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(space.getCacheDir(), "picked.jpg"))));
		Intent cropIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// The crop result carries a 300 by 200 bitmap in the "data" extra.
		space.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		for (int i = 0; i < 50 && detail(me).domain == -1; i++)
			settle(space, null);
		assertEquals(0, detail(me).domain);
		Bitmap shown = ((BitmapDrawable) ((ImageView) space.findViewById(R.id.portrait)).getDrawable()).getBitmap();
		// The portrait shown is 100 pixels wide, not the 300 of the crop result.
		assertEquals(100, shown.getWidth());
	}

	/**
	 * Asks for the user's details as that same user: uid and cuid are equal.
	 */
	static UserProfile detail(String uid) throws Exception {
		UserDetailRequest request = new UserDetailRequest();
		request.uid = uid;
		request.cuid = uid;
		return ((UserInfoResponse) VideoEditTest.call(request)).userInfo;
	}

	@Test
	public void messageTabsShowBadgesAndMessages() throws Exception {
		String bob = signIn("bob", "bob123");
		String me = signUp("Owner");
		String vid = HotShowTest.publish(me, "Sunset walk", "travel");
		// bob's comment and letter are sent straight to the server, so the owner's space starts
		// with one unread of each.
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
		// settle returns the view showing "+1", the badge of the new comments.
		assertEquals("+1", settle(space, "+1").getText().toString());
		assertEquals("+1", ((TextView) space.findViewById(R.id.my_letter_num)).getText().toString());
		// Opening the letters tab must show bob's message.
		space.findViewById(R.id.rl_letter_num).performClick();
		settle(space, "Hello there");
	}
}
