/*
 * Provides two logging paths. The first is a process-wide switch for on-screen toasts, which is
 * off at start and shows messages only after EnableToastLog. The second is an instance method that
 * writes to logcat with the class, method and line number read from a supplied stack trace.
 */
package com.IGAWorks.AdPOPcorn.cores.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class APLogger
{
    /**
     * Select the Log method used in Logging; any other value produces no output.
     */
    public static final int LOG_E             = 0;
    public static final int LOG_W             = 1;
    public static final int LOG_I             = 2;
    public static final int LOG_D             = 3;
    public static final int LOG_V             = 4;

    /**
     * Shared by the whole process, so enabling it anywhere turns on toasts from every ToastLog
     * caller.
     */
    private static boolean  isEnableLog       = false;

    /**
     * @fn					DisableToastLog()
     * @brief				Disables toast logging.
     * @param
     * @return				void
     * 
     */
    public static  void          DisableToastLog()
    {
        isEnableLog = false;
    }

    /**
     * @fn					EnableToastLog()
     * @brief				Enables toast logging.
     * @param
     * @return				void
     * 
     */
    public static  void          EnableToastLog()
    {
        isEnableLog = true;
    }

    /**
     * @fn					GetLogStatus()
     * @brief				Get the current status of the log.
     * @param
     * @return				boolean
     * 
     */
    public static  boolean       GetLogStatus()
    {
        return isEnableLog;
    }

    /**
     * @fn					ToastLog(String msg, Context context)
     * @brief				Shows the message as a toast when logging is enabled.
     * @param String msg
     * @param Context context
     * @return			    void
     * 
     */
    public static void ToastLog(String msg, Context context)
    {
        if (isEnableLog)
        {
            // Prefixes "[AP]:". Toast.makeText needs a thread with a Looper, so callers must
            // invoke this from such a thread when logging is enabled.
            Toast.makeText(context, "[AP]:" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void Logging(String TAG, StackTraceElement[] elements, String str, int LOG_LEVEL)
    {
        try
        {
            // Uses the entry at index 1 to name the caller. An array shorter than two throws,
            // which the catch below turns into a generic error line.
            String LOG_MSG = "_CLASS_ = " + elements[1].getClassName() + "  _METHOD_ = " + elements[1].getMethodName() + "  _LINE_ = "
                    + String.valueOf(elements[1].getLineNumber()) + "  _MESSAGE_ = " + str;

            switch (LOG_LEVEL)
            {
                case LOG_D:
                    Log.d(TAG, LOG_MSG);
                    break;

                case LOG_E:
                    Log.e(TAG, LOG_MSG);
                    break;

                case LOG_I:
                    Log.i(TAG, LOG_MSG);
                    break;

                case LOG_V:
                    Log.v(TAG, LOG_MSG);
                    break;

                case LOG_W:
                    Log.w(TAG, LOG_MSG);
                    break;
            }
        } catch (Exception e)
        {
            Log.e("AdPOPcornLog", "AdPOPcornLog Logging Error");
        }
    }
}
