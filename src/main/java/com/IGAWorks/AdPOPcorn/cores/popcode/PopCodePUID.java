/*
 * Builds a device identifier string. getPUID hashes the telephony device ID with MD5 into 32 hex
 * digits, and getAESPuid passes that ID through PopCodeAESGetPuid.encrypt instead. Both fall back
 * to getAnotherPUID, which encrypts the Wi-Fi MAC address, when no device ID is reported. The
 * Context given to either public entry point is kept in a field that getAnotherPUID reads, so one
 * of them must run first on the same instance.
 */
package com.IGAWorks.AdPOPcorn.cores.popcode;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PopCodePUID {

	private Context context;
	
	public String getPUID(Context cont){
		this.context = cont;
		String puid="";
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		
		if(telManager.getDeviceId() == null){
			puid = getAnotherPUID(); //puid is derived from the MAC address
			if(puid == null)
				puid = "";
			else
				Log.d("[POPCODE]", puid);
		}else{
			puid = getMd5Value(telManager.getDeviceId());
			Log.d("[POPCODE]", puid);
		}
		
	
		
		return puid;
	}
	
	public String getAESPuid(Context cont){
		this.context = cont;
		String puid="";
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		
		if(telManager.getDeviceId() == null){
			puid = getAnotherPUID(); //puid is derived from the MAC address
			if(puid == null)
				puid = "";
			else
				Log.d("[POPCODE]", puid);
		}else{
			try {
				// encrypt is called twice, once for the log line and once for the value kept.
				Log.d("[POPCODE]", PopCodeAESGetPuid.encrypt(telManager.getDeviceId()));
				puid = PopCodeAESGetPuid.encrypt(telManager.getDeviceId());
			} catch (Exception e) {
				Log.d("[POPCODE]", "get AES puid ERROR");
				e.printStackTrace();
			}
		}
		
	
		
		return puid;
	}
	

	public String getAnotherPUID(){
		String puid = "";
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		
		if(wi.getMacAddress() == null)
			puid = "";
		else
			try {
				Log.d("[POPCODE]", PopCodeAESGetPuid.encrypt(wi.getMacAddress()));
				puid = PopCodeAESGetPuid.encrypt(wi.getMacAddress());
			} catch (Exception e) {
				Log.d("[POPCODE]", "get AES puid ERROR"); 
				e.printStackTrace();
			}
			
		return puid;
	}
	
	
	
	public String getMd5Value(String sSecret)
	 {
		 try
		 {
		  MessageDigest bmd5 = MessageDigest.getInstance("MD5");
		  bmd5.update(sSecret.getBytes());
		  // Signum 1 keeps the digest positive, and toString(16) drops leading zeros. A digest
		  // whose first byte is 0x0f gives 31 digits, so the loop prepends one "0" to restore 32.
		  String sMd5 = new BigInteger(1, bmd5.digest()).toString(16);
		  while(sMd5.length() < 32) { sMd5 = "0" + sMd5; }
		  return sMd5;
		 }
		 
		 catch(NoSuchAlgorithmException e)
		 {
		  e.printStackTrace();}
		 // Reached only when MD5 is unavailable, so getPUID can return null from here.
		 return null;
		 }
	
}
