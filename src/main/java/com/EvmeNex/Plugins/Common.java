/*
 * Shared static settings: the logging switch, the callback parameter name, the result code and the
 * last returned data.
 */
package com.EvmeNex.Plugins;

public class Common {

	public static final int RequestCode = 1000;
	
	public static boolean ENABLE_LOG = true;
	
	public static String CALLBACK_PRAM_NAME = "call_java";
	
	public static int RESULT_CODE = 1000;
	public static String tempDataString = "";
}
