/*
 * Process-wide helper bound to one Context. It reads channel and device names from an asset file
 * name, looks up resource ids by name and gates error logging. The instance is created by the
 * first getInstance call, which fixes the Context for every later caller.
 */
package com.EvmeNex.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

public class EvmeNexUtils
{
	private Context mContext = null;
	
	private static EvmeNexUtils mUtils = null;
	
	private static final String TAG = "EvmeNexUtils";
	
	private static boolean debug_flag = true;
	
	/**
	 * Reset to MOBILE_TYPE_NONE by each constructor call.
	 */
	private static MobileType mMobileType;
	
	/**
	 * Each constant carries a fixed integer from 1 to 4, which value() returns.
	 */
	public enum MobileType
	{
		MOBILE_TYPE_YD(1),
		MOBILE_TYPE_LT(2),
		MOBILE_TYPE_DX(3),
		MOBILE_TYPE_NONE(4);

		private int value = 0;

		private MobileType(int value) 
		{
			this.value = value;
		}

		public int value() 
		{
			return this.value;
		}
	}
	
	public static EvmeNexUtils getInstance(Context context)
	{
		if(mUtils == null)
		{
			mUtils = new EvmeNexUtils(context);
		}
		
		return mUtils;
	}
	
	public EvmeNexUtils(Context context)
	{
		mContext = context;
		mMobileType = MobileType.MOBILE_TYPE_NONE;
	}
	
	/**
	 * Always returns MOBILE_TYPE_YD, whatever mMobileType holds.
	 */
	public MobileType GetMobileType()
	{
		return MobileType.MOBILE_TYPE_YD;
	}
	
	/**
	 * Scans the asset folder opLib for the first name containing "opChannelDeviceMark_". It cuts
	 * off the prefix length from the front and four characters from the end, then splits the rest
	 * at its first "_". For example, "opChannelDeviceMark_abc_def.zip" yields {"abc", "def"}. It
	 * returns null when no such file exists or when parsing throws, such as for a name with no "_"
	 * after the prefix.
	 */
	public String[] gainChannelDeviceZip()
	{
		AssetManager assetManager = mContext.getAssets();
		String[] files = null;
		String[] result = new String[2];
		try {
			files = assetManager.list("opLib");
			boolean find_mark = false;
			int index = 0;
			for(;index < files.length;index++)
			{
				String filename = files[index];
				int pos = filename.lastIndexOf("opChannelDeviceMark_");
				if(pos!=-1)
				{
					find_mark = true;
					break;
				}
			}

			if (!find_mark) {
				return null;
			}

			String name = files[index];
			// The cut always starts at the prefix length, so the prefix is expected at the very
			// start of the name.
			int start = "opChannelDeviceMark_".length();
			int end = name.length()-4;
			String channelDeviceString = name.substring(start, end);
			if(channelDeviceString!=null)
			{
				int split_index = channelDeviceString.indexOf("_");
				String channel = channelDeviceString.substring(0, split_index);
				String device = channelDeviceString.substring(split_index+1, channelDeviceString.length());
				
				if(channel == null || device == null)
					return null;
				result[0] = channel;
				result[1] = device;
				return result;
			}
		}
		catch (Exception e)
		{
			return null;
		}
		return null;
	}
	
	public static void Debug_e(String TAG, String msg)
	{
		if(debug_flag){
		Log.e(TAG, msg);
		}
	}
	
	/**
	 * Returns the id of a resource with this name and type in the app's own package.
	 * Resources.getIdentifier returns 0 when nothing matches.
	 */
	public int getResources(String resourcesName, String resourcesType) { 
        return mContext.getResources().getIdentifier(resourcesName, resourcesType, mContext.getPackageName());
    }
	
}
