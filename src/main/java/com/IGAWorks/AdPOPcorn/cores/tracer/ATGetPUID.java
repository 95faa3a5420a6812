/*
 * Derives a device identifier from the telephony device ID, falling back to the Wi-Fi MAC address
 * when no device ID is reported. getPUID returns an MD5 hex digest of whichever ID it finds.
 * getAESPuid instead encrypts the device ID, or the MAC's MD5 digest, with APAESGetPuid. Both
 * entry points store the Context in a field that getAnotherPUID and the toast logging read, so
 * getAnotherPUID only works after one of them has run.
 */
package com.IGAWorks.AdPOPcorn.cores.tracer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.IGAWorks.AdPOPcorn.cores.common.APAESGetPuid;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ATGetPUID {
   /**
    * Set by getAESPuid and getPUID; it is null until one of them runs.
    */
   private Context context;

   private void ToastLog(String message) {
      ATLogger.ToastLog(message, this.context);
   }

   public String getAESPuid(Context context) {
      this.context = context;
      TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
      String puid;
      // A null device ID selects the MAC fallback; otherwise the ID is fetched again below for
      // encryption.
      if (telephonyManager.getDeviceId() == null) {
         String anotherPUID = this.getAnotherPUID();
         if (anotherPUID == null) {
            // When neither ID is available the result is the empty string, unlike getPUID, which
            // returns null in that case.
            puid = "";
         } else {
            try {
               puid = APAESGetPuid.encrypt(anotherPUID);
            } catch (Exception e) {
               Log.d("[ADPOPCORN]", "get AES puid ERROR");
               e.printStackTrace();
               // An encryption failure also yields the empty string.
               puid = "";
            }
         }
      } else {
         try {
            puid = APAESGetPuid.encrypt(telephonyManager.getDeviceId());
         } catch (Exception e) {
            Log.d("[ADPOPCORN]", "get AES puid ERROR");
            e.printStackTrace();
            puid = "";
         }
      }

      return puid;
   }

   public String getAnotherPUID() {
      WifiInfo connectionInfo = ((WifiManager)this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
      String puid;
      // A null MAC yields null, which both callers treat as having no fallback ID.
      if (connectionInfo.getMacAddress() == null) {
         puid = null;
      } else {
         Log.d("ADPOPCORN PUID", connectionInfo.getMacAddress());
         puid = this.getMd5Value(connectionInfo.getMacAddress());
      }

      return puid;
   }

   public String getMd5Value(String value) {
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         // Signum 1 makes the 16-byte digest a non-negative number, so toString(16) has no minus
         // sign but drops leading zeros; getBytes uses the platform default charset.
         String hex = new BigInteger(1, digest.digest(value.getBytes())).toString(16);

         // left-pad to the full 32 hex digits
         while(hex.length() < 32) {
            // For a digest starting with bytes 00 0f, toString gives 29 digits, so three zeros are
            // prepended to reach 32.
            hex = "0" + hex;
         }

         return hex;
      } catch (NoSuchAlgorithmException e) {
         // The toast appears only when ATLogger toast logging is enabled; the method then returns
         // null.
         this.ToastLog("Mac address md5 Error");
         e.printStackTrace();
         return null;
      }
   }

   public String getPUID(Context context) {
      this.context = context;
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      String puid;
      // With no device ID and no MAC, puid stays null and nothing is logged.
      if (telephonyManager.getDeviceId() == null) {
         puid = this.getAnotherPUID();
         if (puid != null) {
            Log.d("ADPOPCORN PUID", puid);
         }
      } else {
         puid = this.getMd5Value(telephonyManager.getDeviceId());
         Log.d("ADPOPCORN PUID", puid);
      }

      return puid;
   }
}
