/*
 * Lists each package in the main activity's hidden list as a row with a scaled icon and a label.
 * Releasing a label passes that package to hiddenChecker.setPackageName and then rebuilds the
 * rows. Cancelling stores the remaining list through the settings store and reloads the
 * running-task list before the dialog closes.
 */
package com.miriria.dialog;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.miriria.mtm.R;
import com.miriria.mtm.main;
import com.miriria.obj.TaskAdapter;

public class DialogIgnoreList extends Dialog {
	public main context = null;
	public LinearLayout mainView = null;
	public ScrollView fatherView = null;
	public LinearLayout body = null;
	public Button cancel = null;
	public DialogIgnoreList(main context) {
		super(context);
		this.context = context;		
		this.getWindow().setBackgroundDrawableResource(R.drawable.box3_nck);
		this.setTitle(R.string.IgnoreList);
		
		// createViews must run first, because setActions attaches its listener to the cancel
		// button that createViews looks up.
		this.createViews();
		this.setActions();
	}
	private void createViews() {
		this.setContentView(R.layout.dialog_hiddenlist);
		mainView = (LinearLayout)this.findViewById(R.id.dialogHL_main);
		fatherView = (ScrollView)this.findViewById(R.id.dialogHL_fatherView);
		body = (LinearLayout)this.findViewById(R.id.dialogHL_body);
		cancel = (Button)this.findViewById(R.id.dialogHL_cancel);
		
		this.setContent();
	}
	/**
	 * Rebuilds the rows from scratch, and removeAllViews keeps repeated calls from Click2TaskList
	 * from stacking duplicate rows.
	 */
	private void setContent() {
		body.removeAllViews();
		
		Drawable noIcon = context.getResources().getDrawable(R.drawable.noicon);
		// With an empty hidden list no rows are added, and the activity shows a message instead.
		if(context.hiddenChecker.packageNameArray.size() > 0){
			for(String packageName : context.hiddenChecker.packageNameArray){
				try {
					ApplicationInfo appInfo = context.packageManager.getApplicationInfo(packageName,PackageManager.GET_ACTIVITIES);

					LinearLayout info = new LinearLayout(context);
					info.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					info.setBackgroundResource(R.drawable.box2);

					Bitmap	bmp = TaskAdapter.drawableToBitmap(context.packageManager.getApplicationIcon(appInfo));
					
					int width = bmp.getWidth();
					int height = bmp.getHeight();
					
					// set matrix size
					Matrix m = new Matrix();
					// Scales each app icon to 70% of the placeholder icon's size, whatever its own
					// size. For example, a 72-pixel placeholder and a 96-pixel app icon give
					// 72/96*0.7 = 0.525, so the result is about 50 pixels square.
					float sx = (float)noIcon.getIntrinsicWidth() / width * 0.7f;
					float sy = (float)noIcon.getIntrinsicHeight() / height * 0.7f;
					m.setScale(sx, sy);
					
					// create new bitmap
					bmp = Bitmap.createBitmap( 
							bmp, 0, 0, width, height, m, true);

					ImageView appIcon = new ImageView(context);
					appIcon.setImageBitmap(bmp);
					appIcon.setScaleType(ImageView.ScaleType.CENTER);
					appIcon.setBackgroundResource(R.drawable.app_back);
					info.addView(appIcon);

					Button label = new Button(context);
					label.setBackgroundColor(Color.TRANSPARENT);
					label.setGravity(Gravity.LEFT);
					label.setTextColor(Color.WHITE);
					label.setText(context.packageManager.getApplicationLabel(appInfo) + 
							"\n(" + context.getString(R.string.click2backshow) + ")");
					// Each row gets its own listener holding the package name, since the label
					// carries only display text.
					Click2TaskList c2tk = new Click2TaskList();
					c2tk.packageName = packageName;
					label.setOnTouchListener(c2tk);
					info.addView(label);

					body.addView(info);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else{
			context.message(context.getString(R.string.IgnoredList));
		}
	}
	private void setActions() {
		cancel.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_UP){
					DialogIgnoreList.this.cancel();
				}
				// Returning false leaves the touch unconsumed, so the button still gets its normal
				// handling.
				return false;
			}
		});
	}
	
	/**
	 * The cancel button and any other path that calls cancel store the list and refresh the task
	 * list, in that order, before the dialog closes.
	 */
	@Override
	public void cancel() {
		// save the ignore list and refresh the task list
		context.setting.setHiddenFilter(context.hiddenChecker.packageNameArray);
		context.getRunningTask();
		super.cancel();
	}

	private class Click2TaskList implements Button.OnTouchListener{
		public String packageName = null;
		public boolean onTouch(View v,MotionEvent e) {
			if(e.getAction() == MotionEvent.ACTION_UP){
				context.hiddenChecker.setPackageName(packageName);
				// setContent runs only on release, after the hidden list has been updated, so the
				// redrawn rows show the change.
				setContent();
			}
			return false;
		}
	}
}
