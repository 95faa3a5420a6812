/*
 * Provides two logging routes. A static toast switch stays off until EnableToastLog is called. The
 * instance Logging method prefixes a message with the class, method and line taken from a stack
 * trace and writes it to the Android log. The level constants 0 to 4 map to error, warning, info,
 * debug and verbose.
 */
package com.IGAWorks.AdPOPcorn.cores.tracer;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ATLogger {
   public static final int LOG_D = 3;
   public static final int LOG_E = 0;
   public static final int LOG_I = 2;
   public static final int LOG_V = 4;
   public static final int LOG_W = 1;
   /**
    * Static, so enabling or disabling toasts affects every caller at once.
    */
   private static boolean isEnableLog = false;

   public static void DisableToastLog() {
      isEnableLog = false;
   }

   public static void EnableToastLog() {
      isEnableLog = true;
   }

   public static void ToastLog(String message, Context context) {
      if(isEnableLog) {
         Toast.makeText(context, "[ADV]:" + message, Toast.LENGTH_LONG).show();
      }

   }

   public void Logging(String tag, StackTraceElement[] stackTrace, String message, int level) {
      try {
         // Element 1 is used, so the log names the frame one level above where the caller took the
         // trace. A trace with fewer than two elements throws, and the catch turns that into a
         // fixed error line.
         String logText = "_CLASS_ = " + stackTrace[1].getClassName() + "  _METHOD_ = " + stackTrace[1].getMethodName()
               + "  _LINE_ = " + stackTrace[1].getLineNumber() + "  _MESSAGE_ = " + message;
         // Any level outside 0–4 logs nothing.
         switch(level) {
         case LOG_E:
            Log.e(tag, logText);
            break;
         case LOG_W:
            Log.w(tag, logText);
            break;
         case LOG_I:
            Log.i(tag, logText);
            break;
         case LOG_D:
            Log.d(tag, logText);
            break;
         case LOG_V:
            Log.v(tag, logText);
         }
      } catch (Exception e) {
         Log.e("AdPOPcornLog", "AdPOPcornLog Logging Error");
      }

   }
}
