/*
 * Shows a confirm dialog whose choice is stored in eventExitEnable and read back through
 * GetEventExitEnable. Both buttons share one click listener. It records the choice, logs it
 * through APLogger, notifies _listener when that is set, and then dismisses. The flag starts false
 * and stays false if the dialog closes without a button press.
 */
package com.IGAWorks.AdPOPcorn.cores.popicon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.IGAWorks.AdPOPcorn.cores.common.APLogger;

public class APBackPressDialog extends AlertDialog {

	private Context mContext;
	private APLogger adPOPcornLog;
	private final String BACKPRESSDIALOG_TAG = "BACKPRESS_DIALOG";
	private String logMessage;
	
	private Boolean eventExitEnable = false;
	
	private StackTraceElement[] Trace;
	
	private DialogInterface.OnDismissListener _listener;
	
	/**
	 * Protected, so only subclasses or classes in this package can create it.
	 */
	protected APBackPressDialog(Context context) {
		super(context);

		this.mContext = context;
		this.adPOPcornLog = new APLogger();
	}

	public Boolean GetEventExitEnable()
	{
		return this.eventExitEnable;
	}
	
	DialogInterface.OnClickListener onClickListener = new  DialogInterface.OnClickListener(){
		
		public void onClick(DialogInterface arg0, int which) {
		switch(which) {
		case DialogInterface.BUTTON_POSITIVE:
			
			eventExitEnable = true;
			logMessage = "BackPress_Dialog Click Listener = "+String.valueOf(eventExitEnable); 
			// The trace is taken here, so the frame logged as index 1 is whatever invoked this
			// onClick.
			Trace = new Throwable().getStackTrace();
			adPOPcornLog.Logging(BACKPRESSDIALOG_TAG,Trace,logMessage , APLogger.LOG_I);
			
			// _listener runs before dismiss, and it sees eventExitEnable already updated to the
			// chosen value.
			if (_listener != null) {
				_listener.onDismiss(APBackPressDialog.this);
			}
			APBackPressDialog.this.dismiss();		
			break;
		case DialogInterface.BUTTON_NEGATIVE:

			eventExitEnable = false;
			logMessage = "BackPress_Dialog Click Listener = "+String.valueOf(eventExitEnable);
			Trace = new Throwable().getStackTrace();
			adPOPcornLog.Logging(BACKPRESSDIALOG_TAG,Trace,logMessage , APLogger.LOG_I);
			
			if (_listener != null) {
				_listener.onDismiss(APBackPressDialog.this);
			}
			APBackPressDialog.this.dismiss();
			break;
		
		}
	}
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTitle("Event 종료");
		TextView message = new TextView(mContext);
		
		message.setText("Event를 종료합니다.");
		message.setTextSize(20);
		message.setTextColor(Color.WHITE);
		
		// Buttons and view must be set before super.onCreate, which builds the AlertDialog layout
		// from them.
		this.setButton(DialogInterface.BUTTON_POSITIVE, "OK",onClickListener);
		this.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancle",onClickListener);
		this.setView(message,10, 10, 10,10);
		super.onCreate(savedInstanceState);
	}
}
