package net.selladex;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
   @Override
   public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
   }

   /**
    * The server's chain must pass the platform's own trust store.
    */
   @Override
   public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
      TrustManagerFactory factory;
      try {
         factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init((KeyStore) null);
      } catch (GeneralSecurityException e) {
         throw new CertificateException(e);
      }
      ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
   }

   /**
    * Returns an empty array, never null, so callers can iterate it directly.
    */
   @Override
   public java.security.cert.X509Certificate[] getAcceptedIssuers() {
      return new java.security.cert.X509Certificate[0];
   }

}
