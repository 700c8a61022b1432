/*
 * Builds RecommendUserAdapter rows for two other users and the saved current user, then taps the
 * follow buttons. A relation of 0 shows add-follow and 3 shows remove-follow, the current user's
 * own row hides the button and shows the unknown-location text, and each tap flips the relation
 * and posts one message. Those messages carry what 4, arg1 1 for follow and 0 for unfollow, and
 * the user's uid as obj.
 */
package com.mirovik.vku.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.TestState;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendUserAdapterTest {

	/**
	 * Only uid, nickname and relation are set; location stays empty.
	 */
	private static UserProfile user(String uid, int relation) {
		UserProfile u = new UserProfile();
		u.uid = uid;
		u.nickname = "nick " + uid;
		u.relation = relation;
		return u;
	}

	@Test
	public void followButtonTogglesTheRelationAndReportsIt() {
		Context context = RuntimeEnvironment.getApplication();
		// Clears the image cache that a previous test may have filled.
		TestState.reset(ImageCache.class);
		// Saving "me" as the current user is what hides the button on the third row.
		UserManager.saveUser(context, user("me", 0));
		final List<Message> sent = new ArrayList<Message>();
		// Each message is copied, since the original is recycled after handleMessage.
		RecommendUserAdapter adapter = new RecommendUserAdapter(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(Message.obtain(msg));
			}
		});
		Vector users = new Vector();
		users.add(user("u1", 0));
		users.add(user("u2", 3));
		users.add(user("me", 0));
		adapter.setItems(users);

		TextView follow = (TextView) adapter.getView(0, null, null).findViewById(R.id.btn_operation);
		TextView unfollow = (TextView) adapter.getView(1, null, null).findViewById(R.id.btn_operation);
		View own = adapter.getView(2, null, null);
		assertEquals(context.getString(R.string.lb_add_follow), follow.getText().toString());
		assertEquals(context.getString(R.string.lb_remove_follow), unfollow.getText().toString());
		assertEquals(View.INVISIBLE, own.findViewById(R.id.btn_operation).getVisibility());
		assertEquals(context.getString(R.string.unknown_location), ((TextView) own.findViewById(R.id.txt_location)).getText().toString());

		// A tap on follow turns relation 0 into 2 and relabels the button to remove-follow; a tap
		// on unfollow turns 3 into 1.
		follow.performClick();
		unfollow.performClick();
		// Both messages are delivered only after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(context.getString(R.string.lb_remove_follow), follow.getText().toString());
		assertEquals(2, ((UserProfile) users.get(0)).relation);
		assertEquals(1, ((UserProfile) users.get(1)).relation);
		// Exactly one message per tap, with the follow first.
		assertEquals(2, sent.size());
		assertEquals(4, sent.get(0).what);
		assertEquals(1, sent.get(0).arg1);
		assertEquals("u1", sent.get(0).obj);
		assertEquals(0, sent.get(1).arg1);
		assertEquals("u2", sent.get(1).obj);
	}
}
