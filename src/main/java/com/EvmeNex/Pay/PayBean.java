/*
 * Holds one purchasable item: its game-side pay ID, display name, price text, IDs for the YD, LT
 * and DX types plus four reserved IDs, and whether it may be bought again. EvmeNexPay builds these
 * with the seven-argument constructor and matches them by payID.
 */
package com.EvmeNex.Pay;

public class PayBean {

	/**
	 * This is the lookup key for EvmeNexPay.GetPayBeanByPayID, which adds the carrier offset
	 * before storing it.
	 */
	String payID;
	String payName;
	/**
	 * Stored as text; the table in EvmeNexPay uses values such as "100" and "3000".
	 */
	String payPrice;
	/**
	 * PaySDKYH.pay sends this ID to the payment agent.
	 */
	String payIDForYD;
	String payIDForLT;
	String payIDForDX;
	/**
	 * Only the ten-argument constructor or the setters fill these; EvmeNexPay never sets them.
	 */
	String payIDForReserved1;
	String payIDForReserved2;
	String payIDForReserved3;
	String payIDForReserved4;
	
	boolean repeatPay;
	
	/**
	 * Leaves the four reserved IDs null.
	 */
	public PayBean(String payID, String payName, String payPrice,
			String payIDForYD, String payIDForLT, String payIDForDX,
			boolean repeatPay) {
		super();
		this.payID = payID;
		this.payName = payName;
		this.payPrice = payPrice;
		this.payIDForYD = payIDForYD;
		this.payIDForLT = payIDForLT;
		this.payIDForDX = payIDForDX;
		this.repeatPay = repeatPay;
	}
	
	/**
	 * Leaves repeatPay at its default of false.
	 */
	public PayBean(String payID, String payName, String payPrice,
			String payIDForYD, String payIDForLT, String payIDForDX,
			String payIDForReserved1, String payIDForReserved2,
			String payIDForReserved3, String payIDForReserved4) {
		super();
		this.payID = payID;
		this.payName = payName;
		this.payPrice = payPrice;
		this.payIDForYD = payIDForYD;
		this.payIDForLT = payIDForLT;
		this.payIDForDX = payIDForDX;
		this.payIDForReserved1 = payIDForReserved1;
		this.payIDForReserved2 = payIDForReserved2;
		this.payIDForReserved3 = payIDForReserved3;
		this.payIDForReserved4 = payIDForReserved4;
	}
	
	public String getPayID() {
		return payID;
	}
	public void setPayID(String payID) {
		this.payID = payID;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	
	public String getPayPrice() {
		return payPrice;
	}
	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}
	public String getPayIDForYD() {
		return payIDForYD;
	}
	public void setPayIDForYD(String payIDForYD) {
		this.payIDForYD = payIDForYD;
	}
	public String getPayIDForLT() {
		return payIDForLT;
	}
	public void setPayIDForLT(String payIDForLT) {
		this.payIDForLT = payIDForLT;
	}
	public String getPayIDForDX() {
		return payIDForDX;
	}
	public void setPayIDForDX(String payIDForDX) {
		this.payIDForDX = payIDForDX;
	}
	public String getPayIDForReserved1() {
		return payIDForReserved1;
	}

	public void setPayIDForReserved1(String payIDForReserved1) {
		this.payIDForReserved1 = payIDForReserved1;
	}

	public String getPayIDForReserved2() {
		return payIDForReserved2;
	}

	public void setPayIDForReserved2(String payIDForReserved2) {
		this.payIDForReserved2 = payIDForReserved2;
	}

	public String getPayIDForReserved3() {
		return payIDForReserved3;
	}

	public void setPayIDForReserved3(String payIDForReserved3) {
		this.payIDForReserved3 = payIDForReserved3;
	}

	public String getPayIDForReserved4() {
		return payIDForReserved4;
	}

	public void setPayIDForReserved4(String payIDForReserved4) {
		this.payIDForReserved4 = payIDForReserved4;
	}

	public boolean isRepeatPay() {
		return repeatPay;
	}
	public void setRepeatPay(boolean repeatPay) {
		this.repeatPay = repeatPay;
	}
	/**
	 * Two beans are equal when their payIDs match, whatever their names or prices; any non-null
	 * argument is cast to PayBean.
	 */
	@Override
	public boolean equals(Object o){
		if(o == null)
			return false;
		
		PayBean bean = (PayBean)o;
		return bean.getPayID().equals(this.getPayID());
	}
	
	/**
	 * Reserved IDs left unset print as "null".
	 */
	@Override
	public String toString() {
		return "PayBean [payID=" + payID + ", payName=" + payName
				+ ", payPrice=" + payPrice + ", repeatPay=" + repeatPay
				+ ", payIDForYD=" + payIDForYD + ", payIDForLT=" + payIDForLT
				+ ", payIDForDX=" + payIDForDX + ", payIDForReserved1="
				+ payIDForReserved1 + ", payIDForReserved2="
				+ payIDForReserved2 + ", payIDForReserved3="
				+ payIDForReserved3 + ", payIDForReserved4="
				+ payIDForReserved4 + "]";
	}
	

}
