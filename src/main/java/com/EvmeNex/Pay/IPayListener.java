/*
 * Reports a payment's outcome; on error the bean may be null.
 */
package com.EvmeNex.Pay;

public interface IPayListener {
	void paySuccess(PayBean payBean);

	void payError(PayBean payBean, String msg);
}
