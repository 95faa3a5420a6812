/*
 * Implements the SDK interface without any behaviour. Every command and listener setter returns
 * immediately, and the identifier and list-view getters return null. The only object it creates is
 * an ImageView, made in the constructor and handed out as the popicon view.
 */
package com.IGAWorks.AdPOPcorn.cores;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornEventListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.IGAWorks.AdPOPcorn.interfaces.IAdPOPcornSDK;
import com.IGAWorks.AdPOPcorn.interfaces.IPopCodeResponseListener;

/**
 * @class               AdPOPcornSDK_empty
 * @brief               No-op IAdPOPcornSDK implementation.
 */
public class AdPOPcornSDK_empty implements IAdPOPcornSDK
{
    
    /**
     * Built once per instance, so getPopiconView always returns the same non-null view and callers
     * can add it to a layout without a null check.
     */
    private ImageView imageView = null;
    
    public AdPOPcornSDK_empty(Context context)
    {
        imageView = new ImageView(context);
    }

    @Override
    public String getAdpopcornIdentifier()
    {
        // Callers receive null here and must handle it.
        return null;
    }

    public View getListView()
    {
        return null;
    }

    @Override
    public View getPopiconView()
    {
        return this.imageView;
    }

    /**
     * Listeners passed to these setters are dropped and never invoked.
     */
    @Override
    public void setEventListener(IAdPOPcornEventListener callbackListener)
    {
        
    }

    @Override
    public void setPopCodeEventListener(IPopCodeResponseListener callbackListener)
    {
        
    }

    @Override
    public void setRewardItemCallbackListener(IAdPOPcornRewardItemCallbackListener callbackListener)
    {
        
    }

    @Override
    public void beginAdpopcorn()
    {
        
    }

    @Override
    public void connect()
    {
        
    }

    @Override
    public void endAdpopcorn()
    {
        
    }

    @Override
    public void onResume()
    {
        
    }

    @Override
    public void requestPopCode()
    {
        
    }

    @Override
    public void setActivity(int index)
    {
        
    }

    @Override
    public void setLog(boolean islog)
    {
        
    }

    @Override
    public void showADList()
    {
       
        
    }

    @Override
    public void showNotificationMessage()
    {
        
    }

    /**
     * Position and animation are ignored, so the returned view keeps whatever layout its container
     * gives it.
     */
    @Override
    public void setPopiconPosition(float XPos, float YPos, boolean isRelative)
    {
        
    }

    @Override
    public void setPopiconAnimation(Animation animation)
    {
        
    }

    @Override
    public void hidePopicon()
    {
        
    }
}
