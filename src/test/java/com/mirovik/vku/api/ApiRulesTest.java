/*
 * Unit checks of the api layer without UI: JsonUtil.decodeId, message parsing into MessageItem,
 * thumbnail URLs from VideoProperty, paging with DataManagerImpl.fetchMessages against StubServer,
 * and TransactionThreadPool queues keyed by page name. The paging test creates users and comments
 * with RemoteServiceTest's helpers. The letter test first caches a current user, because the
 * parser compares each message's sender with that user.
 */
package com.mirovik.vku.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirovik.vku.TestState;
import com.mirovik.vku.data.UserManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Rules of the api layer: id decoding, the message parsers on the server's JSON, paging through
 * the message list, and the page-keyed request queue.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

	@Test
	public void idsDecodeSixBitsPerCharLastMostSignificant() {
		assertEquals(Long.valueOf(1), JsonUtil.decodeId("Q1"));
		assertEquals(Long.valueOf(64 * 2 + 1), JsonUtil.decodeId("QA"));
		// A null id decodes to 0, and "*" decodes to -1.
		assertEquals(Long.valueOf(0), JsonUtil.decodeId(null));
		assertEquals(Long.valueOf(-1), JsonUtil.decodeId("*"));
	}

	@Test
	public void letterFromMeShowsThePeerAndActionKeepsItsTypedIds() {
		// Drops ImageCache's static instance so it does not keep the previous test's context.
		TestState.reset(ImageCache.class);
		UserProfile me = new UserProfile();
		me.uid = "7";
		// With uid 7 cached as the user, a letter from uid 7 counts as sent by the user, so the
		// parsed item shows the receiver (8, Bob, -1) instead.
		UserManager.cacheUser(me);
		InboxTransaction letters = new InboxTransaction();
		assertTrue(letters.parse("{\"updatetime\":5,\"totalnewnum\":3,\"contents\":[{\"msg\":\"hi\",\"id\":\"12\",\"time\":9,"
				+ "\"udomain\":0,\"uid\":\"7\",\"unick\":\"Me\",\"ruid\":\"8\",\"runick\":\"Bob\",\"rudomain\":-1,\"newnum\":0}]}"));
		MessageItem letter = (MessageItem) letters.getComments().get(0);
		assertEquals("8", letter.uid);
		assertEquals("Bob", letter.unick);
		assertEquals(-1, letter.udomain);
		// pageSize is taken from totalnewnum (3), not from the one entry in contents.
		assertEquals(3, letters.pageSize);

		ActionMessagesResponse actions = new ActionMessagesResponse();
		assertTrue(actions.parse("{\"updatetime\":5,\"contents\":[{\"action\":\"follow\",\"content\":\"Bob follows you\",\"id\":\"3\","
				+ "\"time\":9,\"udomain\":0,\"uid\":\"8\",\"unick\":\"Bob\",\"typeid\":[{\"id\":\"8\",\"type\":\"user\"}]}]}"));
		MessageItem action = (MessageItem) actions.getComments().get(0);
		// Each typeid entry keeps its type and id as strings.
		assertEquals("user", action.typeIds[0].type);
		assertEquals("8", action.typeIds[0].id);
	}

	@Test
	public void videoThumbnailsUseTheVideosImageHost() throws Exception {
		VideoProperty video = VideoProperty.fromJson(new JSONObject("{\"vid\":\"Q1\",\"vdomain\":2,\"udomain\":0}"));
		// vdomain 2 selects host i2, and the file name is the vid, "P", the index (0 here) and
		// ".jpg".
		assertEquals("http://i2.images.example/images/Q1P0.jpg", video.getThumbnailUrl(0));
	}

	@Test
	public void moreMessagesContinueBelowTheLastOne() throws Exception {
		StubServer.reset();
		String author = RemoteServiceTest.newUser("Author");
		String viewer = RemoteServiceTest.newUser("Viewer");
		String vid = RemoteServiceTest.publish(author, "Harbour").vid;
		for (String text : new String[] {"first", "second"}) {
			CommentVideoRequest comment = new CommentVideoRequest();
			comment.vid = vid;
			comment.uid = viewer;
			comment.text = text;
			comment.atList = new String[0];
			RemoteServiceTest.call(comment);
		}
		DataManagerImpl messages = new DataManagerImpl();

		// The list runs newest first. With a page size of 1, the first call returns "second", and
		// the call with the last flag set continues below it and returns "first".
		CommentsResponseBase page = messages.fetchMessages("comment", author, 1, false);
		assertEquals("second", ((MessageItem) page.getComments().get(0)).content);
		page = messages.fetchMessages("comment", author, 1, true);
		assertEquals("first", ((MessageItem) page.getComments().get(0)).content);
	}

	@Test
	public void pausedPageQueuesUntilResumedAndFinishDropsItsQueue() throws Exception {
		TransactionThreadPool pool = new TransactionThreadPool(3, 3);
		CountDownLatch ran = new CountDownLatch(1);
		pool.resume("HotShow");
		// A job appended while its page is paused waits: after 300 ms the latch is still
		// unreleased, and resuming runs it within 5 s.
		pool.pause("HotShow");
		pool.append("HotShow", "label", new CountDown(ran));
		assertTrue(!ran.await(300, TimeUnit.MILLISECONDS));
		pool.resume("HotShow");
		assertTrue(ran.await(5, TimeUnit.SECONDS));

		CountDownLatch dropped = new CountDownLatch(1);
		pool.pause("HotShow");
		pool.append("HotShow", "label", new CountDown(dropped));
		// finish drops the page's queued job, so the later resume has nothing to run.
		pool.finish("HotShow");
		pool.resume("HotShow");
		assertTrue(!dropped.await(300, TimeUnit.MILLISECONDS));
		pool.shutdown();
	}

	/**
	 * A job that only releases its latch, so the test can tell whether the pool ran it.
	 */
	static final class CountDown implements Runnable {
		final CountDownLatch latch;

		CountDown(CountDownLatch latch) {
			this.latch = latch;
		}

		public void run() {
			latch.countDown();
		}
	}
}
