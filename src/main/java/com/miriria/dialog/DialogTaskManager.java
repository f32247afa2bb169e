/*
 * Abstract dialog with jump-to, kill, more and cancel buttons for one app. Subclasses supply the
 * three actions, and callers fill mIcon, appName and packageName before calling show. The
 * constructor must inflate the layout, then look up the views, then attach listeners, because each
 * step needs the one before it. Each button acts on finger release and then closes this dialog.
 */
package com.miriria.dialog;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriria.mtm.R;
import com.miriria.mtm.database.DB_CloseChecker;
import com.miriria.mtm.main;

public abstract class DialogTaskManager extends Dialog {
	public Button jumpTo = null;
	public Button killApp = null;
	public Button more = null;
	public Button cancel = null;
	public main context = null;
	public ImageView mIcon = null;
	public TextView appName = null;
	/**
	 * The buttons read this at touch time, not at construction, so setting it after the
	 * constructor still takes effect.
	 */
	public String packageName = null;
	public DB_CloseChecker closeChecker = null;

	public DialogTaskManager(main context) {
		super(context);
		this.context = context;
		this.getWindow().setBackgroundDrawableResource(R.drawable.box2_ck);
		
		this.setViews();
		this.getViews();
		this.setActions();
	}
	public void setViews(){
		this.setTitle(R.string.app_manager);
		this.setContentView(R.layout.dialog_taskmanager);
	}
	public void setActions() {
		jumpTo.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_UP){
					gotoProcessor();
					
					DialogTaskManager.this.cancel();
				}
				return false;
			}
		});
		killApp.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_UP){
					killProcessor();
					
					DialogTaskManager.this.cancel();
				}

				return false;
			}
		});
		more.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_UP){
					// Opens a second dialog for the same package whose daemon button calls back
					// into this dialog's setCloseBatch. The subclass's handler therefore still
					// runs even though this dialog is cancelled right after.
					DialogTaskManagerMore DTMM = new DialogTaskManagerMore(context,packageName){
						public void daemonAction(){
							setCloseBatch();
						}
					};
					DTMM.show();
					
					DialogTaskManager.this.cancel();
				}

				return false;
			}
		});

		cancel.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_UP){
					DialogTaskManager.this.cancel();
				}

				return false;
			}
		});
	}
	private void getViews() {
		mIcon = (ImageView)this.findViewById(R.id.dialogT_icon);
		appName = (TextView)this.findViewById(R.id.dialogT_appName);
		jumpTo = (Button)this.findViewById(R.id.dialogT_jumpTo);
		killApp = (Button)this.findViewById(R.id.dialogT_killApp);
		more = (Button)this.findViewById(R.id.dialogT_more);
		cancel = (Button)this.findViewById(R.id.dialogT_cancel);
	}

	public abstract void gotoProcessor();
	public abstract void killProcessor();
	public abstract void setCloseBatch();
}
