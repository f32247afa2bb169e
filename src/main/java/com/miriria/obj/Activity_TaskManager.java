/*
 * Abstract activity that scans running apps on a worker thread, reports free memory, and kills,
 * launches, marks or hides packages. onCreate fetches the activity and package managers.
 * Subclasses must assign closeChecker, hiddenChecker and setting before any scan, and implement
 * the two _Success callbacks to receive results. Every action in TAA ends by calling
 * getRunningTask again, so the package list in taskArray is rebuilt after each change.
 */
package com.miriria.obj;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.miriria.actions.TaskAdapterActions;
import com.miriria.mtm.R;
import com.miriria.mtm.database.DB_CloseChecker;
import com.miriria.mtm.database.DB_HiddenChecker;
import com.miriria.mtm.database.DB_Setting;

import java.util.ArrayList;
import java.util.List;

// 進行背景工作的抽象類別
public abstract class Activity_TaskManager extends Activity_Base implements
		Interface_TaskManager {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.task_setManager();
	}

	public ActivityManager activityManager;
	public PackageManager packageManager;

	public void task_setManager() {
		this.activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		this.packageManager = getPackageManager();
	}

	public DB_CloseChecker closeChecker;
	public DB_HiddenChecker hiddenChecker;
	public DB_Setting setting;

	public abstract void getRunningTask_Success();

	public Thread getTaskListThread;
	public List<String> taskArray;

	/**
	 * Each call starts a new thread. taskArray is replaced only once the whole list is built, and
	 * getRunningTask_Success then runs on that worker thread, not the UI thread.
	 */
	public void getRunningTask() {
		this.getTaskListThread = new Thread(new Runnable() {
			public void run() {
				List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
				List<String> newList = new ArrayList<String>();
				for (ActivityManager.RunningAppProcessInfo rapi : appList) {
					if (setting.appFilter.indexOf(rapi.processName) != -1)
						continue;
					try {
						// A process name that matches no installed package throws here, and that
						// process is left out of the list.
						ApplicationInfo appInfo = packageManager.getApplicationInfo(rapi.processName,
								PackageManager.GET_ACTIVITIES);
						if (setting.appFilter.indexOf(appInfo.packageName) != -1)
							continue;
						newList.add(appInfo.packageName);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				// 確定分析完畢
				taskArray = newList;
				getRunningTask_Success();
			}
		});
		this.getTaskListThread.start();
	}

	public abstract void countAvailableMemory_Success(int getMegabytes);

	// 計算剩餘記憶體的量
	public void countAvailableMemory() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		this.activityManager.getMemoryInfo(memoryInfo);
		// Bytes are divided by 1,048,576 and truncated, so 536,870,912 available bytes reports
		// 512.
		this.countAvailableMemory_Success((int) (memoryInfo.availMem / 0x100000L));
	}

	// 關閉得執行程序外的所有程式
	public void closeElseTask() {
		// Needs a finished scan, since taskArray is null until then. Each kill starts its own
		// rescan, but the loop keeps walking the list it began with even if a rescan replaces
		// taskArray.
		for (String packageName : this.taskArray) {
			if (this.closeChecker.packageNameArray.indexOf(packageName) != -1)
				continue;
			this.TAA.killProcessor(packageName);
		}
		this.getRunningTask();
		this.countAvailableMemory();
	}

	// 關閉指定的程式
	public void closeApplication(String packageName) {
		this.activityManager.restartPackage(packageName);
		this.getRunningTask();
	}

	// 動作指令集
	public TaskAdapterActions TAA = new TaskAdapterActions() {

		@Override
		public void killProcessor(String killPackageName) {
			closeApplication(killPackageName);
			countAvailableMemory();
		}

		@Override
		public void gotoProcessor(String packageName) {
			try {
				// For a package without a launch activity the intent is null, so addFlags throws
				// and the catch shows the start-failed toast.
				Intent i = packageManager.getLaunchIntentForPackage(packageName);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(i);
			} catch (Exception e) {
				message(getString(R.string.startFailed));
			}
		}

		@Override
		public void setCloseBatch(String packageName, String applicationName) {
			boolean res = closeChecker.setPackageName(packageName);
			// A true result shows the IsDaemon text, and false shows the NoDaemon text.
			if (res)
				message(applicationName + " "
						+ getString(R.string.setAs)
						+ " "
						+ getString(R.string.IsDaemon));
			else
				message(applicationName + " "
						+ getString(R.string.setAs)
						+ " "
						+ getString(R.string.NoDaemon));
			getRunningTask();
		}

		@Override
		public void setHidden(String packageName) {
			hiddenChecker.setPackageName(packageName);
			// The hidden checker's updated list is pushed into setting before the rescan.
			setting.setHiddenFilter(hiddenChecker.packageNameArray);
			getRunningTask();
		}

	};

}
