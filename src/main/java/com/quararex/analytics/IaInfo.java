/*
 * Collects device, app and network attributes in a process-wide singleton and keeps a separate set
 * of super properties that are mirrored into SharedPreferences, so they survive restarts. init
 * must run first: it opens the preferences, reloads stored super properties, fills the device-info
 * object and records network and carrier values. Most other methods dereference context, prefs or
 * superProperties and throw before init or after clear. Setters go through setSuperProperty, which
 * writes both the preference store and the JSON object; a null value removes the key from both.
 * buildGzipEntity compresses a payload to a cache file and wraps it as a one-part multipart
 * entity.
 */
package com.quararex.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.WindowManager;

import com.quararex.analytics.upload.FilePart;
import com.quararex.analytics.upload.FormPart;
import com.quararex.analytics.upload.MultipartEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

class IaInfo {
	/**
	 * Created lazily on the first getInstance call and never replaced; clear empties its fields
	 * but keeps the same object.
	 */
	private static IaInfo instance;
	private Context context;
	private String token;
	private JSONObject superProperties;
	private long sessionStartTime;
	private JSONObject deviceInfo;
	private SharedPreferences prefs;
	
	private IaInfo()
	{
	}
	
	static IaInfo getInstance()
	{
		if(instance == null)
			instance = new IaInfo();
		return instance;
	}
	
	/**
	 * Persists first, then updates the in-memory JSON. Values are stored via toString, so after a
	 * restart loadSuperProperties restores numbers such as latitude as strings.
	 */
	private JSONObject setSuperProperty(String key,Object value)
	{
		persistProperty(key,value);
		return putJson(superProperties,key,value);
	}
	
