package com.EvmeNex.Pay;

public class PayConfig {

	// 支付方式
	public static final int YH = 0;
	public static final int YD = 1;
	public static final int LT = 2;
	public static final int DX = 3;

	/**
	 * Starts as YD. Any value outside 0 to 3 makes getChargeType return "".
	 */
	public static int PayType = 1;
	
	
	public static String getChargeType() {
		switch (PayType) {
		case 0:
			return "YH";
		case 1:
			return "YD";
		case 2:
			return "LT";
		case 3:
			return "DX";
		default:
			break;
		}
		return "";
	}
	
}
