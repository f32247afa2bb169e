/*
 * Runs the task manager screen: it shows free RAM, external and internal storage and a list of
 * running tasks, and offers menu toggles for the notification, auto-close and an ignore list. A
 * background thread polls storage and memory every nine to eleven seconds and posts the results to
 * myHandler, which updates the views on the UI thread; task list results arrive the same way
 * through getRunningTask_Success. Settings and the two package-name stores are opened in onCreate
 * and closed in onStop, and onPause swaps out the polling thread so onResume can start it again.
 */
package com.miriria.mtm;

import static com.miriria.mtm.database.DB_Setting.SETTING_AUTOCLOSE;
import static com.miriria.mtm.database.DB_Setting.SETTING_NO_NOTIFY;
import static com.miriria.mtm.database.DB_Setting._MEMORY_AVAILABLE;
import static com.miriria.mtm.database.DB_Setting._MENU_AUTOCLOSE;
import static com.miriria.mtm.database.DB_Setting._MENU_HIDDEN_LIST;
import static com.miriria.mtm.database.DB_Setting._MENU_NOTIFY;
import static com.miriria.mtm.database.DB_Setting._PHONE_AVAILABLE;
import static com.miriria.mtm.database.DB_Setting._REFRESH_CONTENT_LIST;
import static com.miriria.mtm.database.DB_Setting._REFRESH_LIST;
import static com.miriria.mtm.database.DB_Setting._SDCARD_AVAILABLE;
import static com.miriria.mtm.database.DB_Setting._TASK_NOTIFY;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import com.miriria.dialog.DialogIgnoreList;
import com.miriria.mtm.database.DB_CloseChecker;
import com.miriria.mtm.database.DB_HiddenChecker;
import com.miriria.mtm.database.DB_Setting;
import com.miriria.obj.Activity_TaskManager;
import com.miriria.obj.TaskAdapter;

