/*
 * Opens a task-manager dialog for one listed app when its view is clicked. The dialog's three
 * abstract actions go to the shared TaskAdapterActions, together with this listener's package name
 * and app name.
 */
package com.miriria.actions;

import android.graphics.Bitmap;
import android.view.View;

import com.miriria.dialog.DialogTaskManager;
import com.miriria.mtm.main;

public class TaskOnClick implements View.OnClickListener{
	public TaskAdapterActions TAA = null;
	public String appName = null;
	public String packageName = null;
	public Bitmap iconBmp = null;
	public main context = null;
	public TaskOnClick(main context,String appName,TaskAdapterActions taa,Bitmap bmp){
		this.TAA = taa;
		this.appName = appName;
		this.iconBmp = bmp;
		this.context = context;
	}
	@Override
	public void onClick(View v) {
		// packageName below is the dialog's own field, set after construction
		DialogTaskManager dtm = new DialogTaskManager(context) {
			@Override
			public void killProcessor() {
				TAA.killProcessor(packageName);
			}
			@Override
			public void gotoProcessor() {
				TAA.gotoProcessor(packageName);
			}
			@Override
			public void setCloseBatch() {
				TAA.setCloseBatch(packageName,TaskOnClick.this.appName);
			}
		};
		
		dtm.mIcon.setImageBitmap(iconBmp);
		// The constructor does not set packageName, so whoever creates this listener must assign
		// it before a click. The dialog's callbacks read the copy made here.
		dtm.packageName = packageName;
		dtm.appName.setText(appName);
		dtm.show();
	}

}
