package com.IGAWorks.AdPOPcorn.interfaces;

/**
 * Parameters an app sets before it creates the SDK.
 * Get an instance from AdPOPcornFactory.GetAdPOPcornParameter().
 */
public interface IAdPOPcornParameter {

	/**
	 * Media code (app key) given by AdPOPcorn.
	 */
	public void setMc(String mc);

	/**
	 * User serial number in the app. The PUID is used when none is set.
	 */
	public void setUsn(String usn);

	/**
	 * Hash key that signs the reward and tracer requests.
	 */
	public void setHashKey(String key);

	/**
	 * Extra key/value sent with the popicon request ("vendor" also sets the vendor).
	 */
	public void setUserFilter(String key, String value);
}
