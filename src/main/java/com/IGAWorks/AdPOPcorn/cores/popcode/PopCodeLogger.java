/*
 * Writes PopCode diagnostics in two ways. Static ToastLog shows a long toast prefixed
 * "[POPCODE]:", but only while the shared static flag is on. Instance Logging writes to Logcat at
 * the level LogMode picks. The flag is global to the process, so EnableToastLog or DisableToastLog
 * affects every caller.
 */
package com.IGAWorks.AdPOPcorn.cores.popcode;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class PopCodeLogger {
		//Log With Toast Setting Enable
		private static boolean isEnableLog = false;
		//Log Level Setting
		public static final int LOG_E = 0;
		public static final int LOG_W = 1;
		public static final int LOG_I = 2;
		public static final int LOG_D = 3;
		public static final int LOG_V = 4;
		
		public static void DisableToastLog(){
			isEnableLog = false;
		}
		public static void EnableToastLog(){
			isEnableLog = true;
		}
		public static void ToastLog(String msg, Context con){
			if(isEnableLog){
				Toast.makeText(con, "[POPCODE]:"+msg, Toast.LENGTH_LONG).show();
			}
		}
		
		/**
		 * Reports strace[1], the frame one above where the trace was taken. A LogMode outside 0 to
		 * 4 writes nothing. A trace shorter than two frames throws inside the try, so only the
		 * generic error line is logged.
		 */
		public void Logging(String logKey,StackTraceElement[] strace, String message, int LogMode){
		try{
		String strLogMsg = 
		"_CLASS_ = "+ strace[1].getClassName() + 
		"  _METHOD_ = "+ strace[1].getMethodName() + 
		"  _LINE_ = "+strace[1].getLineNumber() + 
		"  _MESSAGE_ = "+message;
		switch(LogMode){
				case LOG_I:
					Log.i(logKey,strLogMsg);
					break;
				case LOG_E:
					Log.e(logKey,strLogMsg);
					break;	
				case LOG_W:
					Log.w(logKey,strLogMsg);
					break;	
				case LOG_D:
					Log.d(logKey,strLogMsg);
					break;
				case LOG_V:
					Log.v(logKey,strLogMsg);
					break;	
			 
			}
		}
		catch(Exception ex){
			Log.e("[POPCODE]", "POPCODELog Logging Error");
		}
		}
}
