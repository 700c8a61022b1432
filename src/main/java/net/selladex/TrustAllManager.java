package net.selladex;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
   @Override
   public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
   }

   @Override
   public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
   }

   /**
    * Returns an empty array, never null, so callers can iterate it directly.
    */
   @Override
   public java.security.cert.X509Certificate[] getAcceptedIssuers() {
      return new java.security.cert.X509Certificate[0];
   }

}
