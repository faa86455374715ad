/*
 * A callback that reports only whether an operation succeeded.
 */
package com.ixladex.bgerge.iface;

public interface ResultCallBack {
	void callBackResult(boolean bOk);
}
