/*
 * Collects the values callers set (mc, usn, puid, network, activity, user filter) and turns them
 * into two Base64-encoded request URLs. Callers fill the fields through the setters first.
 * getBase64HttpUrl then reads the display, locale, build model and two device-derived tokens from
 * the given Context, and builds a single query string. From that string it stores a list URL
 * through setGetAdListUrl and returns the main URL. The Context passed in is kept and later reused
 * by getMhowUdid. The list URL takes its counter from the shared static APCampaignSequence, while
 * the returned URL takes the reqseq field.
 */
package com.IGAWorks.AdPOPcorn.cores;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.IGAWorks.AdPOPcorn.cores.common.APCampaignSequence;
import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;
import com.IGAWorks.AdPOPcorn.cores.common.APConfiguration;
import com.IGAWorks.AdPOPcorn.cores.common.APLogger;
import com.IGAWorks.AdPOPcorn.cores.partners.Mhows_AES_Util;
import com.IGAWorks.AdPOPcorn.cores.popicon.APBase64;
import com.IGAWorks.AdPOPcorn.cores.tracer.ATParameter;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornParameter;
import com.oddm.android.utils.OddmUserToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * @class               AdPOPcornParameter 
 * @brief               Manage advertisement end point Uri information.
 * 
 */
