package com.miriria.actions;

import android.os.Build;

public abstract class TaskAdapterActions {

	/**
	 * Parsed once per instance from Build.VERSION.SDK. A string that is not numeric makes
	 * construction throw NumberFormatException.
	 */
	public int SDK_VERSION = Integer.parseInt(Build.VERSION.SDK);

	/**
	 * 加入关闭列表
	 * @param packageName
	 * @param appName
	 */
	public abstract void setCloseBatch(String packageName, String appName);

	/**
	 * 屏蔽显示
	 * @param packageName
	 */
	public abstract void setHidden(String packageName);

	/**
	 * 跳转至应用程序
	 * @param packageName
	 */
	public abstract void gotoProcessor(String packageName);

	/**
	 * 关闭线程
	 * @param packageName
	 */
	public abstract void killProcessor(String packageName);

}