public class main extends Activity_TaskManager {
	public final String _version="V1d";
	public Views views = new Views();//宣告Views User Interface物件
	public NotificationManager notification;//通知系統
	public Notification notify;//通知物件
	public String notifyMessage;
	public TaskAdapter taskAdapter;
	/**
	 * Each pass sends memory, SD card and internal storage figures, then asks for a task list
	 * refresh only when the previous task list thread has finished.
	 */
	public Runnable refreshLoop = new Runnable() {
		//背景計時器物件
		@Override
		public void run() {
			try {
				while (true) {
					countAvailableMemory();
					// Stays 0 when no SD card is mounted, so the screen then shows 0MB.
					long availableDirSize = 0;
					if (Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) { // 如果SD卡溝通
						File path = Environment.getExternalStorageDirectory(); // 取得sdcard檔案路徑

						StatFs stat = new StatFs(path.getPath());
						// Bytes are divided only after the product, so the size is in KB for any
						// block size, 512-byte blocks too.
						long blockSize = stat.getBlockSize();
						long availableBlocks = stat.getAvailableBlocks();
						availableDirSize = blockSize * availableBlocks / 1024;
					}
					Message msg= new Message();
					msg.what=_SDCARD_AVAILABLE;
					// KB to MB, boxed as a Long that the handler unboxes.
					msg.obj=availableDirSize/1024;
					myHandler.sendMessage(msg);
					//外部儲存空間偵測
					StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
					long blockSize = stat.getBlockSize();
					long availableBlocks = stat.getAvailableBlocks();
					Message msg2= new Message();
					msg2.what=_PHONE_AVAILABLE;
					// Bytes divided twice by 1024 give MB, the same unit as the SD figure.
					msg2.obj=(blockSize * availableBlocks)/1024/1024;
					myHandler.sendMessage(msg2);
					//內部儲存空間偵測
					if(getTaskListThread!=null){
						// A refresh starts only after the previous fetch thread has finished, so
						// this loop never overlaps fetches.
						if(!getTaskListThread.isAlive()){
							Thread.sleep(2000);
							getRunningTask();
						}
					}
					// A pass with a refresh takes about 11 seconds, one without about 9.
					Thread.sleep(9000);
				}
			} catch (InterruptedException e) {
				// An interrupt during either sleep lands here, which ends the loop.
				e.printStackTrace();
			}
			}
	};
	public Thread refreshThread = new Thread(refreshLoop);
	/**
	 * Created on the activity's thread, so every case below touches views on the UI thread even
	 * when messages come from the polling thread.
	 */
	private Handler myHandler = new Handler() {
		//訊息處理器
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case _REFRESH_LIST:
				getRunningTask();
				break;
			case _MEMORY_AVAILABLE:
				// arg1 carries the count from countAvailableMemory_Success.
				views.main_ram.setText(msg.arg1+"MB");
				break;
			case _SDCARD_AVAILABLE:
				long availableDirSize=(Long)msg.obj;
				// Above 1024 MB it shows GB to two decimals: 1500 MB gives 1.46484375, times 100
				// rounds to 146, so "1.46GB"; exactly 1024 stays "1024MB".
				if(availableDirSize>1024){
					float f=availableDirSize/1024f;
					f=Math.round(f * 100) / 100f;
					views.main_sdcard.setText(f+"GB");
					//如果大於1GB,則顯示為GB
				}else{
					views.main_sdcard.setText(availableDirSize+"MB");
				}
				break;
			case _PHONE_AVAILABLE:
				long availablePhoneSize=(Long)msg.obj;
				// Same conversion as the SD card case.
				if(availablePhoneSize>1024){
					float f=availablePhoneSize/1024f;
					f=Math.round(f * 100) / 100f;
					views.main_phoneSize.setText(f+"GB");
					//如果大於1GB,則顯示為GB
				}else{
					views.main_phoneSize.setText(availablePhoneSize+"MB");
				}
				break;
			case _REFRESH_CONTENT_LIST:
				// A new adapter is built on every refresh from the current taskArray.
				taskAdapter = new TaskAdapter (main.this, taskArray,
						packageManager,TAA,closeChecker);
				//創建任務管理器
				views.listView.removeAllViews();
				//清空其中UI元件
				if (taskAdapter.getCount() > 0) {
					// listView is a LinearLayout, so every row view is created and added at once,
					// with no recycling.
					for (int i = 0; i < taskAdapter.getCount(); i++) {
						views.listView.addView(taskAdapter.getView(i,null,views.listView));
					}
				} else {
					//如果大小是零,表示沒有元件顯示,在畫面中顯示"無任務"
					TextView emptyText=new TextView(main.this);
					emptyText.setText(R.string.emptyTask);
					views.listView.addView(emptyText);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings are opened before anything below reads them, including the notification check.
		setting = new DB_Setting(this);
		setContentView(R.layout.main);
		views.findViews();//初始化
		views.setActions();//使Views動作
		closeChecker= new DB_CloseChecker(this);
		hiddenChecker= new DB_HiddenChecker(this);
		// Must follow creating hiddenChecker, whose list is loaded in its constructor; the filter
		// becomes the fixed names plus the stored hidden names.
		setting.setHiddenFilter(hiddenChecker.packageNameArray);
		notification =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if(!setting.getBooleanSetting(SETTING_NO_NOTIFY,false)){
			//如果沒有"設定不顯示通知",則顯示通知
			notify = new Notification();
			// The ongoing flag keeps the notification in place until it is cancelled with
			// _TASK_NOTIFY.
			notify.flags = Notification.FLAG_ONGOING_EVENT;
			notify.icon = R.drawable.icon;
			notify.tickerText = getText(R.string.app_name);
			notifyMessage=getString(R.string.click_here_to_manager);
			sendNotify();
		}
		refreshThread.start();//計時器物件，重新計時記憶體與空間
	}

	@Override
	public void onPause() {
		super.onPause();
		// The background service runs only while auto-close is on; the intent is limited to this
		// app's package.
		if(setting.getBooleanSetting(SETTING_AUTOCLOSE,false)){
			Intent sIntent=new Intent();
			sIntent.setAction("com.miriria.mtm.backgroundservice");
			sIntent.setPackage(getPackageName());
			startService(sIntent);
		}else{
			Intent sIntent=new Intent();
			sIntent.setAction("com.miriria.mtm.backgroundservice");
			sIntent.setPackage(getPackageName());
			stopService(sIntent);
		}
		// Ends the polling loop; onResume starts the same loop again on this new thread.
		refreshThread.interrupt();
		// A Thread can be started only once, so a fresh one is needed for the next start.
		refreshThread = new Thread(refreshLoop);
	}
	@Override
	public void onResume() {
		super.onResume();
		// On first launch onCreate has already started the thread, so it is alive here and is not
		// started twice.
		if(!refreshThread.isAlive())
			refreshThread.start();//計時器物件，重新計時記憶體與空間
		getRunningTask();
		
		views.main_background.setImageDrawable(getWallpaper());
		views.main_background.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The dialog appears unless the stored value equals _version; a missing value also shows
		// it.
		if(setting.getString("whatIsNew")!=null)
			if(setting.getString("whatIsNew").equals(_version)){
			
			}else
				showWhatIsNew();
		else
			showWhatIsNew();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes the open databases; the in-memory package lists stay as loaded.
		closeChecker.close();
		hiddenChecker.close();
		setting.close();
	}

	private void sendNotify(){
		Intent i = new Intent();
		i.setClass(this, main.class);
		// Tapping the notification reopens this activity.
		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
		notify.setLatestEventInfo(this, getResources().getText(R.string.app_name), 
				notifyMessage, pi);
		// A fixed id, so sending again replaces the earlier notification and cancel(_TASK_NOTIFY)
		// removes it.
		notification.notify(_TASK_NOTIFY, notify);
	}
	private void showWhatIsNew(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.whatIsNew)
		.setMessage(R.string.newMessage)
		.setNegativeButton(R.string.nextKeepShow,
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// "none" never equals _version, so the dialog shows again on the next resume.
				setting.setString("whatIsNew", "none");
				dialog.cancel();
	        }
	    })
	    .setNeutralButton(R.string.dontKeepShow,
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Storing _version hides the dialog until _version changes.
				setting.setString("whatIsNew", _version);
				dialog.cancel();
	        }
	    })
	    .show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Rebuilt on each call so the item titles reflect the current settings.
	menu.clear();
	menu.add(Menu.NONE,_MENU_HIDDEN_LIST,Menu.NONE,R.string.IgnoreList);
	if(!setting.getBooleanSetting(SETTING_NO_NOTIFY, false))
		menu.add(Menu.NONE,_MENU_NOTIFY,Menu.NONE,R.string.noShowNotify);
	else
		menu.add(Menu.NONE,_MENU_NOTIFY,Menu.NONE,R.string.showNotify);
	if(setting.getBooleanSetting(SETTING_AUTOCLOSE, false))
		menu.add(Menu.NONE,_MENU_AUTOCLOSE,Menu.NONE,R.string.noAutoClose);
	else
		menu.add(Menu.NONE,_MENU_AUTOCLOSE,Menu.NONE,R.string.yesAutoClose);
	return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case _MENU_HIDDEN_LIST: 
			DialogIgnoreList DHL= new DialogIgnoreList(this);
			DHL.show();
			break;
		case _MENU_NOTIFY:
			// Each branch flips the stored setting and the item's title together, so the menu and
			// the setting stay in step.
			if(!setting.getBooleanSetting(SETTING_NO_NOTIFY, false)){
				//目前為顯示通知模式
				notification.cancel(_TASK_NOTIFY);//取消通知
				setting.setBooleanSetting(SETTING_NO_NOTIFY, true);//更改設定
				item.setTitle(R.string.showNotify);//更改選單文字
			}else{
				// Same notification setup as onCreate, rebuilt because turning it off cancelled
				// the old one.
				notify = new Notification();
				notify.flags = Notification.FLAG_ONGOING_EVENT;
				notify.icon = R.drawable.icon;
				notify.tickerText = getText(R.string.app_name);
				notifyMessage=getString(R.string.click_here_to_manager);
				sendNotify();
				setting.setBooleanSetting(SETTING_NO_NOTIFY, false);//更改設定
				item.setTitle(R.string.noShowNotify);
			}
			break;
		case _MENU_AUTOCLOSE:
			// Only the setting changes here; onPause reads it to start or stop the background
			// service.
			if(setting.getBooleanSetting(SETTING_AUTOCLOSE, false)){
				//設定層與功能移除
				setting.setBooleanSetting(SETTING_AUTOCLOSE, false);
				item.setTitle(R.string.yesAutoClose);
				message(getString(R.string.appNotAutoClose));
			}else{
				//設定層與功能加入
				setting.setBooleanSetting(SETTING_AUTOCLOSE, true);
				item.setTitle(R.string.noAutoClose);
				message(getString(R.string.appWillAutoClose));
			}
			break;
		default:
			break;
		}
	return super.onOptionsItemSelected(item);
	}
	
	class Views{
		//UI物件宣告
	    public LinearLayout main_2;
		public TextView main_ram;
		public TextView main_sdcard;
		public TextView main_phoneSize;
		public LinearLayout listView;
		public ImageView main_background;
		public LinearLayout sysInfoArea;
		public ImageButton batchClose;
		/**
		 * Must run after setContentView, and before setActions, which uses batchClose and
		 * sysInfoArea.
		 */
		public void findViews(){
			//尋找UI物件
			main_2 = (LinearLayout) findViewById(R.id.main);
			sysInfoArea= (LinearLayout) findViewById(R.id.sysInfoArea);
			listView = (LinearLayout) findViewById(R.id.main_listView);
			main_ram=(TextView) findViewById(R.id.main_ram);
			main_sdcard=(TextView) findViewById(R.id.main_sdcard);
			main_phoneSize=(TextView) findViewById(R.id.main_phoneSize);
			main_background=(ImageView) findViewById(R.id.main_background);
			batchClose=(ImageButton) findViewById(R.id.main_batch_close);
		}
		public void setActions(){
			//設定按鈕點擊事件
			batchClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeElseTask();
					message(getString(R.string.nondaemon));
				}
			});
			// Gives the area a click listener that does nothing, making it clickable with no
			// action.
			sysInfoArea.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {}
			});
		}
	}
	/**
	 * Hands the refresh to myHandler as _REFRESH_CONTENT_LIST, so the list views are rebuilt on
	 * the UI thread.
	 */
	@Override
	public void getRunningTask_Success(){
		Message msg= new Message();
		msg.what=_REFRESH_CONTENT_LIST;
		myHandler.sendMessage(msg);
	}
	/**
	 * Passes size in arg1; the handler shows it followed by "MB".
	 */
	@Override
	public void countAvailableMemory_Success(int size){
		Message msg= new Message();
		msg.what=_MEMORY_AVAILABLE;
		msg.arg1=size;
		myHandler.sendMessage(msg);
	}
}
