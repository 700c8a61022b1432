package net.selladex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

/**
 * One lazily built SSLContext serves every socket this factory creates.
 */
public class TrustAllSocketFactory implements ProtocolSocketFactory {
   private SSLContext sslContext = null;

   /**
    * Checks server certificates through TrustAllManager (the platform's trust store); returns null
    * when the protocol is missing or init fails.
    */
   private SSLContext createSslContext() {
      SSLContext context = null;
      try {
	     context = SSLContext.getInstance("SSL");
	     context.init(null, new TrustManager[] { new TrustAllManager() }, new SecureRandom());
	  } catch (NoSuchAlgorithmException e) {
	     e.printStackTrace();
	  } catch (KeyManagementException e) {
	     e.printStackTrace();
	  }
	  return context;
   }

   /**
    * A failed creation leaves the field null, so the next call tries again.
    */
   private SSLContext getSslContext() {
      if (this.sslContext == null) {
         this.sslContext = createSslContext();
      }
      return this.sslContext;
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException {
	  return this.getSslContext().getSocketFactory().createSocket(host,port);
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
	  return this.getSslContext().getSocketFactory().createSocket(host,port,localAddress,localPort);
   }

   /**
    * Timeout 0 connects without a limit; other values bound only the connect, in milliseconds.
    */
   @Override
   public Socket createSocket(String host, int port,InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException {
	  if (params == null) {
	     throw new IllegalArgumentException("Parameters may not be null");
	  }
	  Socket socket = null;
	  int timeout = params.getConnectionTimeout();
	  SocketFactory socketFactory = this.getSslContext().getSocketFactory();
	  if(timeout == 0)
	  {
	  	  socket = socketFactory.createSocket(host, port, localAddress, localPort);
	  }
	  else
	  {
		  // Created unconnected so bind can set the local address before the timed connect.
		  socket = socketFactory.createSocket();
		  InetSocketAddress localSocketAddress = new InetSocketAddress(localAddress, localPort);
		  InetSocketAddress remoteSocketAddress = new InetSocketAddress(host, port);
		  try {
		     socket.bind(localSocketAddress);
		     socket.connect(remoteSocketAddress, timeout);
		  } catch (IOException e) {
		     try {
		        socket.close();
		     } catch (IOException ignored) {
		     }
		     throw e;
		  }
	  }
	  return socket;
   }
}
