/*
 * Provides static HTTP helpers over Apache HttpClient: bitmap loading with a local-file shortcut,
 * GET and POST returning the body as text, a raw GET, and network-state checks. Each request
 * method builds its own client through createClient, so no connection state is shared between
 * calls. loadBitmap, httpGet and httpPost shut their client's connection manager down before
 * returning. Failures are printed and become a null or false result instead of an exception.
 */
package com.mirovik.vku.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import com.mirovik.vku.data.AppLog;

public class HttpEngine {
	
	/**
	 * Returns the bitmap decoded from localUrl when that file exists and decodes, otherwise
	 * downloads url; returns null if both fail.
	 */
	public static Bitmap loadBitmap(String url, String localUrl){
		AppLog.debug("VKuHTTPEngine", "" + url);
		
		Bitmap bitmap = null;
		AppLog.debug("VKuHTTPEngine", "" +localUrl);
		

		// A null or empty localUrl skips the disk and goes straight to the network.
		if (localUrl != null && localUrl.length() != 0) {
			File f = new File(localUrl);
			if (f.exists()) {
				try {
					FileInputStream in = new FileInputStream(f);
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bitmap != null) {
						return bitmap;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// Reached only when the file could not be opened or did not decode to a bitmap, so
				// it is deleted before falling back to the network.
				f.delete(); //Something wrong in local file
			}
		}
		
		HttpClient client = createClient();
		try {
			try {
				HttpResponse response = client.execute(new HttpGet(url));
				// The status code is not checked, so a body that is not an image decodes to null
				// and is returned as such.
				if (response != null) {
					InputStream content = response.getEntity().getContent();
					try {
						bitmap = BitmapFactory.decodeStream(content);
					} finally {
						content.close();
					}
				}
			} finally {
				// Runs whether decoding succeeded or threw, releasing the client's connections
				// either way.
				client.getConnectionManager().shutdown();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return bitmap;		
	}
	
	/**
	 * Returns the response body as text for any status code, or null when sending or reading
	 * fails.
	 */
	public static String httpGet(String url) {
		HttpClient client = createClient();
		HttpGet get = new HttpGet(url);
		
		String retString = null;
		try {
			HttpResponse resp = client.execute(get);
			HttpEntity entity = resp.getEntity();
			retString = EntityUtils.toString(entity);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();			
		}
		
		return retString;
	}

	/**
	 * Sends entity as the POST body; the reply is turned into text as in httpGet.
	 */
	public static String httpPost(String url, HttpEntity entity, Header[] headers) {
		HttpClient client = createClient();
		HttpPost post = new HttpPost(url);
		
		String retString = null;
		try {
			post.setEntity(entity);
			// A null headers array leaves the request without extra headers.
			if( headers!=null ) {
				post.setHeaders(headers);	
			}
			HttpResponse resp = client.execute(post);
			HttpEntity rspEntity = resp.getEntity();
			retString = EntityUtils.toString(rspEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();			
		}
		
		return retString;
	}
	
	public static HttpClient createClient() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Both the connect timeout and the socket read timeout are 30000 ms, so a stalled server
        // makes a call fail after 30 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);          
        return new DefaultHttpClient(httpParameters);
	}
	
	/**
	 * Returns true only when an active network exists and reports connected; no active network or
	 * any exception yields false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {  
        boolean available = false;

        try {  
            ConnectivityManager cm = (ConnectivityManager) ctx  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo ni = cm.getActiveNetworkInfo();  
  
            if (ni == null) {  
                return available;  
            }  
  
            if (ni.isConnected()) {  
                available = true;  
            }  
              
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
  
        return available;  
    }  
	
	/**
	 * Unlike httpGet and httpPost, the client is not shut down here, so the caller receives the
	 * response with its entity unread; null on failure.
	 */
	public static HttpResponse executeGet(String url){
        HttpResponse retObj = null;
		HttpClient client = createClient();
		HttpGet get = new HttpGet(url);
		
		try {
			retObj = client.execute(get);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return retObj;
	}
	
	/**
	 * Returns true if any network the system reports has the type name WIFI and is connected; a
	 * null manager or list gives false.
	 */
	public static boolean isWifiConnected(Context ctx) {  
        boolean available = false;
        ConnectivityManager cm = null;

        cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (cm == null)  
            return available;  
        
        NetworkInfo[] nis = cm.getAllNetworkInfo();
        
        if (nis == null) {
        	return available;
        }
        
        for (int i = 0; i < nis.length; ++i)
        {
        	if ( nis[i].getTypeName().equals("WIFI") && nis[i].isConnected() )
        	{
                available = true;	
        	}
        }
  
        return available;  
    }
}
