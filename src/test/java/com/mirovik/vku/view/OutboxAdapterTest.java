/*
 * Feeds OutboxAdapter three rows in upload states 1, 2 and 6 and checks the status text, the
 * checkbox, the poster looked up by file name, and the messages that clicks post to the adapter's
 * handler. A row in progress answers a tap with a tip message, while only the idle state-6 row
 * sends an open request carrying its position and item.
 */
package com.mirovik.vku.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.outbox.OutboxEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutboxAdapterTest {

	/**
	 * Wraps an entry whose title is derived from its file name and whose state is the only other
	 * field set.
	 */
	private static OutboxListItem entry(String file, int state) {
		OutboxEntry e = new OutboxEntry();
		e.fileName = file;
		e.title = "title " + file;
		e.state = state;
		return new OutboxListItem(e);
	}

	@Test
	public void rowsShowTheUploadStateAndOnlyIdleDraftsOpen() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Message> sent = new ArrayList<Message>();
		// Each message is copied, because the original is recycled once handleMessage returns.
		OutboxAdapter adapter = new OutboxAdapter(context, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sent.add(Message.obtain(msg));
			}
		});
		// States 1, 2 and 6 show as publishing, publish failed and unpublished.
		Vector items = new Vector();
		items.add(entry("/a.mp4", 1));
		items.add(entry("/b.mp4", 2));
		items.add(entry("/c.mp4", 6));
		adapter.setItems(items);
		Drawable poster = new ColorDrawable(0xff00ff00);
		HashMap<String, Drawable> posters = new HashMap<String, Drawable>();
		posters.put("/c.mp4", poster);
		// Posters are matched by file name, so only /c.mp4 gets this drawable as its background.
		adapter.addPosterMap(posters);

		View uploading = adapter.getView(0, null, null);
		View failed = adapter.getView(1, null, null);
		View draft = adapter.getView(2, null, null);
		assertEquals(context.getString(R.string.lb_publishing), ((TextView) uploading.findViewById(R.id.txt_stat)).getText().toString());
		assertEquals(context.getString(R.string.lb_publish_failed), ((TextView) failed.findViewById(R.id.txt_stat)).getText().toString());
		assertEquals(context.getString(R.string.lb_unpublish), ((TextView) draft.findViewById(R.id.txt_stat)).getText().toString());
		assertTrue("an upload in progress shows checked", ((CheckBox) uploading.findViewById(R.id.ckb_item)).isChecked());
		assertSame(poster, draft.findViewById(R.id.view_poster).getBackground());

		// Posted messages arrive only once the main looper is idled.
		uploading.findViewById(R.id.view_click_zone).performClick();
		draft.findViewById(R.id.view_click_zone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first two messages are what 1 and what 4, the latter carrying the
		// tip_publishing_video text; the last is what 3 with arg1 2 (the draft's position) and the
		// draft's list item as obj.
		assertEquals(1, sent.get(0).what);
		assertEquals(4, sent.get(1).what);
		assertEquals(context.getString(R.string.tip_publishing_video), sent.get(1).obj);
		assertEquals(3, sent.get(2).what);
		assertEquals(2, sent.get(2).arg1);
		assertSame(items.get(2), sent.get(2).obj);
	}
}
