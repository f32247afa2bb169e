/*
 * Wraps the SettingSQL name/value store with string and boolean accessors and holds constants the
 * activity uses as message codes, menu ids and a notification id. It also keeps appFilter, a list
 * of package names built from a fixed set plus the names passed to setHiddenFilter.
 */
package com.miriria.mtm.database;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DB_Setting extends SettingSQL {
	public static final String SETTING_NO_NOTIFY="no_notify";
	public static final String SETTING_AUTOCLOSE="autoClose";
	/**
	 * Notification id; posting again with it replaces the existing notification instead of adding
	 * another.
	 */
	public static final int _TASK_NOTIFY = 2001;   
	public static final int _MEMORY_AVAILABLE = 2;
	public static final int _SDCARD_AVAILABLE = 3;
	public static final int _PHONE_AVAILABLE = 4;
	public static final int _REFRESH_CONTENT_LIST = 5;
	/**
	 * _REFRESH_LIST and _MENU_HIDDEN_LIST share the value 1; they stay apart because one is read
	 * by the message handler and the other by the options menu switch.
	 */
	public static final int _REFRESH_LIST = 1;
	public static final int _CLEAR_CONTENT_LIST = 6;
	public static final int _ADD_CONTENT_LIST = 7;
	public static final int _MENU_HIDDEN_LIST=1;
	public static final int _MENU_NOTIFY=2;
	public static final int _MENU_AUTOCLOSE=3;
	public static final int MAX_TASK_INFO=30;
	public List<String> appFilter;
	/**
	 * Always starts a new list, so setHiddenFilter can rebuild it without piling up earlier
	 * entries.
	 */
	private void setFilter(){
		appFilter= new ArrayList<String>();
		//內建五支
		appFilter.add("com.miriria.mtm");
		appFilter.add("com.miriria.mtm.pay");
		appFilter.add("com.android.launcher");
		appFilter.add("com.android.launcher2");
		appFilter.add("com.android.settings");
		appFilter.add("com.android.deskclock");
		appFilter.add("com.android.phone");
		appFilter.add("com.android.defcontainer");
		appFilter.add("com.android.vending");
		appFilter.add("com.android.alarmclock");
		//Android原生APP
		appFilter.add("com.android.updater");
		appFilter.add("com.android.bluetooth");
		appFilter.add("com.android.inputmethod.latin");
		appFilter.add("com.google.android.googlequicksearchbox");
		appFilter.add("com.android.packageinstaller");
		//Other APP
		appFilter.add("com.android.whatsnew");
		appFilter.add("com.android.providers.calendar");
		appFilter.add("de.emsys.usbmode.service");
		appFilter.add("de.emsys.usbmode.control");
		appFilter.add("android");
		appFilter.add("com.google.android.gm");
		appFilter.add("com.google.android.calendar");
		appFilter.add("com.google.android.apps.genie.geniewidget");
		appFilter.add("com.google.android.apps.uploader");
		appFilter.add("com.google.android.partnersetup");
		appFilter.add("hk.cedime.inputmethod");
		appFilter.add("com.svox.pico");
		appFilter.add("com.htc.android.worldclock");
		appFilter.add("com.htc.android.cime");
		appFilter.add("com.htc.launcher");
		appFilter.add("com.curvefish.batterylife");
		appFilter.add("com.smartandroidapps.audiowidget");
		appFilter.add("com.lge.providers.flex");
		appFilter.add("com.lge.sizechangable.weather");
		appFilter.add("com.lge.sizechangable.calendar");
		appFilter.add("com.lge.sizechangable.news");
		appFilter.add("com.jungle.app.fonts");
		appFilter.add("com.lge.osp");
		appFilter.add("com.lge.drmservice");
		appFilter.add("com.lge.omadmclient");
		appFilter.add("com.lge.sns");
		appFilter.add("com.lge.lgworld");
		appFilter.add("com.lge.email");
		appFilter.add("com.lge.hiddenmenu");
		appFilter.add("com.lg.appadvisor");
		appFilter.add("com.mobileleader.sync");
		appFilter.add("com.boshiamy.boshiamyime");
		appFilter.add("net.smart.appstore.client");
	}
	/**
	 * The result is the fixed names followed by the given ones; calling again with a smaller array
	 * drops names no longer in it.
	 */
	public void setHiddenFilter(List<String> array){
		setFilter();
		appFilter.addAll(array);
	}
	public DB_Setting(Context context) {
		super(context);
		setFilter();
	}
	public String getString(String name){
		String s;
		// Any exception from the lookup becomes null, the same result as a missing key.
		try{
			s=getData(name);
		}catch(Exception e){
			s=null;
		}
		return s;
	}
	/**
	 * An absent key keeps defValue; a stored value yields true only when it equals "true" exactly,
	 * so "TRUE" gives false; an exception gives false whatever the default.
	 */
	public boolean getBooleanSetting(String name,boolean defValue){
		try{
			String s=getData(name);
			if(s!=null)
				defValue=s.equals("true");
		}catch(Exception e){
			defValue=false;
		}
    	return defValue;
    }
	public void setBooleanSetting(String name, boolean value){
    	// Boolean.toString writes "true" or "false", the exact strings getBooleanSetting parses.
    	putData(name, Boolean.toString(value));
    }
	public void setString(String name,String value){
		putData(name,value);
	}
}
