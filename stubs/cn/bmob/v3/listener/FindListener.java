/*
 * Stand-in for the Bmob cloud SDK: receives a query's rows, or its error.
 */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {
	public abstract void done(List<T> object, BmobException e);
}
