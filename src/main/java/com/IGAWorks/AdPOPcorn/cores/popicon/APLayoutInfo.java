/*
 * Holds placement settings for a pop icon: a layout resource id, an X and Y position and a layout
 * type. Each starts at -1 to mark it unset, and each is read and written through plain accessors.
 * getPopiconLayoutParams builds LinearLayout parameters from four margins alone and uses none of
 * the stored fields.
 */
package com.IGAWorks.AdPOPcorn.cores.popicon;

import android.widget.LinearLayout;

public class APLayoutInfo {
	/**
	 * -1 marks a value never set, so a reader has to test for it before using a field.
	 */
	private final int INITVALUE = -1;
	
	private int layoutResourceId;
	
	private int adPOPcornPositionX;
	private int adPOPcornPositionY;
	
	private int layoutType;
	
	public APLayoutInfo()
	{
		this.layoutResourceId = INITVALUE;
		
		this.adPOPcornPositionX  = INITVALUE;
		this.adPOPcornPositionY  = INITVALUE;
		
		this.layoutType = INITVALUE;
	}


	public int getAdPOPcornPositionX() {
		return adPOPcornPositionX;
	}

	public int getAdPOPcornPositionY() {
		return adPOPcornPositionY;
	}

	

	public int getLayoutResourceId() {
		return layoutResourceId;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setAdPOPcornPositionX(int adPOPcornPositionX) {
		this.adPOPcornPositionX = adPOPcornPositionX;
	}

	
	public void setAdPOPcornPositionY(int adPOPcornPositionY) {
		this.adPOPcornPositionY = adPOPcornPositionY;
	}

	
	public void setLayoutResourceId(int layoutResourceId) {
		this.layoutResourceId = layoutResourceId;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	
	/**
	 * Width and height wrap the content, and the four arguments become margins in pixels. For
	 * example, (10, 0, 10, 0) leaves 10 pixels on each side and none above or below.
	 */
	public LinearLayout.LayoutParams getPopiconLayoutParams(int left , int top ,int right, int  bottom ){
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);
		return params;
	}
	

}
