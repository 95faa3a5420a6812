/*
 * SetNotificationQueue fills the queue, and each ShowNotification call removes one element from
 * it. Each dialog's button press makes the next call, so the chain ends only when poll() finds the
 * queue empty.
 */
package com.IGAWorks.AdPOPcorn.cores.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.IGAWorks.AdPOPcorn.cores.AdPOPcornSDK;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows the queued notification messages one at a time. Confirming a message acknowledges it to
 * the server and shows the next.
 */
public class APNotificationManager {
   private final String MESSAGE_TAG = "MESSAGE";
   private AdPOPcornSDK sdk;
   private LinkedList<APNotificationMessageModel> queue = new LinkedList<APNotificationMessageModel>();

   public APNotificationManager(AdPOPcornSDK sdk) {
      this.sdk = sdk;
   }

   public void SetNotificationQueue(List<APNotificationMessageModel> messageList) {
      // Replaces rather than appends: any messages still queued from an earlier list are dropped.
      this.queue.clear();
      this.queue.addAll(messageList);
   }

   public void ShowNotification(final Context context) {
      final APNotificationMessageModel model = this.queue.poll();
      if (model == null) {
         return;
      }

      AlertDialog.Builder alert = new AlertDialog.Builder(context);
      alert.setTitle(model.getTitle());
      alert.setMessage(model.getText());
      // Not cancelable, so the button is the only way past a message, and every message shown
      // reaches notificationMessageRead.
      alert.setCancelable(false);
      alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            try {
               sdk.notificationMessageRead(model);
            } catch (Exception e) {
               Log.e(MESSAGE_TAG, "read message error : " + e);
            }
            dialog.dismiss();
            ShowNotification(context);
         }
      });
      alert.show();
   }
}
