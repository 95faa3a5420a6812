/*
 * Immutable holder of one message's id, title and text, as parsed from the server reply.
 */
package com.IGAWorks.AdPOPcorn.cores.notification;

/**
 * One notification message from the server.
 */
public class APNotificationMessageModel {
   /**
    * The id is what the read acknowledgement sends back as msgid.
    */
   private String id;
   private String title;
   private String text;

   public APNotificationMessageModel(String id, String title, String text) {
      this.id = id;
      this.title = title;
      this.text = text;
   }

   public String getId() {
      return this.id;
   }

   public String getTitle() {
      return this.title;
   }

   public String getText() {
      return this.text;
   }
}
