/*
 * Lazily creates one shared instance on the first call to a(), fills a and b_20 from storage using
 * two ids derived from the context, then hands both values back to storage.
 */
package com.alipay.sdk.g;

import android.content.Context;
import android.text.TextUtils;

public final class b {
   private static b c;
   public String a;
   public String b_20;

   private b() {
   }

   public static synchronized b a() {
      if(c == null) {
         // c is set before its fields are filled, so if a later step throws, later calls return
         // this partly filled instance without retrying.
         c = new b();
         Context context = com.alipay.sdk.f.b.a().a_26;
         a storage = new a(context);
         String primaryId = com.alipay.sdk.util.b.a(context).a();
         String secondaryId = com.alipay.sdk.util.b.a(context).b();
         c.a = storage.a(primaryId, secondaryId);
         c.b_20 = storage.b(primaryId, secondaryId);
         // An empty b_20 falls back to the current time in hex, e.g. 18f3a2b4c5d becomes
         // 8f3a2b4c5d.
         if(TextUtils.isEmpty(c.b_20)) {
            b instance = c;
            String hex = Long.toHexString(System.currentTimeMillis());
            // keep only the last 10 hex digits of the timestamp
            instance.b_20 = hex.length() > 10 ? hex.substring(hex.length() - 10) : hex;
         }

         storage.a(primaryId, secondaryId, c.a, c.b_20);
      }

      return c;
   }
}
