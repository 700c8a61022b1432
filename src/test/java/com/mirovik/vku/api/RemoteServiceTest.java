/*
 * Runs the app's remote jobs end to end against StubServer, which is reset before each test. Each
 * request object goes through TransactionManager.execute2 by way of call, which blocks on a Waiter
 * latch for up to 30 s and fails if the transaction failed. Message counts and lists are read
 * straight with HttpEngine.httpGet on MessageUrls and parsed by the response classes. Users get
 * random names so that registrations do not clash. The static helpers (call, newUser, publish) are
 * also used by ApiRulesTest.
 */
package com.mirovik.vku.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The app's remote jobs through its own request classes and TransactionManager, against the in-process
 * stand-in server: account, follow, comment messages, and the four-step video upload.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

	@Before
	public void startServer() {
		StubServer.reset();
	}

	@Test
	public void registerThenLogInThenReadDetail() throws Exception {
		String name = "u" + UUID.randomUUID().toString().substring(0, 8);
		RegisterRequest reg = register(name, "Neo");
		assertEquals(0, ((RegisterResponse) call(reg).getResponse()).errorCode);

		ProfileResponse login = (ProfileResponse) call(login(name, "secret")).getResponse();
		assertEquals(0, login.errorCode);
		assertEquals("Neo", login.data.nickname);

		UserDetailRequest detail = new UserDetailRequest();
		detail.uid = login.data.uid;
		detail.cuid = login.data.uid;
		UserInfoResponse info = (UserInfoResponse) call(detail).getResponse();
		assertEquals("Neo", info.userInfo.nickname);
		assertEquals(0, info.uploadVideoNums);

		// Registering a taken name gives errorCode -1 with a message, and a wrong password gives a
		// nonzero code and no data.
		RegisterResponse again = (RegisterResponse) call(register(name, "Other")).getResponse();
		assertEquals(-1, again.errorCode);
		assertNotNull(again.msg);
		ProfileResponse wrong = (ProfileResponse) call(login(name, "guess")).getResponse();
		assertTrue(wrong.errorCode != 0);
		assertNull(wrong.data);

		RegisterRequest symbols = register(name + "s", "Sym");
		// The &, + and % must survive the request encoding: login with the same string succeeds
		// only if the server stored those characters.
		symbols.password = "a&b+c%1";
		call(symbols);
		assertEquals(0, ((ProfileResponse) call(login(name + "s", "a&b+c%1")).getResponse()).errorCode);
	}

	@Test
	public void followChangesCountsAndRelation() throws Exception {
		String fan = newUser("Fan");
		String star = newUser("Star");
		// action 1 follows; action 0 later unfollows and returns the counts and relation to 0.
		assertEquals(0, ((ErrorCodeAckResponse) call(attention(fan, star, 1)).getResponse()).errorCode);

		UserInfoResponse starSeen = detail(star, fan);
		assertEquals(1, starSeen.fansNums);
		assertEquals(2, starSeen.userInfo.relation);
		assertEquals(1, detail(fan, fan).followNums);
		FollowsRequest follows = new FollowsRequest();
		follows.uid = fan;
		follows.cuid = fan;
		follows.count = 20;
		FollowsResponse list = (FollowsResponse) call(follows).getResponse();
		assertEquals(star, list.items[0].uid);
		// Following also raises the star's count of new actions to 1.
		assertEquals(1, newCount(star).getActionNum());

		call(attention(fan, star, 0));
		assertEquals(0, detail(star, fan).fansNums);
		assertEquals(0, detail(star, fan).userInfo.relation);
	}

	@Test
	public void commentReachesAuthorQueueAndNewCount() throws Exception {
		String author = newUser("Author");
		String viewer = newUser("Viewer");
		String friend = newUser("Friend");
		String vid = publish(author, "Harbour").vid;

		CommentVideoRequest comment = new CommentVideoRequest();
		comment.vid = vid;
		comment.uid = viewer;
		comment.text = "nice view";
		comment.atList = new String[] {friend};
		assertEquals(0, ((ErrorCodeStatusResponse) call(comment).getResponse()).errorCode);

		assertEquals(1, newCount(author).getCommentNum());
		CommentsResponse comments = new CommentsResponse();
		assertTrue(comments.parse(HttpEngine.httpGet(MessageUrls.messageListUrl("comment", author, null, 0))));
		MessageItem item = (MessageItem) comments.getComments().get(0);
		assertEquals("nice view", item.content);
		assertEquals(viewer, item.uid);
		assertEquals(vid, item.vid);
		// Fetching the comment list reset the author's count of new comments from 1 to 0.
		assertEquals(0, newCount(author).getCommentNum());

		assertEquals(1, newCount(friend).getAtNum());
		VideoCommentListTransaction at = new VideoCommentListTransaction();
		assertTrue(at.parse(HttpEngine.httpGet(MessageUrls.messageListUrl("at", friend, null, 0))));
		// The friend named in atList gets an at-message whose vuid is the video's author.
		assertEquals(author, ((MessageItem) at.getComments().get(0)).vuid);

		CommentsResponse failed = new CommentsResponse();
		// For uid "0" the server answers with an error, so parse returns false and the error code
		// is nonzero.
		assertTrue(!failed.parse(HttpEngine.httpGet(MessageUrls.messageListUrl("comment", "0", null, 0))));
		assertTrue(failed.getErrorCode() != 0);
	}

	@Test
	public void uploadChainMakesVideoPlayable() throws Exception {
		String uid = newUser("Maker");
		UploadStatusResponse disp = (UploadStatusResponse) call(new UploadDispRequest()).getResponse();
		assertEquals(0, disp.status);
		UploadVideoIdResponse published = publish(uid, "Sunset");
		assertEquals(0, published.errorCode);
		// Before any upload, the published video has no URL.
		assertNull(videoDetail(published.vid, uid).getVideoUrl());

		// The bytes are not a real MP4; the test only checks that they come back unchanged.
		byte[] movie = "not really an mp4, but the bytes travel".getBytes("UTF-8");
		File file = File.createTempFile("clip", ".mp4");
		FileOutputStream out = new FileOutputStream(file);
		out.write(movie);
		out.close();
		UploadVideoRequest upload = new UploadVideoRequest();
		upload.host = disp.vs;
		// published.vid is an encoded id, and the upload and dispatch requests take its decoded
		// number.
		upload.vid = JsonUtil.decodeId(published.vid);
		upload.filePath = file.getPath();
		UploadTokenResponse uploaded = (UploadTokenResponse) call(upload).getResponse();
		assertEquals(0, uploaded.status);

		PublishVideoRequest dispatch = new PublishVideoRequest();
		dispatch.host = disp.vs;
		dispatch.source = disp.is;
		dispatch.userId = uid;
		dispatch.webVideoId = JsonUtil.decodeId(published.vid);
		// The token returned by the upload is passed on as the dispatch type.
		dispatch.type = uploaded.token;
		assertEquals(0, ((StatusResponse) call(dispatch).getResponse()).statusCode);

		VideoProperty video = videoDetail(published.vid, uid);
		assertEquals(0, video.ready);
		// After dispatch, ready is 0 and the video URL serves exactly the uploaded bytes.
		assertArrayEquals(movie, EntityUtils.toByteArray(HttpEngine.executeGet(video.getVideoUrl()).getEntity()));
	}

	/**
	 * onTransactionFailed releases the latch without storing a transaction, so a failure shows up
	 * as "transport failed" rather than a 30 s timeout. Callers cast getResponse() to the response
	 * type they expect.
	 */
	static Transaction call(BaseRequest request) throws InterruptedException {
		Waiter waiter = new Waiter();
		TransactionManager.getInstance().execute2(request, waiter);
		assertTrue("no answer", waiter.done.await(30, TimeUnit.SECONDS));
		assertNotNull("transport failed", waiter.transaction);
		return waiter.transaction;
	}

	/**
	 * Every account made here gets the password "secret", which newUser relies on when it logs in.
	 */
	static RegisterRequest register(String name, String nick) {
		RegisterRequest reg = new RegisterRequest();
		reg.name = name;
		reg.nickName = nick;
		reg.password = "secret";
		reg.gender = 'f';
		return reg;
	}

	static LoginRequest login(String name, String password) {
		LoginRequest login = new LoginRequest();
		login.name = name;
		login.pwd = password;
		return login;
	}

	/**
	 * Registers a random "u" name and returns the uid from logging in with it.
	 */
	static String newUser(String nick) throws InterruptedException {
		String name = "u" + UUID.randomUUID().toString().substring(0, 8);
		call(register(name, nick));
		return ((ProfileResponse) call(login(name, "secret")).getResponse()).data.uid;
	}

	static SetAttentionRequest attention(String from, String to, int action) {
		SetAttentionRequest req = new SetAttentionRequest();
		req.userId = from;
		req.targetId = to;
		req.action = action;
		return req;
	}

	static UserInfoResponse detail(String uid, String cuid) throws InterruptedException {
		UserDetailRequest req = new UserDetailRequest();
		req.uid = uid;
		req.cuid = cuid;
		return (UserInfoResponse) call(req).getResponse();
	}

	/**
	 * Reads the counts directly over HTTP, without TransactionManager; in the comment test,
	 * reading the list resets these counts.
	 */
	static NewMsgCount newCount(String uid) {
		NewMsgCount count = new NewMsgCount();
		count.parseJson(HttpEngine.httpGet(MessageUrls.newMessageCountUrl(uid)));
		return count;
	}

	static UploadVideoIdResponse publish(String uid, String title) throws InterruptedException {
		PublishVideoInfoRequest req = new PublishVideoInfoRequest();
		req.uid = uid;
		req.title = title;
		req.vlabel = "sea";
		req.vw = 480;
		req.vh = 480;
		return (UploadVideoIdResponse) call(req).getResponse();
	}

	static VideoProperty videoDetail(String vid, String uid) throws InterruptedException {
		VideoDetailRequest req = new VideoDetailRequest();
		req.vid = vid;
		req.uid = uid;
		return ((VideoDetailResponse) call(req).getResponse()).detail;
	}

	/**
	 * The callback runs on another thread; the latch's countDown and await order the write of
	 * transaction before the test reads it.
	 */
	static final class Waiter implements TransactionListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile Transaction transaction;

		public void onTransactionDone(Transaction t) {
			transaction = t;
			done.countDown();
		}

		public void onTransactionFailed(Transaction t, int status) {
			done.countDown();
		}
	}
}
