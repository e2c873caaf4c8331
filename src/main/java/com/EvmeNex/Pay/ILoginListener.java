/*
 * Callback with one method, called once a login has succeeded.
 */
package com.EvmeNex.Pay;

public interface ILoginListener {
	void loginSuccess();
}
