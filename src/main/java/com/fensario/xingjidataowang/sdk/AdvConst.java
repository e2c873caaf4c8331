/*
 * Supplies the media ID that AdvSdk.onApplicationCreate passes to the vivo ad manager, and the
 * position ID that each ad type's params are built from.
 */
package com.fensario.xingjidataowang.sdk;

public class AdvConst {
	public static final String MEDIA_ID = "YOUR_VIVO_MEDIA_ID";

	public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
	public static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
	public static final String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
	public static final String REWARD_VIDEO_POS_ID = "YOUR_REWARD_VIDEO_POS_ID";
}
