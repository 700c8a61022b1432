/*
 * Checks TrustAllSocketFactory's timed createSocket against a local TLS server whose self-signed
 * key is made at run time with the JDK's keytool. A server thread accepts one connection and reads
 * from it so its side of the handshake runs. The client socket must be an SSLSocket, connected and
 * bound to the loopback address passed in, and its handshake must end in SSLHandshakeException.
 */
package net.selladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The commons-httpclient https socket factory: SSL sockets, a timed connect from the given local address, refusing a self-signed server. */
public class TrustAllSocketFactoryTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void timedConnectBindsTheLocalAddressAndRefusesASelfSignedServer() throws Exception {
		File keys = new File(temp.getRoot(), "server.p12"); // a self-signed certificate, made by the JDK's keytool
		// waitFor makes sure the keystore file exists before it is loaded below.
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC", "-dname", "CN=localhost",
				"-keystore", keys.getPath(), "-storepass", "secret").start().waitFor();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(keys, "secret".toCharArray()), "secret".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only key managers are given, so the server presents its certificate and does not ask for
		// one from the client.
		tls.init(kmf.getKeyManagers(), null, null);
		// Port 0 picks a free port, with a backlog of one, on the loopback address.
		final ServerSocket server = tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread() {
			public void run() {
				try {
					// An IOException, such as the one raised when the client aborts the handshake,
					// just ends the thread.
					server.accept().getInputStream().read(); // the server's side of the handshake
				} catch (IOException e) {
				}
			}
		}.start();
		HttpConnectionParams params = new HttpConnectionParams();
		// The 2000 ms connection timeout reaches createSocket through these params.
		params.setConnectionTimeout(2000);
		// Local port 0 lets the system choose the client port, while the local address is fixed to
		// loopback.
		Socket socket = new TrustAllSocketFactory().createSocket("127.0.0.1", server.getLocalPort(), InetAddress.getLoopbackAddress(), 0, params);
		assertTrue(socket instanceof SSLSocket);
		assertTrue(socket.isConnected());
		assertEquals(InetAddress.getLoopbackAddress(), socket.getLocalAddress());
		try {
			((SSLSocket) socket).startHandshake();
			fail("a self-signed server was trusted");
		} catch (SSLHandshakeException expected) {
		}
		socket.close();
		server.close();
	}
}
