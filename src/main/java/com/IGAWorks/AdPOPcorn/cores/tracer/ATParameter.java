/*
 * Holds four string settings: activity, app key, hash key and vendor.
 */
package com.IGAWorks.AdPOPcorn.cores.tracer;

public class ATParameter {
   /**
    * Each field starts as the empty string, so a getter returns null only if a setter stored null.
    */
   private String activity = "";
   private String appKey = "";
   private String hashkey = "";
   private String vendor = "";

   public String getActivity() {
      return this.activity;
   }

   public String getAppKey() {
      return this.appKey;
   }

   public String getHashKey() {
      return this.hashkey;
   }

   public String getVendor() {
      return this.vendor;
   }

   public void setActivity(String activity) {
      this.activity = activity;
   }

   /**
    * The setter is spelled setAppkey while the getter is getAppKey; callers must use these exact
    * names.
    */
   public void setAppkey(String appKey) {
      this.appKey = appKey;
   }

   public void setHashkey(String hashkey) {
      this.hashkey = hashkey;
   }

   public void setVendor(String vendor) {
      this.vendor = vendor;
   }
}