	/**
	 * A null value removes the key instead of storing JSON null. A JSONException, for example from
	 * a NaN or infinite double, is printed and swallowed. The same object is returned so calls can
	 * chain.
	 */
	static JSONObject putJson(JSONObject json,String key,Object value)
	{
		try {
			if(value!=null)
				json.put(key,value);
			else
				json.remove(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Copies each key of merged into json, overwriting keys present in both. An exception stops
	 * the copy partway and keeps the keys copied so far.
	 */
	static JSONObject mergeJson(JSONObject json,JSONObject merged)
	{
		try {
			Iterator<String> it = merged.keys();
			while(it.hasNext()){
				String key = it.next();
				putJson(json, key, merged.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * A null key is ignored. Each write commits synchronously before returning.
	 */
	private void persistProperty(String key,Object value)
	{
		if(key != null){
			if(value == null)
				prefs.edit().remove(key).commit();
			else
				prefs.edit().putString(key, value.toString()).commit();
		}
	}
	
	private static boolean isIpv4Address(String value) {
        int start = 0;
        int byteCount = 0;
 
        if (value.length() == 0) {
            return false;
        }
 
        value += ".";
 
        while (start < value.length()) {
            int nextIndex = value.indexOf('.', start);
 
            // An empty block such as the middle of "1..2.3" gives nextIndex == start. The scan
            // stops early and the final count check rejects it.
            if (nextIndex <= start) {
                break;
            }
 
            if (byteCount == 4) {
                // Too many byte blocks have been found
                return false;
            }
 
            try {
                int b = Integer.parseInt(value.substring(start, nextIndex));
 
                if (b < 0 || b > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                // Invalid byte block found
                return false;
            }
 
            start = nextIndex + 1;
            byteCount++;
        }
 
        return (byteCount == 4) ? true : false;
    }	
	
	/**
	 * Returns the first non-loopback address, across all interfaces, whose text passes the IPv4
	 * check, so IPv6 addresses are skipped. Interface order decides which address wins. Returns
	 * null when none qualifies or enumeration fails.
	 */
	private String getIpAddress() {         
        try {
           for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface i = en.nextElement();
 
                for (Enumeration<InetAddress> en1 = i.getInetAddresses(); en1.hasMoreElements();) {
                    InetAddress address = en1.nextElement();
 
                    String addrStr = address.getHostAddress().toString();
                    if (!address.isLoopbackAddress() && isIpv4Address(addrStr)) 
                        return addrStr;
                 }
            }
        } catch(SocketException ex) {
            if(DebugConfig.DEBUG)
            	Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }
	
	/**
	 * Replays every stored preference into the super properties. Because it goes through
	 * setSuperProperty, each entry is also written back to the store.
	 */
	private void loadSuperProperties()
	{
		Map<String,?> properties = prefs.getAll();
		Set<?> entries = properties.entrySet(); 
		Iterator<?> iter = entries.iterator();
		String key;
		String value;
		while(iter.hasNext()){
			Map.Entry<String,?> entry = (Map.Entry<String,?>)iter.next();
			key = (String)entry.getKey();
			value = entry.getValue().toString();
			// This Boolean flag shares the preference file but belongs to checkFirstLaunch, not to
			// the properties.
			if(key.equals("has_been_launched"))
				continue;
			if(DebugConfig.DEBUG)
				Log.d("IAInfo", "load super property, key="+key+", value="+value);
			setSuperProperty(key,value);
		}
	}
	
	void setLocation(double latitude,double longitude)
	{
		setSuperProperty("ia_latitude", latitude);
		setSuperProperty("ia_longitude", longitude);
	}
	
	void setBirthday(long birth)
	{
		// birth is in seconds and the formatter expects milliseconds. For example, 0 formats as
		// 1970-01-01 in a UTC time zone. The raw seconds are also kept under "birth".
		CharSequence d=DateFormat.format("yyyy-MM-dd", birth*1000);
		setSuperProperty("ia_birthday",d);
		setSuperProperty("birth", birth);
	}
	
	/**
	 * Runs only while context is null, so later calls with another context or token are ignored
	 * until clear. prefs must be set before loadSuperProperties, and context before the identifier
	 * getters that read it.
	 */
	void init(Context context,String token)
	{
		if(this.context == null){
			prefs = context.getSharedPreferences("ia_config.xml", Context.MODE_PRIVATE);
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
	        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
	        WifiInfo wfInfo = wifiManager.getConnectionInfo();
			this.context = context;
			this.token = token;
			superProperties = new JSONObject();
			loadSuperProperties();
			deviceInfo = new JSONObject();
			// This is the MAC without colons, or the IMEI when no MAC is available.
			putJson(deviceInfo,"distinct_id",getDistinctId());
			
			putJson(deviceInfo,"device_imei",getImei());
			putJson(deviceInfo,"device_id",getDeviceId());
			putJson(deviceInfo,"wifi_mac",wfInfo.getMacAddress());
			putJson(deviceInfo,"token",token);
			putJson(deviceInfo,"ia_factory",android.os.Build.MANUFACTURER);
			putJson(deviceInfo,"os","Android");
			putJson(deviceInfo,"os_ver",getOsVersion());
			// A failure here, such as an unknown package, skips the remaining app and resolution
			// keys. Keys written after the block are unaffected.
			try {
				ApplicationInfo info = context.getApplicationInfo();
				PackageManager pm = context.getPackageManager();
				PackageInfo packinfo = pm.getPackageInfo(info.packageName, 0);
				putJson(deviceInfo,"app",info.packageName);
				putJson(deviceInfo,"app_ver",packinfo.versionName);
				WindowManager m=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				// Height comes first, e.g. "1920x1080" for a portrait display.
				putJson(deviceInfo, "ia_resl", m.getDefaultDisplay().getHeight() + "x" +  m.getDefaultDisplay().getWidth());
			} catch (Exception e) {
				e.printStackTrace();
			}
			putJson(deviceInfo, "ia_language", Locale.getDefault().getLanguage()+"-"+ Locale.getDefault().getCountry());
			
			putJson(deviceInfo, "ia_model", getModel());
			
			// These are stored as super properties, so they are persisted and reflect the state at
			// init time. ia_mobile_network is the integer type constant.
			setSuperProperty("net",getNetworkType());
			setSuperProperty("ia_mobile_country", telManager.getNetworkOperator());
			setSuperProperty("ia_mobile_network", telManager.getNetworkType());
			setSuperProperty("ia_carrier", telManager.getNetworkOperatorName());
			setSuperProperty("ia_country_code", telManager.getNetworkCountryIso());
			setSuperProperty("ia_phone_number", telManager.getLine1Number());
			setSuperProperty("ip",getIpAddress());
		}
	}
	
	void setUserId(String id)
	{
		setSuperProperty("user_id", id);
	}
	
	/**
	 * Nulling context lets the next init run again. sessionStartTime and the stored preferences
	 * are left as they are.
	 */
	void clear()
	{
		this.prefs = null;
		this.context = null;
		this.token = null;
		this.superProperties = null;
		this.deviceInfo = null;
	}
	
	public void setUserName(String name)
	{
		setSuperProperty("user_name",name);
	}
	
	JSONObject getSuperProperties()
	{
		return superProperties;
	}
	
	void setLocationName(String name)
	{
		setSuperProperty("ia_location",name);
	}

	String getModel()
	{
		return android.os.Build.MODEL;
	}
	
	void setGender(String gender)
	{
		setSuperProperty("gender", gender);
	}
	
	String getOsVersion()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Compresses the default-charset bytes of data into dispatchCache.gz, overwriting earlier
	 * contents, and wraps that file as a single FilePart. Returns null on IOException. Every call
	 * rewrites the same file.
	 */
	HttpEntity buildGzipEntity(String data)
	{
		HttpEntity entity = null;
		File file = new File(context.getFilesDir(),"dispatchCache.gz");
		try {
			FileOutputStream fileOut=new FileOutputStream(file);
			try {
				GZIPOutputStream out=new GZIPOutputStream(fileOut);
				byte[] dataBytes=data.getBytes();
				out.write(dataBytes);
				// Closing the gzip stream writes its trailer, which must happen before the file is
				// read. The finally closes the file stream even when writing fails.
				out.close();
			} finally {
				fileOut.close();
			}
			FormPart part = new FilePart("dispatchCache.gz",file);
			FormPart parts[] = new FormPart[1];
			parts[0] = part;
			entity = new MultipartEntity(parts);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * For example, "00:1a:2b:3c:4d:5e" becomes "001a2b3c4d5e". Without a MAC it falls back to the
	 * IMEI, which may itself be null.
	 */
	String getDistinctId(){
		String mac = getWifiMacAddress();
		if(mac != null){
			StringBuilder sb = new StringBuilder();
			for(int i = 0;i<mac.length();i++){
				if(mac.charAt(i) != ':')
					sb.append(mac.charAt(i));
			}
			return sb.toString();
		}
		return getImei();
	}
	
	void setChannel(String channel)
	{
		setSuperProperty("ia_channel", channel);
	}
	
	/**
	 * Returns PRODUCT_ANDROIDID, "UNKNOWN" when either part is null, or null before init.
	 */
	String getDeviceId(){
		String android_id = null;
		if(context == null)
			return android_id;
		String m_szDevIDShort = android.os.Build.PRODUCT; 
		String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		if( m_szDevIDShort != null && m_szAndroidID != null  ){
			android_id = m_szDevIDShort + "_" + m_szAndroidID;
		}else{
			android_id = "UNKNOWN";
		}
		
		return android_id;
	}
	
	/**
	 * Any exception, including a null MAC, yields null. That sends getDistinctId to the IMEI.
	 */
	String getWifiMacAddress()
	{
		String macaddress = null;
		try
		{
			WifiManager wifiManager=(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo=wifiManager.getConnectionInfo();
			macaddress=wifiInfo.getMacAddress().toLowerCase();
        }
		catch(Exception e)
        {
			e.printStackTrace();
        }
		return macaddress;
	}
	
	JSONObject getDeviceInfo()
	{
		return deviceInfo;
	}
	
	String getImei(){
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(telManager != null)
			return telManager.getDeviceId();
		else
			return null;
	}
	
	/**
	 * Uses whole seconds, so two sessions started in the same second share a session_id.
	 */
	void startSession()
	{
		sessionStartTime = System.currentTimeMillis()/1000;
		setSuperProperty("session_id", Long.toString(sessionStartTime));
	}
	
	long getSessionStartTime()
	{
		return sessionStartTime;
	}

	boolean isWifiConnected(){
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if(activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
			return true;
		return false;
	}
	
	/**
	 * Anything but an active Wi-Fi network, including no connection at all, is reported as "3G".
	 */
	String getNetworkType()
	{
		if(isWifiConnected())
			return "wifi";
		else
			return "3G";
	}
	
	/**
	 * Returns null when the key is absent, as happens when getLine1Number returned null during
	 * init and putJson removed it.
	 */
	String getPhoneNumber()
	{
		String phoneNumber;
		try {
			phoneNumber = superProperties.getString("ia_phone_number");
		} catch (JSONException e) {
			if(DebugConfig.DEBUG)
				e.printStackTrace();
			phoneNumber = null;
		}
		return phoneNumber;
	}
	
	/**
	 * Returns true only while the stored flag is unset and sets it on that same call, so later
	 * calls and later process starts return false.
	 */
	boolean checkFirstLaunch()
	{
		boolean firstLaunch;
		if(!prefs.getBoolean("has_been_launched", false)){
			if(DebugConfig.DEBUG)
				Log.d("IAInfo", "checkFirstLaunchAndMarkLaunched, return true");
			firstLaunch=true;
			prefs.edit().putBoolean("has_been_launched", true).commit();
		}
		else{
			if(DebugConfig.DEBUG)
				Log.d("IAInfo", "checkFirstLaunchAndMarkLaunched, return false");
			firstLaunch=false;
		}
		return firstLaunch;
	}
	
}
