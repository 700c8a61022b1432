/*
 * Tests binding a social network account in BindSNS. The @Before step signs in through
 * TransactionManager and caches the profile. Each test then opens BindSNS for one network type,
 * hands the screen's WebView client the URL a real WebView would reach, and checks the OK result,
 * the sns_type extra and the token UserManager keeps. Robolectric's WebView loads nothing, so
 * playWebView fetches the page and follows StubServer's redirects over HTTP itself.
 */
package com.mirovik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirovik.sns.WeiboProvider;
import com.mirovik.vku.api.LoginRequest;
import com.mirovik.vku.api.ProfileResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Binding a social network: the provider's OAuth page in the WebView, its callback, bindsns on the
 * stand-in server, the token kept.
 */
@RunWith(RobolectricTestRunner.class)
public class BindSNSTest {

	@Before
	public void logIn() throws Exception {
		StubServer.reset();
		LoginRequest login = new LoginRequest();
		login.name = "alice";
		login.pwd = "alice123";
		final ProfileResponse[] answer = new ProfileResponse[1];
		// The failure callback also counts the latch down, so a failed login does not hang;
		// answer[0] stays null and the setup then fails at saveUser.
		final CountDownLatch done = new CountDownLatch(1);
		TransactionManager.getInstance().execute2(login, new TransactionListener() {
			public void onTransactionDone(Transaction t) {
				answer[0] = (ProfileResponse) t.getResponse();
				done.countDown();
			}

			public void onTransactionFailed(Transaction t, int error) {
				done.countDown();
			}
		});
		assertTrue(done.await(30, TimeUnit.SECONDS));
		UserManager.saveUser(RuntimeEnvironment.getApplication(), answer[0].data);
	}

	@Test
	public void weiboCallbackBindsAndKeepsTheToken() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindSNS.class).putExtra("which", 1);
		BindSNS bind = Robolectric.buildActivity(BindSNS.class, intent).setup().get();
		ShadowWebView web = shadowOf((WebView) bind.findViewById(R.id.login));
		// The load is polled for up to 500 rounds of 10 ms (about 5 s), idling the main looper
		// each time so a load posted to it gets to run.
		for (int i = 0; i < 500 && web.getLastLoadedUrl() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String url = web.getLastLoadedUrl();
		assertTrue(url, url.contains("#access_token="));

		// This hands the callback URL straight to the screen's client, the way a WebView reports a
		// page start.
		web.getWebViewClient().onPageStarted(bind.webView, url, null);
		VkuLoginTest.waitForFinish(bind);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals(1, shadowOf(bind).getResultIntent().getIntExtra("sns_type", -1));
		// The token is the text between "access_token=" (13 characters) and the next '&'; for
		// example, "#access_token=T1&expires_in=60" gives "T1", and a URL without a following '&'
		// would throw here.
		String token = url.substring(url.indexOf("access_token=") + 13, url.indexOf('&', url.indexOf("access_token=")));
		assertEquals(token, UserManager.getSnsInfo(bind, 1).primary);
	}

	@Test
	public void tencentBindsThroughItsPage() throws Exception {
		// Types 3 and 5 must also keep a secondary value; type 2 is checked only for its primary.
		assertNotNull(bindThroughThePage(3).secondary);
	}

	@Test
	public void renrenBindsThroughItsPage() throws Exception {
		bindThroughThePage(2);
	}

	@Test
	public void neteaseBindsThroughItsPage() throws Exception {
		assertNotNull(bindThroughThePage(5).secondary);
	}

	/** Opens BindSNS for a network, plays its WebView on the stand-in's page and checks the kept binding. */
	static TextPair bindThroughThePage(int which) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindSNS.class).putExtra("which", which);
		BindSNS bind = Robolectric.buildActivity(BindSNS.class, intent).setup().get();
		playWebView(bind);
		VkuLoginTest.waitForFinish(bind);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals(which, shadowOf(bind).getResultIntent().getIntExtra("sns_type", -1));
		TextPair kept = UserManager.getSnsInfo(bind, which);
		assertNotNull(kept.primary);
		return kept;
	}

	/**
	 * Plays the WebView on the URL it was asked to load: fetches it, follows the redirects and hands the landing
	 * URL to the screen's client as a WebView does (Renren's client decides on the redirect, the others see the
	 * page start and finish).
	 */
	static void playWebView(BindSNS bind) throws Exception {
		ShadowWebView web = shadowOf(bind.webView);
		for (int i = 0; i < 500 && web.getLastLoadedUrl() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String url = web.getLastLoadedUrl();
		// Each hop disables automatic redirects and takes the Location of any 3xx. url ends as the
		// last Location, which may be a non-http callback that ends the loop, or as the last URL
		// that answered without a redirect.
		for (String at = url; at != null && at.startsWith("http://");) {
			HttpURLConnection page = (HttpURLConnection) new URL(at).openConnection();
			page.setInstanceFollowRedirects(false);
			// Integer division by 100 matches 301, 302, 303 and 307 alike.
			at = page.getResponseCode() / 100 == 3 ? page.getHeaderField("Location") : null;
			url = at == null ? url : at;
			page.disconnect();
		}
		WebViewClient client = web.getWebViewClient();
		// Type 2's client must claim the redirect by returning true from shouldOverrideUrlLoading;
		// the other types read the result on page start and finish.
		if (bind.snsType == 2) {
			assertTrue(url, client.shouldOverrideUrlLoading(bind.webView, url));
		} else {
			client.onPageStarted(bind.webView, url, null);
			client.onPageFinished(bind.webView, url);
		}
	}

	@Test
	public void weiboErrorCallbackGivesNoToken() {
		// The activity is only constructed, not set up, because parseResult needs no screen.
		BindSNS bind = Robolectric.buildActivity(BindSNS.class,
				new Intent(RuntimeEnvironment.getApplication(), BindSNS.class).putExtra("which", 1)).get();
		WeiboProvider provider = new WeiboProvider(bind, bind);
		// An error query yields a null primary, while a fragment carrying access_token yields a
		// non-null one.
		assertNull(provider.parseResult("http://?error=access_denied&error_code=21330").primary);
		assertNotNull(provider.parseResult("http://#access_token=T1&expires_in=60").primary);
	}
}
