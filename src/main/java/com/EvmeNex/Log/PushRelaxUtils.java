/*
 * Wraps one SharedPreferences file together with device and package queries, all reached through a
 * lazily created shared instance. The constructor opens "shared_file", so every commit and get
 * call goes to that file until initSp switches to another. The other methods read screen, locale,
 * version, Wi-Fi and package-manager data from the held Context. Two methods parse XML resources
 * from the class loader, and getConfigChannel builds on getPGPayInfo.
 */
package com.EvmeNex.Log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class PushRelaxUtils {

	private static final String TAG = "Utils";

	private static PushRelaxUtils mPushRelaxUtils;
	private Context mContext;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	public PushRelaxUtils(Context mContext) {
		super();
		this.mContext = mContext;

		initSp("shared_file");

	}

	/**
	 * Not synchronized, and the first caller's Context is kept, so later calls return that
	 * instance whatever Context they pass.
	 */
	public static PushRelaxUtils getInstance(Context mContext) {
		if (mPushRelaxUtils == null) {
			mPushRelaxUtils = new PushRelaxUtils(mContext);
		}
		return mPushRelaxUtils;
	}

	/**
	 * Keeps one editor for the file, and each commit overload writes through it with commit, which
	 * writes synchronously. Calling initSp again points both reads and writes at the new file.
	 */
	public void initSp(String file) {
		this.sharedPreferences = this.mContext.getSharedPreferences(file,
				Context.MODE_PRIVATE);
		this.editor = sharedPreferences.edit();
	}

	public void commit(String key, String value) {
		this.editor.putString(key, value).commit();
	}

	public void commit(String key, boolean value) {
		this.editor.putBoolean(key, value).commit();
	}

	public void commit(String key, int value) {
		this.editor.putInt(key, value).commit();
	}

	public void commit(String key, long value) {
		this.editor.putLong(key, value).commit();
	}

	public boolean getBooleanValueFromSp(String key, boolean defValue) {
		return this.sharedPreferences.getBoolean(key, defValue);
	}

	public String getStringValueFromSp(String key, String defValue) {
		return this.sharedPreferences.getString(key, defValue);
	}

	public int getIntValueFromSp(String key, int defValue) {
		return this.sharedPreferences.getInt(key, defValue);
	}

	public long getLongValueFromSp(String key, long defValue) {
		return this.sharedPreferences.getLong(key, defValue);
	}

	public void removeSpValueByKey(String key) {
		this.sharedPreferences.edit().remove(key).commit();
	}

	public String getLanguage() {
		Locale locale = this.mContext.getResources().getConfiguration().locale;
		return locale.getLanguage();
	}

	/**
	 * Builds width*height in pixels, so a 1080 by 1920 screen gives "1080*1920"; each side comes
	 * from its own getPhoneScreen call.
	 */
	public String getDensity() {
		return getPhoneScreen().widthPixels + "*"
				+ getPhoneScreen().heightPixels;
	}

	public String getPhoneAppVersion() {
		PackageManager manager = this.mContext.getPackageManager();
		try {
			return manager
					.getPackageInfo(this.mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// A failed lookup is printed and "1.0" is returned in its place.
			e.printStackTrace();
			return "1.0";
		}
	}

	public int getPhoneAppVersionCode() {
		PackageManager manager = this.mContext.getPackageManager();
		try {
			return manager.getPackageInfo(this.mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// A failed lookup is printed and 0 is returned in its place.
			e.printStackTrace();
			return 0;
		}
	}

	public DisplayMetrics getPhoneScreen() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	public int GetHashCode() {
		return -1;
	}

	public String getPhoneModle() {
		// Spaces become underscores, so a model "AB 12 X" yields "AB_12_X".
		return Build.MODEL.replace(" ", "_");
	}

	/**
	 * Counts Wi-Fi as usable only when it is enabled and the current connection has a nonzero IP
	 * address; if getConnectionInfo throws, the address counts as 0 and the result is false.
	 */
	public boolean isPhoneCurrWifiOpen() {
		WifiManager wifiManager = (WifiManager) this.mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = null;
		try {
			wifiInfo = wifiManager.getConnectionInfo();
		} catch (Exception e) {
		}
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		return wifiManager.isWifiEnabled() && ipAddress != 0;
	}

	public String getPhoneUseMobileType() {
		return "YD";
	}

	public String getPhoneUseNetWorkType() {
		return "UNKNOW";
	}

	public String getLocalMacAddress() {
		return ((WifiManager) this.mContext
				.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
				.getMacAddress();
	}

	/**
	 * Returns the text of the first channel element in mmiap.xml, so <channel>abc</channel> gives
	 * "abc". When no such element exists or parsing throws, the empty string is returned, and the
	 * stream is closed either way.
	 */
	public String getChannel() {
		String channel = "";
		InputStream is = mContext.getClass().getClassLoader()
				.getResourceAsStream("mmiap.xml");
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("channel")) {
						return parser.nextText();
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return channel;
	}

	/**
	 * Takes key1 from config/key.xml through getPGPayInfo; a missing or empty entry falls back to
	 * "EditorTest".
	 */
	public String getConfigChannel() {
		String channel = "";
		HashMap<String, String> maps = getPGPayInfo("config/key.xml");
		if (maps != null) {
			channel = maps.get("key1");
		}
		if (channel == null || channel.equals("")) {
			channel = "EditorTest";
		}
		return channel;
	}

	public boolean checkApkExist(String packageName) {
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data,
			// so true does not prove the app is installed now.
			this.mContext.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);

			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns the app's label, or the empty string when the package is not found.
	 */
	public String getProgramNameByPackageName(String packageName) {

		PackageManager pm = this.mContext.getPackageManager();
		String name = "";
		try {
			name = pm.getApplicationLabel(
					pm.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA)).toString();

		} catch (PackageManager.NameNotFoundException e) {

		}
		return name;
	}

	// Reads each element's text from the given XML resource into a map keyed by tag name
	public HashMap<String, String> getPGPayInfo(String path)
	{
		HashMap<String, String> maps = new HashMap<String, String>();

		InputStream is = mContext.getClass().getClassLoader()
				.getResourceAsStream(path);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			// key holds the latest start tag until its first non-empty text is stored, and
			// clearing it stops later text in that element from replacing the value. Whitespace
			// between tags counts as text, so <root>\n<key1>abc</key1></root> maps root to the
			// newline and key1 to "abc"; a repeated tag keeps its last value.
			String key = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					key = parser.getName();

					break;

				case XmlPullParser.TEXT:

					if (key != null && !key.equals("")) {
						if (parser.getText() != null
								&& !parser.getText().equals("")) {
							maps.put(key, parser.getText());
							key = null;
						}
					}

					break;

				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// On a parse error the entries collected so far are returned, so the map is never null.
		return maps;
	}

}
