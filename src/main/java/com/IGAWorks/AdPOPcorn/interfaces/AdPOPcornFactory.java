/*
 * Chooses which SDK to hand out. When no PUID is stored for the context, callers get
 * AdPOPcornSDK_empty; otherwise they get a working AdPOPcornSDK built from the given parameters.
 */
package com.IGAWorks.AdPOPcorn.interfaces;

import android.content.Context;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornParameter;
import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK_empty;
import com.IGAWorks.AdPOPcorn.cores.common.APConfigHelper;

public class AdPOPcornFactory {

	public static IAdPOPcornSDK GetAdPOPcornSDK(Context context, IAdPOPcornParameter param)
	{
		String puid = APConfigHelper.getPUID(context);
		
		return (puid == null) ?
				new AdPOPcornSDK_empty(context) : 
					new AdPOPcornSDK(context, param);
	}
	
	public static IAdPOPcornParameter GetAdPOPcornParameter()
	{
		return new AdPOPcornParameter();
	}
}
