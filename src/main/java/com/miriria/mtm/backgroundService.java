/*
 * Runs in the background to force-close apps after the screen goes off. It opens the settings,
 * close-list and hidden-list stores on create, closes them on destroy, and listens for screen
 * on/off broadcasts. On screen-off with auto-close enabled, a thread waits about 30 seconds and
 * then restarts every running package not in the close list; turning the screen on before then
 * cancels it. getRunningTask builds the running list, filtering processes through the settings app
 * filter.
 */
package com.miriria.mtm;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.miriria.mtm.database.DB_CloseChecker;
import com.miriria.mtm.database.DB_HiddenChecker;
import com.miriria.mtm.database.DB_Setting;
import com.miriria.obj.Interface_TaskManager;

import java.util.ArrayList;
import java.util.List;

public class backgroundService extends Service implements Interface_TaskManager{
	public PackageManager packageManager = null;
	public List<String> taskArray = null;	//运行的线程列表
	public ActivityManager activityManager = null;
	public DB_CloseChecker closeChecker = null;	//关闭的线程列表
	public DB_HiddenChecker hiddenChecker = null;	//要求不显示的线程列表
	public DB_Setting setting = null;//设置

	public IBinder onBind(Intent intent) { return null;}
	public void onCreate() {
		super.onCreate();
		setting = new DB_Setting(this);
		closeChecker = new DB_CloseChecker(this);
		hiddenChecker = new DB_HiddenChecker(this);
		// Must run before getRunningTask or closeApplication, which use the two managers it
		// fetches.
		this.task_setManager();
		//动态注册屏幕状态发现器
		IntentFilter intentFilter = new IntentFilter();	//新建一个IntentFilter对象！
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		this.registerReceiver(myBroadcastReceiver, intentFilter);	//注册BroadcastReceiver   
	}
	public void onDestroy() {
		super.onDestroy();
		closeChecker.close();
		hiddenChecker.close();
		setting.close();
		this.unregisterReceiver(myBroadcastReceiver);	//this程序退出后注销组件
	}

	//载入管理对象
	public void task_setManager() {
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = getPackageManager();
	}

	/**
	 * 读取系统运行的线程
	 */
	public void getRunningTask() {
		List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();	//读取线程

		List<String> newList = new ArrayList<String>();//被显示的列表
		for (ActivityManager.RunningAppProcessInfo rapi : appList) {
			//应用列表 中 不包含的进程
			if(setting.appFilter.indexOf(rapi.processName) == -1){
				try {
					ApplicationInfo appInfo = packageManager.getApplicationInfo(rapi.processName,PackageManager.GET_ACTIVITIES);
					if(setting.appFilter.indexOf(appInfo.packageName) == -1){	//不包含的线程
						newList.add(appInfo.packageName);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// The list is replaced rather than changed in place.
		this.taskArray = newList;
	}
	/**
	 * 强制关闭所有不在关闭列表中的运行程序
	 */
	public void closeElseTask(){
		// Refreshes the list first so the kill pass works on current processes.
		this.getRunningTask();
		for(String packageName : taskArray){
			//不在关闭列表中
			if(closeChecker.packageNameArray.indexOf(packageName) == -1){
				activityManager.restartPackage(packageName);
			}
		}
	}
	/**
	 * 该方法可以舍去隐藏名单的设置，内存可以被选定关闭
	 */
	public void closeApplication(String packageName){
		activityManager.restartPackage(packageName);
		this.getRunningTask();
	}
	// 建立一个myReceiver类、对Intent.ACTION_SCREEN_ON、ACTION_SCREEN_OFF广播进行接收
	public BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {	// 对BroadcastReceiver实例化、覆盖其中的onReceive方法
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){//屏幕关闭后启动自动关闭计时
				
				// Any earlier timer is interrupted first, so a repeated screen-off broadcast
				// replaces the previous countdown instead of adding another.
				if (closeTimer != null) {
					closeTimer.interrupt();
	            	closeTimer = null;
	            }
				if(setting.getBooleanSetting(DB_Setting.SETTING_AUTOCLOSE, false)){
	            	closeWork = true;
	            	closeTimerRunnable CTR = new closeTimerRunnable();
	            	closeTimer = new Thread(CTR);
		            closeTimer.start();	//开启后自动关闭程序
            	}
	            
			}else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
				if(closeTimer != null){//退出休眠
					// Cleared before the interrupt, so a loop that wakes up sees false and skips
					// closing.
					closeWork = false;
	                closeTimer.interrupt();
	                closeTimer = null;
				}
			}
		}	
	};
	//其他功能对象
	public Thread closeTimer = null;//自动关闭计时线程
	/**
	 * volatile because the receiver writes this flag while the timer thread reads it.
	 */
	public volatile boolean closeWork = true;//终止关闭任务
	class closeTimerRunnable implements Runnable {
		/**
		 * Ten 3-second sleeps give about 30 seconds before closing, and the flag is checked after
		 * each sleep.
		 */
		public int second = 10 ;//每次等待3秒，共10次
		@Override
		public void run() {
            // An interrupt during any sleep jumps to the catch and ends the thread without closing
            // anything. Both broadcast branches use this to cancel a countdown.
            try {
                while(second > 0) {
                	second -- ;
                    Thread.sleep(3000);
                    if(!closeWork)
                    	break;
                }
            	// Checked again after the loop, because the loop also ends when the count reaches
            	// zero.
            	if(closeWork){
            		closeElseTask();
            	}
            } catch (InterruptedException e) {
                // Just let the method return
            	e.printStackTrace();
            }
		}
	}
}
