/*
 * Holds the current payment type as a shared static int and maps it to a short code; an unknown
 * value maps to the empty string.
 */
package com.EvmeNex.Pay;

public class PayConfig {

	// 支付方式
	public static final int YH = 0;
	public static final int YD = 1;
	public static final int LT = 2;
	public static final int DX = 3;

	public static int PayType = YD;
	
	
	public static String getChargeType() {
		switch (PayType) {
		case YH:
			return "YH";
		case YD:
			return "YD";
		case LT:
			return "LT";
		case DX:
			return "DX";
		default:
			break;
		}
		return "";
	}
	
}
