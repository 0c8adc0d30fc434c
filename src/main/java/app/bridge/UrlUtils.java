/*
 * Reads one query parameter from a bare query string by putting a placeholder URL prefix in front
 * so that Uri can parse it.
 */
package app.bridge;

import android.net.Uri;

import java.util.HashMap;

public abstract class UrlUtils {
   public static String defaultUrl;

   static {
      new HashMap<>();
   }

   public static String getUrlParameter(String url, String name) {
      if(name == null) {
         // With no name, returns the input itself, or null when the input is empty.
         return url.length() > 0 ? url:null;
      } else {
    	  final String urlPrefix = "http://hostname/?";
         String query = String.valueOf(url);
         if(query.length() != 0) {
        	 query = urlPrefix.concat(query);
         } else {
            query = new String(urlPrefix);
         }

         return Uri.parse(query).getQueryParameter(name);
      }
   }
}
