/*
 * When it receives a broadcast, posts an ongoing notification that opens the main activity, unless
 * the stored no-notify setting is true. The setting defaults to false, so the notification shows
 * when no setting is stored.
 */
package com.miriria.mtm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miriria.mtm.database.DB_Setting;

public class bootReceiver extends BroadcastReceiver{
	public Context context = null;

	public NotificationManager notification = null;	//系统资源
	public Notification notify = null;

	public void onReceive(Context context, Intent intent) {
		this.context = context;

		DB_Setting db_setting = new DB_Setting(context);
		if(!db_setting.getBooleanSetting(DB_Setting.SETTING_NO_NOTIFY,false)){
			//获取系统NotificationManager 
			notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			
			notify = new Notification();//新建图标 并显示
			// FLAG_ONGOING_EVENT keeps the notification from being removed by the user's
			// clear-all.
			notify.flags = Notification.FLAG_ONGOING_EVENT;//常驻通知
			notify.icon = R.drawable.icon;//设置顶端图标
			notify.tickerText = context.getText(R.string.app_name);//设置标题
			
			sendNotify();
		}
	}
	
	private void sendNotify(){
		//设置点击事件
		Intent i = new Intent();
		i.setClass(context, main.class);
		PendingIntent pi = PendingIntent.getActivity(context,
				0,i, 0);
		notify.setLatestEventInfo(context,
				context.getResources().getText(R.string.app_name),//标题
				context.getString(R.string.click_here_to_manager),//显示
				pi);
		// Posting under the fixed id _TASK_NOTIFY replaces an earlier notification with that id
		// instead of adding a second one.
		notification.notify(DB_Setting._TASK_NOTIFY,notify);
	}
}
