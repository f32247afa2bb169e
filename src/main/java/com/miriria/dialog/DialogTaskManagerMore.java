/*
 * Builds a vertical list of buttons in code for extra actions on one package. Toggling daemon
 * status goes to the abstract daemonAction, hiding goes through the activity's shared
 * TaskAdapterActions, and there is a cancel button. Each button acts on finger release and then
 * closes the dialog.
 */
package com.miriria.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miriria.mtm.R;
import com.miriria.mtm.main;

public abstract class DialogTaskManagerMore extends Dialog {
	public main context = null;
	public LinearLayout body = null;
	public Button setDaemon = null;
	public Button hidden = null;
	public Button killAlways = null;
	public Button cancel = null;
	public String packageName = null;

	public DialogTaskManagerMore(main context,String packageName) {
		super(context);
		this.context = context;
		this.packageName = packageName;
		this.getWindow().setBackgroundDrawableResource(R.drawable.box2_ck);
		this.setTitle(R.string.more);
		
		// setViews must run before setActions, because the listeners attach to the buttons it
		// creates.
		this.setViews();
		this.setActions();
	}
	/**
	 * Gives all three buttons the same background and white text.
	 */
	private Button newButton(String name){
		Button ret = new Button(context);
		ret.setBackgroundResource(R.drawable.box2);
		ret.setText(name);
		ret.setTextColor(Color.WHITE);
		
		return ret;
	}
	private void setViews(){
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(body);
		// The label reflects current state: a package already in closeChecker's daemon set gets
		// the unset text, and any other package gets the set text. daemonAction decides what the
		// press actually does.
		if (context.closeChecker.isDaemonPackageName(this.packageName))
			setDaemon = newButton(context.getString(R.string.unsetDaemon));
		else
			setDaemon = newButton(context.getString(R.string.setDaemon));
		body.addView(setDaemon);
		hidden = newButton(context.getString(R.string.Ignore));
		body.addView(hidden);
		cancel = newButton(context.getString(R.string.cancel));
		body.addView(cancel);
	}
	private void setActions(){
		setDaemon.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_UP){
					daemonAction();
					
					DialogTaskManagerMore.this.cancel();
				}

				return false;
			}
		});
		hidden.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_UP){
					context.TAA.setHidden(packageName);
					
					DialogTaskManagerMore.this.cancel();
				}

				return false;
			}
		});
		cancel.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if(e.getAction() == MotionEvent.ACTION_UP){
					DialogTaskManagerMore.this.cancel();
				}

				return false;
			}
		});
	}

	public abstract void daemonAction();
}
