/*
 * Routes in-game purchases: a lazily built table of PayBean entries is searched by pay ID, and the
 * match goes to a PayBase backend, which here is always PaySDKYH. Pay stores the order ID and the
 * chosen bean in static fields so the backend's PayResult can report them, and it rebuilds the
 * backend when PayConfig.PayType differs from the type it was built for. The lifecycle, exit and
 * music methods forward to that backend, which the constructor creates, so getInstance must run
 * before any of them.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.content.Intent;

import com.EvmeNex.Utils.EvmeNexUtils;
import com.EvmeNex.Utils.EvmeNexUtils.MobileType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class EvmeNexPay {
	private Activity gContext;
	private static final String TAG = "EvmeNexPay";

	// 全局按钮锁
	public static boolean PayCtrl = false;

	/**
	 * -1 matches no PayConfig type, so the first comparison with PayConfig.PayType forces initPay.
	 */
	private static int initPayType = -1;

	// 请修改一下
	public static final String Channel = "TestChannel";

	public static String ORDERID;

	// 计费点
	private ArrayList<PayBean> payBeans;

	private static EvmeNexPay mEvmeNexPay;

	// 支付方式
	private PayBase payBase;

	// 当前支付
	public static PayBean CURRENTPAYBEAN;

	public static EvmeNexPay getInstance(Activity context) {

		if (mEvmeNexPay == null) {
			mEvmeNexPay = new EvmeNexPay(context);
		}

		return mEvmeNexPay;
	}

	/**
	 * Sets PayConfig.PayType from the carrier, then initPay resets it to YH and creates the
	 * backend.
	 */
	private EvmeNexPay(Activity context) {
		this.gContext = context;
		// 设置通道id
		SetPayChannelID(0);

	}

	private void InitPayData() {

		payBeans = new ArrayList<PayBean>();
		payBeans.clear();

		// beginID shifts every pay ID by carrier: the YD type gives 0, LT 100, DX 200, and any
		// other type keeps 100. beginID + 112 is summed as ints before + "" makes it text, so the
		// first entry is "112" under YD and "312" under DX. The table is built only once, so
		// callers must pass IDs shifted for the carrier seen at first use.
		int beginID = 100;
		if (EvmeNexUtils.getInstance(gContext).GetMobileType()
				.equals(MobileType.MOBILE_TYPE_YD))
			beginID = 0;
		else if (EvmeNexUtils.getInstance(gContext).GetMobileType()
				.equals(MobileType.MOBILE_TYPE_LT))
			beginID = 100;
		else if (EvmeNexUtils.getInstance(gContext).GetMobileType()
				.equals(MobileType.MOBILE_TYPE_DX))
			beginID = 200;

		// 对于不同支付方式，可以缓存以下变量
		// 付费id 付费名称 付费金额 移动id 联通id 电信id
		PayBean bean = new PayBean(beginID + 112 + "", "新手礼包", "100", "1", "001",
				"TOOL1", false);
		payBeans.add(bean);

		bean = new PayBean(beginID + 113 + "", "特惠体验包", "300", "2", "002", "TOOL2",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 116 + "", "三星武器礼包", "1000", "3", "003", "TOOL3",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 119 + "", "三星主角礼包", "1800", "4", "004", "TOOL4",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 117 + "", "豪华伙伴礼包", "3000", "5", "005", "TOOL5",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 118 + "", "限时豪华大礼包", "3000", "6", "006", "TOOL6",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 120 + "", "豪华主角礼包", "3000", "7", "007", "TOOL7",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 114 + "", "首充礼包", "1200", "8", "008", "TOOL8",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 101 + "", "20水晶", "200", "9", "009", "TOOL9",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 102 + "", "60水晶", "600", "10", "010", "TOOL10",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 103 + "", "120水晶", "1200", "11", "011", "TOOL11",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 104 + "", "200水晶", "2000", "12", "012", "TOOL12",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 105 + "", "300水晶", "3000", "13", "013", "TOOL13",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 106 + "", "青铜VIP", "600", "14", "014", "TOOL14",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 107 + "", "白银VIP", "1000", "15", "015", "TOOL15",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 110 + "", "幸运复活", "10", "16", "016", "TOOL16",
				true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 111 + "", "复活", "200", "17", "017", "TOOL17",
				true);
		payBeans.add(bean);

		// 不同场景
		bean = new PayBean(beginID + 121 + "", "初级经验礼包", "600", "18", "018",
				"TOOL18", true);
		payBeans.add(bean);
		bean = new PayBean(beginID + 122 + "", "高级经验礼包", "1800", "19", "019",
				"TOOL19", true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 108 + "", "黄金VIP", "2000", "008", "008",
				"TOOL8", true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 109 + "", "钻石VIP", "3000", "009", "009",
				"TOOL9", true);
		payBeans.add(bean);

		bean = new PayBean(beginID + 115 + "", "四星武器礼包", "1800", "015", "015",
				"TOOL8", true);
		payBeans.add(bean);

	}

	/**
	 * 初始化支付方式
	 * 
	 * @param payType
	 *            : 0。用户调用；1，移动；2，联通；3，电信
	 */
	public void initPay(int payType) {

		// 用户调用
		if (payType != 0) {
			// Any nonzero type resets PayType to YH. Both branches create PaySDKYH, so initPayType
			// ends up as YH.
			PayConfig.PayType = PayConfig.YH;
			payBase = new PaySDKYH(gContext);
		} else {
			payBase = new PaySDKYH(gContext);
		}

		// Recording the type lets Pay and SetPayChannelID skip rebuilding while PayConfig.PayType
		// stays YH.
		initPayType = PayConfig.PayType;
	}

	public void Pay(String PayID, IPayListener iPayListener) {

		// The order ID is 14 timestamp digits followed by a random 10000 to 99998 (nextInt(89999)
		// gives 0 to 89998), 19 characters in all.
		ORDERID = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ (new Random().nextInt(89999) + 10000);

		// This is set before the null check, so an unknown ID leaves CURRENTPAYBEAN null and the
		// listener gets payError(null, "") without the backend being called.
		CURRENTPAYBEAN = GetPayBeanByPayID(PayID);

		if (CURRENTPAYBEAN == null) {
			iPayListener.payError(null, "");
			return;
		}

		// 支付方式变更
		if (payBase == null || initPayType != PayConfig.PayType) {
			initPay(PayConfig.PayType);
		}

		payBase.pay(iPayListener);
	}

	/**
	 * 通道id根据省市来确定
	 * 
	 */
	public void SetPayChannelID(int channelId) {

		MobileType type = EvmeNexUtils.getInstance(this.gContext)
				.GetMobileType();

		EvmeNexUtils.Debug_e(TAG, String.valueOf(type));

		// A null carrier type counts as YD, and any other unmatched type leaves PayConfig.PayType
		// unchanged. Because initPay turns every nonzero type into YH, a later call sets YD, LT or
		// DX, finds it differs from the stored YH, and builds a fresh PaySDKYH.
		if (type == null || type.equals(MobileType.MOBILE_TYPE_YD))
			PayConfig.PayType = PayConfig.YD;
		else if (type.equals(MobileType.MOBILE_TYPE_LT))
			PayConfig.PayType = PayConfig.LT;
		else if (type.equals(MobileType.MOBILE_TYPE_DX))
			PayConfig.PayType = PayConfig.DX;

		// 支付方式变更
		if (payBase == null || initPayType != PayConfig.PayType) {
			initPay(PayConfig.PayType);
		}
	}

	public void onPause() {
		payBase.onPause();
	}

	public void onResume() {
		payBase.onResume();
	}

	public void onDestroy() {
		payBase.onDestroy();
	}

	public void More() {
		payBase.More();
	}

	public void Exit() {
		payBase.Exit();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		payBase.onActivityResult(requestCode, resultCode, data);
	}

	public int isMusicEnabled() {
		return payBase.isMusicEnabled();
	}

	// 数据结构定制根据具体业务而定
	public PayBean GetPayBeanByPayID(String PayID) {

		// Builds the table on first use, then returns the first bean whose payID equals PayID, or
		// null when none does.
		if (this.payBeans == null || payBeans.size() == 0)
			InitPayData();

		for (int i = 0; i < this.payBeans.size(); i++) {
			PayBean bean = this.payBeans.get(i);
			if (bean != null) {
				if (bean.getPayID().equals(PayID))
					return bean;
			}
		}

		return null;
	}

	public void login(ILoginListener iLoginListener) {
		// Reports success at once without contacting any service.
		iLoginListener.loginSuccess();
	}

	public void onNewIntent(Intent intent) {
		payBase.onNewIntent(intent);
	}

	public void ShowBaiduPause() {
		payBase.ShowBaiduPause();
	}
}
