package net.selladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.junit.Test;

/** The commons-httpclient https socket factory: SSL sockets, a timed connect from the given local address. */
public class TrustAllSocketFactoryTest {

	@Test
	public void timedConnectBindsTheLocalAddress() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		HttpConnectionParams params = new HttpConnectionParams();
		params.setConnectionTimeout(2000);
		Socket socket = new TrustAllSocketFactory().createSocket("127.0.0.1", server.getLocalPort(), InetAddress.getLoopbackAddress(), 0, params);
		assertTrue(socket instanceof SSLSocket);
		assertTrue(socket.isConnected());
		assertEquals(InetAddress.getLoopbackAddress(), socket.getLocalAddress());
		socket.close();
		server.close();
	}
}