public class AdPOPcornParameter
    implements IAdPOPcornParameter
{

    /**
     * Returned by getBase64HttpUrl instead of a URL when mc is null or empty.
     */
    public static final String  ERROR                   = "ERROR";
    /**
     * Query keys written into the request string, each followed by "=" and its value.
     */
    private final String        MC                      = "mc";
    private final String        USN                     = "usn";
    private final String        REQSEQ                  = "reqseq";
    private final String        PUID                    = "puid";
    private final String        PLATFORM_TYPE           = "ptype";
    private final String        HEIGHT                  = "height";
    private final String        WIDTH                   = "width";
    private final String        LANGUAGE                = "language";
    private final String        COUNTRY                 = "country";
    private final String        NETWORK                 = "network";
    private final String        ACTIVITY                = "activity";
    private final String        VERSION                 = "version";
    private final String        MODEL                   = "model";
    private final String        MUDID                   = "mudid";
    private final String        PUDID                   = "pudid";              //Odditoken

    private String              sdkVersion              = "1.2.2a";
    /**
     * Used only in the URL returned by getBase64HttpUrl; a negative value there produces an empty
     * reqseq value.
     */
    private int                 reqseq                  = 0;                    // Get List Call Ad Counts.
    private String              mc                      = null;
    private String              usn                     = null;
    private String              puid                    = null;
    /**
     * Only stored and returned here; the URL building does not read it.
     */
    private String              AESPuid                 = null;
    private String              networkInfo             = null;
    private String              activity                = null;
    private String              adListUrl               = null;
    private String              secretKey               = null;
    /**
     * Starts empty and is updated whenever a user-filter key equals "vendor", ignoring case.
     */
    private String              vendor                  = "";
    /**
     * Keeps its last non-empty value, because it is only overwritten when Build.MODEL is
     * non-empty.
     */
    private String              model                   = "";
    /**
     * Both tokens are recomputed on every getBase64HttpUrl call, so earlier values never leak into
     * a later URL.
     */
    private String              mudid                   = null;
    private String              pudid                   = null;
    /**
     * Its entries are written first in the query string, in the map's iteration order, which
     * HashMap does not fix.
     */
    private Map<String, String> userFilter              = null;
    /**
     * Null until getBase64HttpUrl stores the caller's Context; getMhowUdid depends on it being
     * set.
     */
    private Context             context                 = null;
    ATParameter                 param                   = new ATParameter();

    /**
     * @fn                  AdPOPcornParameter()
     * @brief               Initializes AdPOPcorn Parameter.
     * @param none
     * @return              void
     * 
     */
    public AdPOPcornParameter()
    {
        // Created eagerly so that setUserFilter and the loop in getBase64HttpUrl need no null
        // check.
        this.userFilter = new HashMap<String, String>();
    }

    /**
     * @fn                  getBase64HttpUrl(Context context)
     * @brief               Create a URL for calling Ad list as a parameter.
     * @param Context       context
     * @return              String
     * 
     */
    public String getBase64HttpUrl(Context context)
    {

        String final_url = "";

        // Saved before anything else so that getMhowUdid, called further down, can reach the
        // telephony service.
        this.context = context;

        // Each filter pair ends with "&", so the mc pair below is appended without a leading "&".
        // For example, filter {a=1} with mc "X" gives "a=1&mc=X". Values are appended exactly as
        // stored, with no URL encoding.
        Iterator<String> keys = userFilter.keySet().iterator();

        while (keys.hasNext())
        {
            String key = keys.next();
            String value = userFilter.get(key);
            // Re-syncs vendor in case the map was changed directly through getUserFilter.
            if (key.equalsIgnoreCase("vendor"))
                setVendor(value);
            final_url += key + "=" + value + "&";

        }

        // MC : ESSENTIAL NOT NULL
        if (mc != null && mc.length() != 0)
        {
            // When mc is missing the method returns ERROR before any device data is read, so the
            // stored list URL keeps its previous value.
            final_url += MC + "=" + mc;
        }

        else
            return ERROR;

        // USN : may be empty
        if (usn != null && usn.length() != 0)
        {
            // An empty usn still emits the key, giving "usn=" in the query.
            final_url += "&" + USN + "=" + usn;
        }

        else
            final_url += "&" + USN + "=";

        Locale locale_info = Locale.getDefault(); // Locale 정보
        // Height and width are the raw getHeight/getWidth values of the default display returned
        // by APConfigHelper.
        Display display = APConfigHelper.GetDisplay(context);

        // PTYPE : ESSENTIAL NOT NULL
        final_url += "&" + PLATFORM_TYPE + "=" + "android";

        // HEIGHT : ESSENTIAL NOT NULL
        final_url += "&" + HEIGHT + "=" + display.getHeight();

        // WIDTH : ESSENTIAL NOT NULL
        final_url += "&" + WIDTH + "=" + display.getWidth();

        // LANGUAGE : ESSENTIAL NOT NULL
        final_url += "&" + LANGUAGE + "=" + locale_info.getLanguage();

        // COUNTRY : ESSENTIAL NOT NULL
        final_url += "&" + COUNTRY + "=" + locale_info.getCountry();

        // NETWORK
        final_url += "&" + NETWORK + "=" + networkInfo;

        // ACTIVITY : ESSENTIAL
        final_url += "&" + ACTIVITY + "=" + getActivity();

        // VERSION : ESSENTIAL
        final_url += "&" + VERSION + "=" + sdkVersion;

        // Model : ESSENTIAL NOT NULL
        if (Build.MODEL != null && !Build.MODEL.equalsIgnoreCase(""))
            model = android.os.Build.MODEL;

        // Falls back to the field's current value, which is "" until a non-empty Build.MODEL has
        // been seen.
        final_url += "&" + MODEL + "=" + model;

        // mudid is URL-encoded before it is appended, while pudid is appended as returned; each is
        // skipped entirely when null or empty.
        mudid = getMhowUdid();// mhowUdid
        pudid = OddmUserToken.getInstance(context).getUserToken();// odditoken

        // NULL 체크 및 필수 리턴값 체크
        if (mudid != null && mudid.length() != 0)
            final_url += "&" + MUDID + "=" + URLEncoder.encode(mudid);
        if (pudid != null && pudid.length() != 0)
            final_url += "&" + PUDID + "=" + pudid;

        // PUID : ESSENTIAL NOT NULL
        if (puid != null && puid.length() != 0)
        {
            final_url += "&" + PUID + "=" + puid;
        }

        else
        {
            // Unlike a missing mc, a missing puid throws instead of returning ERROR, so setPUID
            // must receive a non-empty value before this call.
            throw new RuntimeException("PUID is null, please check your udid setter.");
        }

        // Set GetAd List Url (Array List Image too)
        setGetAdListUrl(final_url);

        // REQSEQ : empty when negative
        if (reqseq >= 0)
        {
            // The list URL was already stored from the string built so far, with the shared
            // APCampaignSequence counter. This step adds the reqseq field only to the returned
            // URL.
            final_url += "&" + REQSEQ + "=" + reqseq;
        } else
        {
            final_url += "&" + REQSEQ + "=";
        }

        // Shows the whole unencoded query as a toast, but only when APLogger toast logging is
        // enabled.
        APLogger.ToastLog(final_url, context);
        Log.d("[ADPOPCORN]", String.valueOf(getUsn()));
        Log.d("[ADPOPCORN]", "Adpopcorn Ver. " + sdkVersion);

        // The full query, including filter pairs, is Base64-encoded as one string and appended to
        // a route prefix that ends in "querystring=".
        final_url = APBase64.encodeString(final_url);

        final_url = APConfiguration.Route.GetAdpopcornUrl + final_url;

        Log.d("[ADPOPCORN]", final_url);

        return final_url;
    }

    /**
     * @property    Advertise single format Activity
     * @fn          getActivity()
     * @brief       Get advertise type for single format activity
     * @return      String activity
     * 
     */
    public String getActivity()
    {
        // Replacing null with "" makes the URL read "activity=" rather than "activity=null".
        if (activity == null)
            activity = "";

        return activity;
    }

    /**
     * @property    Get_Advertisement_List_URI
     * @fn          getAdListUrl()
     * @brief       Get Advertisement List URI Information.
     * @return      String adListUrl
     * 
     */
    public String getAdListUrl()
    {
        // Null until a getBase64HttpUrl call gets past the mc and puid checks and reaches
        // setGetAdListUrl.
        return adListUrl;
    }

    /**
     * @property    Get_Campaign_Key
     * @fn          getMc()
     * @brief       Get MC Key Information.
     * @return      String mc
     *
     */
    public String getMc()
    {
        return mc;
    }

    /**
     * @property    Get_MHOW_UDID
     * @fn          getMhowUdid()
     * @brief       Get MHOW UDID value.
     * @return      String mhowId
     * 
     */
    public String getMhowUdid()
    {
        // Needs the context saved by getBase64HttpUrl. A null device ID is returned as null, which
        // makes getBase64HttpUrl leave out the mudid pair.
        String mhowId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        if (null != mhowId)
        {
            try
            {
                mhowId = Mhows_AES_Util.encrypt(mhowId);
            } catch (Exception e)
            {

                e.printStackTrace();
                Log.e("[ADPOPCORN]", "Mhow udid error");
            }
        }
        return mhowId;
    }

    /**
     * @property    Get_User_PUID
     * @fn          getPUID()
     * @brief       Get PUID Information.
     * @return      String puid
     *
     */
    public String getPUID()
    {
        return puid;
    }

    /**
     * @property    Get_Requeste_Sequence_Number
     * @fn          getReqSeq()
     * @brief       Get Requeste Sequence Number for getting ad list.
     * @return      int reqseq
     * 
     */
    public int getReqSeq()
    {
        // Returns the field only; it does not read or advance the APCampaignSequence counter.
        return reqseq;
    }

    /**
     * @fn          getSecretKey()
     * @brief       Get secret Key Information for report conversion.
     * @return      String secretKey
     * 
     */
    public String getSecretKey()
    {
        // Filled through setHashKey; nothing in this class's URL building reads it.
        return secretKey;
    }

    /**
     * @property    Get_User_Filter
     * @fn          getUserFilter()
     * @brief       Get user filter information.
     *              
     * @return      Map<String, String> userFilter
     * 
     */
    public Map<String, String> getUserFilter()
    {
        // Returns the live map, so caller changes show up in the next URL built.
        return userFilter;
    }

    /**
     * @property    Get_USN
     * @fn          getUsn()
     * @brief       Get USN Information
     * @return      String usn
     * 
     */
    public String getUsn()
    {
        return usn;
    }

    /**
     * @fn          getVendor()
     * @brief       Get Vendor information.
     * @return      String vendor
     * 
     */
    public String getVendor()
    {
        return vendor;
    }

    /**
     * @property    Setting_AES_256_PUID
     * @fn          getAESPuid()
     * @brief       Get AES puid Information.
     * 
     * @return      String AESPuid
     * 
     */
    public String getAESPuid()
    {
        return AESPuid;
    }

    /**
     * @fn          setAESPuid(String aESPuid)
     * @brief       Set AES 256 puid Information.
     * 
     * @param       String AESPuid
     * @return      void
     * 
     */
    public void setAESPuid(String AESPuid)
    {
        this.AESPuid = AESPuid;
    }

    /**
     * @fn          setActivity(String activity)
     * @brief       Set Advertise single format Activity.
     * @param       String activity
     * @return      void
     * 
     */
    public void setActivity(String activity)
    {
        this.activity = activity;
    }

	@Override
	public void setHashKey(String key)
	{
		// Stored as secretKey and read back only through getSecretKey.
		this.secretKey = key;
		
	}

	@Override
	public void setUserFilter(String key, String value)
	{
		// put replaces any earlier value for the same key. Keys that differ only in case stay as
		// separate entries, but each of them updates vendor.
		this.userFilter.put(key, value);
        
        if (key.equalsIgnoreCase("vendor"))
            setVendor(value);
	}

    public void setGetAdListUrl(String getListParameterUri)
    {
        // Receives the query built up to the puid pair and adds its own counter before encoding.
        String base64Param = getListParameterUri;

        // This local shadows the field and leaves it untouched. Each call consumes one value from
        // the shared counter, so the first list URL gets 0 and the next gets 1.
        int reqseq = APCampaignSequence.GetListSeq();

        if (reqseq >= 0)
        {
            base64Param += "&" + REQSEQ + "=" + reqseq;
        } else
        {
            base64Param += "&" + REQSEQ + "=";
        }

        // The Base64 payload is appended after the route's final "q=" parameter.
        base64Param = APBase64.encodeString(base64Param);

        this.adListUrl = APConfiguration.Route.GetAdListURL + base64Param;
    }

	@Override
	public void setMc(String currentMc)
	{
		// An empty or null mc makes the next getBase64HttpUrl call return ERROR.
		this.mc = currentMc;
	}

	@Override
	public void setUsn(String currentUsn)
	{
		// An empty or null usn still produces the key with an empty value.
		this.usn = currentUsn;
	}

    /**
     * @fn          setNetworkInfo(String networkInfo)
     * @brief       Set WIFI or 3G network Information.
     * @param       String networkInfo
     * @return      void
     * 
     */
	public void setNetworkInfo(String networkInfo)
	{
		// Appended as given, so a null value appears as "network=null".
		// APConfigHelper.getNetworkInfo produces "mobile", "wifi" or "unknown".
		this.networkInfo = networkInfo;
		
	}
	
    /**
     * @fn          setPUID(String puid)
     * @brief       Set PUID Information.
     * @param       String puid
     * @return      void
     * 
     */
	public void setPUID(String puid)
	{
		// Must be non-empty before getBase64HttpUrl runs, or that method throws a
		// RuntimeException.
		this.puid = puid;
	}

    /**
     * @fn          setReqSeq(int reqseq)
     * @brief       Set Requeste Sequence Number for getting ad list.
     * @param       int reqseq
     * @return      void
     * 
     */
	public void setReqSeq(int reqseq)
	{
		// Any negative value makes the returned URL carry an empty reqseq value instead of a
		// number.
		this.reqseq = reqseq;
	}

    /**
     * @fn          setVendor(String vendor)
     * @brief       Set Vendor information.
     * @param       String vendor
     * @return      void
     * 
     */
	public void setVendor(String vendor)
	{
		this.vendor = vendor;
	}
}
