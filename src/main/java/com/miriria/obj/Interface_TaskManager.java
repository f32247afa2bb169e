/*
 * Declares the task manager's setup, scanning and closing operations for Activity_TaskManager.
 */
package com.miriria.obj;

public interface Interface_TaskManager {

	// 設置管理器
	public void task_setManager();

	// 獲得下面的執行程式列
	public void getRunningTask();

	// 關閉得執行程序外的所有程式
	public void closeElseTask();

	public void closeApplication(String closePackageName);
}
