/*
 * Base SQLite helper for app settings: one table of name/value rows, where lookups return the
 * newest row for a name and writes update existing rows or insert a new one.
 */
package com.miriria.mtm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Package-private; DB_Setting exposes it to the activity.
 */
class SettingSQL extends SQLiteOpenHelper {
    public static final String DB_NAME = "myandroid_setting";
    private static final int DB_VERSION = 1;
    public static final String DB_CREATE_TABLE = "create table `"+DB_NAME+"` (`id` integer primary key autoincrement,`name` text,`value` text)";

	public SettingSQL(Context context) {
	    super(context, DB_NAME, null, DB_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE_TABLE);// Create Table
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version bump discards all saved settings.
		db.execSQL("DROP TABLE IF EXISTS `" + DB_NAME + "`");
		this.onCreate(db);
	}
	protected String getData(String name){
		SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(DB_NAME, null, "`name`=?", new String[] { name },
            null, null, "`id` desc");
        // Logs the match count on every read, at info level.
        Log.i("msg",c.getCount()+"XD");
        if (c.moveToFirst()) { // data?
            String value = c.getString(c.getColumnIndexOrThrow("value"));
            c.close();
            return value;
        } else {
            c.close();
            return null;
        }
	}
	public void putData(String name,String value){
		// Upsert by lookup: putData("autoClose","true") inserts on first use and updates
		// afterwards, so one row per name is kept as long as the values are non-null.
		if(getData(name)==null)
			insertData(name,value);
		else
			updateData(name,value);
	}
	public void insertData(String name,String value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name",name);// 將資料放入ContentValues
		cv.put("value",value);// 將資料放入ContentValues
		db.insert(DB_NAME, null, cv);
	}
	public void updateData(String name,String value) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("value",value);// 將資料放入ContentValues
		db.update(DB_NAME, cv, "`name`=?", new String[] { name });
	}
	public void deleteData(String name) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row with this name.
		db.delete(DB_NAME, "`name`=?", new String[] { name });
	}
}
