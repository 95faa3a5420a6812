/*
 * Static helpers that read system services from a Context: the default display, the network type,
 * and two device-identifier derivations. getPUID and getAESPuid both prefer the telephony device
 * ID and fall back to getAnotherPUID, which encrypts the Wi-Fi MAC address. getPUID turns the
 * device ID into a 32-character MD5 hex string, while getAESPuid encrypts it through APAESGetPuid.
 * getHmacParam and getMd5Value produce lowercase hex digests.
 */
package com.IGAWorks.AdPOPcorn.cores.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * @class APConfigHelper 
 * @brief User configuration and support helper functions.
 * 
 */
public class APConfigHelper
{

    /**
     * @fn                  GetDisplay(Context context)
     * @brief               Get AP GetDisplay
     * 
     * @param Context       context
     * @return              DisplayInfo Object
     */
    public static Display GetDisplay(Context context)
    {
        // Callers such as AdPOPcornParameter read height and width from the returned Display.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Writes each byte as two lowercase hex digits. For example, byte -1 becomes -1+256=255,
     * giving "ff", and byte 10 gives "a", padded to "0a".
     */
    private static String byteToString(byte[] byteArray)
    {
        StringBuffer buf = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++)
        {
            String len = Integer.toString((byteArray[i] < 0) ? byteArray[i] + 256 : byteArray[i], 16);
            if (len.length() < 2)
            {
                buf.append("0");
            }
            buf.append(len);
        }

        return buf.toString();
    }

    /**
     * @fn                  getAESPuid(Context context)
     * @brief               Get PUID to the AES256 Encryption Method.
     * @param Context       Context
     * @return              String puid
     * 
     */
    public static String getAESPuid(Context context)
    {
        String puid = "";

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The device ID is queried again inside the encrypt call below rather than kept from this
        // check.
        if (telMgr.getDeviceId() == null)
        {
            puid = getAnotherPUID(context);

            if (puid == null)
            {
                puid = "";
            }
        } else
        {
            try
            {
                // If encryption throws, the result is "" and the MAC-address fallback is not
                // tried.
                puid = APAESGetPuid.encrypt(telMgr.getDeviceId());
            } catch (Exception e)
            {
                Log.d("[ADPOPCORN]", "get AES puid ERROR");
                e.printStackTrace();
                puid = "";
            }
        }

        return puid;
    }

    /**
     * @fn                  getAnotherPUID(Context context)
     * @brief               Get another PUID
     * @param Context       context
     * @return              String macAddress as puid
     * 
     */
    public static String getAnotherPUID(Context context)
    {
        String puid = "";

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();

        // No MAC address gives "" instead of an error.
        if (wifiInfo.getMacAddress() == null)
        {
            puid = "";
        } else
        {
            try
            {
                Log.d("[ADPOPCORN]", APAESGetPuid.encrypt(wifiInfo.getMacAddress()));
                // Both identifier paths use the same APAESGetPuid.encrypt, so getAESPuid returns
                // the same encrypted form whichever source was used.
                puid = APAESGetPuid.encrypt(wifiInfo.getMacAddress());
            } catch (Exception e)
            {
                Log.d("[ADPOPCORN]", "get AES puid ERROR");
                e.printStackTrace();
                puid = "";
            }
        }

        return puid;
    }

    /**
     * @fn                  getHmacParam(String key, String msg)
     * @brief               Get Hmac Parameter
     * @param String key
     * @param String msg
     * @return              String
     * 
     */
    public static String getHmacParam(String key, String msg) throws Exception
    {
        // Key and message bytes use the platform default charset. HmacMD5 yields 16 bytes, so the
        // result is always 32 hex characters.
        javax.crypto.spec.SecretKeySpec sks = new javax.crypto.spec.SecretKeySpec(key.getBytes(), "HmacMD5");

        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacMD5");
        mac.init(sks);

        String hmac = byteToString(mac.doFinal(msg.getBytes()));

        Log.e("TestHmacMD5", hmac);
        return hmac;
    }

    /**
     * @fn                  getMd5Value(String sTemp)
     * @brief               Get MD5 Value
     * @param String sTemp
     * @return              String
     *
     */
    private static String getMd5Value(String sTemp)
    {
        String returnVal = null;
        try
        {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            byte[] md5Hash = mdTemp.digest(sTemp.getBytes());
            // Signum 1 makes the digest a positive number. toString(16) drops leading zeros, which
            // the loop restores; for example, a digest starting with byte 0x0a first prints 31
            // characters and gets one "0" added.
            BigInteger bi = new BigInteger(1, md5Hash);
            String outStr = bi.toString(16);

            while (outStr.length() < 32)
            {
                outStr = "0" + outStr;
            }

            returnVal = outStr;
        } catch (NoSuchAlgorithmException nsae)
        {
            // Returns null when MD5 is unavailable.
            nsae.printStackTrace();
        }
        return returnVal;
    }

    /**
     * @fn                  getNetworkInfo(Context context)
     * @brief               Get Network.
     * @param Context context
     * @return              String
     * 
     */
    public static String getNetworkInfo(Context context)
    {
        String networkType = "";

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices with no mobile network get a null NetworkInfo, which is treated as UNKNOWN.
        NetworkInfo.State mobile = mobileInfo == null ? NetworkInfo.State.UNKNOWN : mobileInfo.getState();

        NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Mobile is checked first, so mobile CONNECTING with Wi-Fi CONNECTED still yields
        // "mobile".
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
        {
            networkType = "mobile";
        } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
        {
            networkType = "wifi";
        } else
        {
            networkType = "unknown";
        }

        return networkType;
    }

    /**
     * @fn                  getPUID(Context context)
     * @brief               Get PUID.
     * @param Context context
     * @return              String
     * 
     */
    public static String getPUID(Context context)
    {
        String puid = "";

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telMgr.getDeviceId() == null)
        {
            puid = getAnotherPUID(context);

            if (puid == null)
            {
                puid = "";
            }
        } else
        {
            // Unlike getAESPuid, this path has no exception handling around the hash, but
            // getMd5Value returns null when MD5 is unavailable.
            puid = APConfigHelper.getMd5Value(telMgr.getDeviceId());
        }

        return puid;
    }
}
