/*
 * Base activity adding a helper that shows a short toast message.
 */
package com.miriria.obj;

import android.app.Activity;
import android.widget.Toast;

public class Activity_Base extends Activity {
	public void message(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
}
