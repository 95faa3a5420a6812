/*
 * Counts seconds on a java.util.Timer. testStart schedules a task that runs at once and then every
 * 1000 ms on the timer's own thread; each run logs, posts a Runnable through handler and adds one
 * to timer_second. StopTimer cancels the Timer for good, so calling testStart afterwards throws
 * IllegalStateException.
 */
package com.IGAWorks.AdPOPcorn.cores.popicon;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class APRefleshTimer{ 
    Timer timer = new Timer();
    /**
     * Bound to the Looper of the thread that constructs this object, so updater runs there, not on
     * the timer thread.
     */
    Handler handler = new Handler();
    TextView timeText;
    int timer_second;
   TimerTask second;
   private float intervalTime;
 
   public void StopTimer()
   {
	   this.timer.cancel();
   }
	public void Update()
    {  
       Runnable updater = new Runnable() {
           public void run() {
         	
        	   //Warning :: 제거하지 말 것.
           }
       };
       handler.post(updater);
    }
   
   public void intervalTime(float f)
   {
	   intervalTime = f;
   }
   public void testStart()
    {
		timer_second = 0;		
		
		second = new TimerTask() {
			
			@Override
			public void run() { 
		
				Log.i("Timer", "running");
				Update();
				timer_second++;
				if(intervalTime != 0)
				{
				}
				
			}
		};
		
		timer.schedule(second, 0, 1000);
		
     }
   

}
