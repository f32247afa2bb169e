/*
 * List adapter that builds one row per package name, showing a scaled icon, the app label, and a
 * line saying whether the package is in the close checker's list. Clicking a row hands the label,
 * icon bitmap and package name to a TaskOnClick wired to the shared TaskAdapterActions. Items are
 * identified by position only.
 */
package com.miriria.obj;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriria.actions.TaskAdapterActions;
import com.miriria.actions.TaskOnClick;
import com.miriria.mtm.R;
import com.miriria.mtm.database.DB_CloseChecker;
import com.miriria.mtm.main;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

	public TaskAdapterActions TAA;
	public DB_CloseChecker closeChecker;
	private main context;
	/**
	 * Held by reference, not copied, so getCount and getView read its current contents.
	 */
	public List<String> packageNameArray;
	public PackageManager packageManager;
	private Drawable noIcon;

	public TaskAdapter(main context, List<String> array, PackageManager pkm,
			TaskAdapterActions actions, DB_CloseChecker closeState) {
		this.context = context;
		this.packageNameArray = array;
		this.packageManager = pkm;
		this.TAA = actions;
		this.closeChecker = closeState;
		// noIcon serves both as the fallback icon and as the size every row icon is scaled to.
		this.noIcon = context.getResources().getDrawable(R.drawable.noicon);
	}

	@Override
	public int getCount() {
		return this.packageNameArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index boxed as an Integer, not the package name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return this.getView_type1(position, convertView, parent);
	}

	private View getView_type1(int position, View convertView, ViewGroup parent) {
		String packageName = this.packageNameArray.get(position);
		Drawable icon;
		// 查找對應的圖標
		try {
			// Any failure, not only an unknown package, falls back to the noIcon drawable.
			icon = this.packageManager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			icon = noIcon;
		} catch (Exception e) {
			icon = noIcon;
		}
		// 設定ICON CENTER
		Bitmap bmp = drawableToBitmap(icon);
		// 大小
		Matrix m = new Matrix();
		// Scaling by noIcon size over icon size, times 0.7, brings every icon to about 70% of
		// noIcon. A 160-pixel icon with an 80-pixel noIcon gets factor 0.35 and ends up 56 pixels
		// wide.
		m.setScale((float) this.noIcon.getIntrinsicWidth() / bmp.getWidth()
				* 0.7f, (float) this.noIcon.getIntrinsicHeight() / bmp.getHeight() * 0.7f);
		bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				m, true);
		// 製作layout
		LinearLayout row = new LinearLayout(this.context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundResource(R.drawable.box2);
		row.setPadding(10, 10, 10, 10);
		{
			ImageView appIcon = new ImageView(this.context);
			appIcon.setImageBitmap(bmp);
			appIcon.setScaleType(ImageView.ScaleType.CENTER);
			appIcon.setBackgroundResource(R.drawable.app_back);
			row.addView(appIcon);
		}
		ApplicationInfo appInfo = null;
		{
			// 查找對應的程式
			try {
				// Only NameNotFoundException is caught here, unlike the icon lookup above.
				appInfo = this.packageManager.getApplicationInfo(packageName,
						PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// A package gone since the scan is labelled with its package name.
				appInfo = new ApplicationInfo();
				appInfo.packageName = packageName;
			}
			LinearLayout sub = new LinearLayout(this.context);
			sub.setOrientation(LinearLayout.VERTICAL);
			sub.setGravity(Gravity.CENTER_VERTICAL);
			{
				TextView text = new TextView(this.context);
				text.setPadding(10, 0, 0, 0);
				text.setText(this.packageManager.getApplicationLabel(appInfo));
				text.setTextSize(17);
				text.setTextColor(Color.WHITE);
				sub.addView(text);
			}
			{
				TextView text = new TextView(this.context);
				text.setPadding(10, 0, 0, 0);
				// Membership in closeChecker's list picks the IsDaemon text and color, and absence
				// picks NoDaemon.
				if (this.closeChecker.packageNameArray.indexOf(packageName) == -1) {
					text.setText(R.string.NoDaemon);
					text.setTextColor(this.context.getResources().getColor(
							R.color.nodaemon));
				} else {
					text.setText(R.string.IsDaemon);
					text.setTextColor(this.context.getResources().getColor(
							R.color.daemon));
				}
				sub.addView(text);
			}
			row.addView(sub);
		}
		TaskOnClick taskOnClick = new TaskOnClick(this.context,
				this.packageManager.getApplicationLabel(appInfo).toString(),
				this.TAA, bmp);
		// packageName is set after construction so the listener knows which package to act on.
		taskOnClick.packageName = packageName;
		row.setOnClickListener(taskOnClick);
		return row;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Non-opaque drawables get ARGB_8888 to keep transparency, and opaque ones use the smaller
		// RGB_565 format.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// The bitmap takes the drawable's intrinsic pixel size.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), config);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, or the drawable paints into its previous bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
