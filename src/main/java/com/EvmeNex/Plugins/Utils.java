/*
 * Static helpers for extracting text between tags, decoding a query parameter, showing a
 * two-button dialog and checking for a network. The web view calls decodeResult to pull the
 * callback value out of a page URL.
 */
package com.EvmeNex.Plugins;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Utils {
	
	/**
	 * Returns the text between the first startTag and the first endTag after it, or "" when
	 * msgBuff is null or either tag is missing. For example, ("a[b]c", "[", "]") gives "b".
	 */
	public static String subSequence(String msgBuff, String startTag, String endTag) {

		if (msgBuff != null && msgBuff.contains(startTag)) 
		{
			String str = msgBuff.substring(msgBuff.indexOf(startTag, 0) + startTag.length(), msgBuff.length());
			
			if (str != null && str.contains(endTag)) 
			{
				str = str.substring(0, str.indexOf(endTag, 0));
				return str;
			}
		}

		return "";
	}
	
	/**
	 * Finds the first occurrence of name + "=" anywhere in query, not only at the start of a
	 * parameter, and URL-decodes the text up to the next "&" as UTF-8. It returns null when the
	 * name is absent or nothing follows the "=". For example, "x?call_java=a%26b&y=1" gives "a&b".
	 */
	public static String decodeResult(String query, String name){
		  String url_value = null;
		  
		  String find = name+"=";
		  
		  int index = query.indexOf(find);
		  
		  if(index!=-1){
		   
		   url_value = query.substring(index + find.length());
		   
		   if(url_value!=null&&!url_value.equals("")){
		    
		    try {
		     
		     String [] array = url_value.split("&");
		     
		     // split drops trailing empty strings, so a value of just "&" gives an empty array and
		     // thus "". A value such as "&y" keeps a leading empty string and also yields "".
		     if(array.length > 0) {
		      url_value = URLDecoder.decode(array[0], "UTF-8");
		     } else {
		      url_value = "";
		     }
		     
		    } catch (UnsupportedEncodingException e) {
		     e.printStackTrace();
		     return null;
		    }
		    
		    return url_value;
		   }
		  }
		  
		  return null;
	}
	
	/**
	 * Builds a dialog that cannot be cancelled by back or an outside touch. The negative button is
	 * added only when nokey is non-empty, and any exception thrown while building or showing the
	 * dialog is swallowed.
	 */
	public static void ShowDialog(Context context, String title, String message,String yeskey, String nokey, 
    		DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listener2) {
    	try			
        {       		
    		AlertDialog.Builder alert_again = new 	AlertDialog.Builder(context);
        	alert_again.setMessage(message);
        	alert_again.setCancelable(false);
        	alert_again.setTitle(title);
    		alert_again.setPositiveButton(yeskey, listener);
    		if (nokey != null && !nokey.equals("")) {
    			alert_again.setNegativeButton(nokey,  listener2);
    		}
        	AlertDialog dialog = alert_again.create();
        	dialog.setCanceledOnTouchOutside(false);
            dialog.show();
    	} catch(Exception e) {
    		
    	}
    }
	
	/**
	 * Returns true when the system reports any active network. It returns false when there is none
	 * or when the lookup throws.
	 */
	public static boolean isNetAvailable(Context context) {
		boolean flag = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			flag = ni != null;
		}
		catch (Throwable throwable) {
		}
		return flag;
	}
}
