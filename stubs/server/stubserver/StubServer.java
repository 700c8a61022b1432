/*
 * Stand-in for the remote services the app calls (its API, media upload and image/video hosts, the download
 * host, the app store, the analytics collector and the networks' sign-in pages): one JDK com.sun.net.httpserver
 * on 127.0.0.1:80 that hands each request to the handler registered for its Host header. stubs/hosts points
 * the names here.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

public final class StubServer implements HttpHandler {
	/** JVM-wide flag: Robolectric may load this class in more than one classloader. */
	static final String STARTED = "stubserver.started";
	static final int PORT = 80;
	/** JVM-wide flag: while set, every request gets an empty 503 answer, as from a server that is down. */
	static final String DOWN = "stubserver.down";

	/** Host-name pattern to handler; each host family registers here with one line. */
	final Map<Pattern, HttpHandler> hosts = new LinkedHashMap<Pattern, HttpHandler>();

	/** One line per host family; its handler class lives in its own file. */
	StubServer() {
		register("(api\\.)?service\\.example", new ApiHost());
		register("disp\\.media\\.example|p0\\.media\\.example|v\\d+\\.media\\.example", new MediaHost());
		register("i\\d+\\.(images|photos|media|avatars)\\.example", new ImageHost());
		register("downloads?\\.example", new DownloadHost());
		register("analytics\\.example", new AnalyticsHost());
		register("r\\.app(store|center)\\.example", new AppStoreHost());
		register("login2?\\.mobile\\.example", new MobileLoginHost());
		register("graph\\.renren\\.com|open\\.t\\.qq\\.com|api\\.t\\.163\\.com", new OAuthHost());
	}

	void register(String hostPattern, HttpHandler handler) {
		hosts.put(Pattern.compile(hostPattern), handler);
	}

	public static void main(String[] args) throws IOException {
		start(false);
		System.out.println("stub server listening on 127.0.0.1:" + PORT);
	}

	/** Starts the server once per JVM; later calls (from any classloader) do nothing. */
	public static synchronized void ensureStarted() {
		synchronized (System.class) {
			if (System.getProperty(STARTED) != null) {
				return;
			}
			try {
				start(true);
			} catch (IOException e) {
				throw new IllegalStateException("stub server could not listen on 127.0.0.1:" + PORT, e);
			}
			System.setProperty(STARTED, "true");
		}
	}

	/** Starts the server if need be and puts its store back to the seed: each test's setup calls it. */
	public static void reset() {
		ensureStarted();
		Store.INSTANCE.reset();
	}

	/** Lets a test take the server down (every request fails) and bring it back. */
	public static void down(boolean down) {
		if (down) {
			System.setProperty(DOWN, "true");
		} else {
			System.clearProperty(DOWN);
		}
	}

	static void start(final boolean daemon) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 64);
		server.createContext("/", new StubServer());
		ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(daemon);
				return t;
			}
		});
		server.setExecutor(pool);
		server.start();
	}

	public void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
		try {
			if (System.getProperty(DOWN) != null) {
				Http.send(ex, 503, "text/plain", new byte[0]);
				return;
			}
			for (Map.Entry<Pattern, HttpHandler> e : hosts.entrySet()) {
				if (e.getKey().matcher(host).matches()) {
					e.getValue().handle(ex);
					return;
				}
			}
			Http.send(ex, 404, "text/plain", ("no stand-in for host " + host).getBytes("UTF-8"));
		} catch (RuntimeException e) {
			e.printStackTrace();
			Http.send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}
}
