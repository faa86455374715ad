/*
 * Stand-in for the Bmob cloud SDK: the error a query hands to done().
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {

	/**
	 * Holds only a cause here; Bmob's exception also carries getErrorCode.
	 */
	public BmobException(Throwable cause) {
		super(cause);
	}
}
