/*
 * Stores string name/value pairs in one SQLite table named after the database, with an
 * autoincrement id. getData reads the newest row for a name, and putData chooses insert or update
 * from that read.
 */
package com.miriria.obj;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MSQLHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	public static final String DB_NAME = "myandroid_mtm";

	public static final String DB_CREATE_TABLE = "create table `"
			+ DB_NAME
			+ "` "
			+ "(`id` integer primary key autoincrement,`name` text,`value` text)";

	public MSQLHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DB_VERSION wipes every stored pair, because the table is dropped and recreated
		// empty.
		db.execSQL("DROP TABLE IF EXISTS `" + DB_NAME + "`");
		this.onCreate(db);
	}

	public String getData(String name) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor;
		// Ordering by id descending makes the most recently inserted row win when a name has
		// several rows.
		cursor = db.query(DB_NAME, null, "`name`=?", new String[] { name },
				null, null, "`id` desc");
		Log.i("msg", cursor.getCount() + "XD");
		if (cursor.moveToFirst()) {
			String value = cursor
					.getString(cursor.getColumnIndexOrThrow("value"));
			cursor.close();
			return value;
		} else {
			cursor.close();
			return null;
		}
	}

	public void putData(String name, String value) {
		// A stored null value also reads as null, so such a name gets another row instead of an
		// update.
		if (this.getData(name) == null)
			this.insertData(name, value);
		else
			this.updateData(name, value);
	}
	
	public void insertData(String name, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("value", value);
		db.insert(DB_NAME, null, cv);
	}

	public void updateData(String name, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("value", value);
		// Updates every row with this name, and adds no row when none match.
		db.update(DB_NAME, cv, "`name`=?", new String[] { name });
	}

	public void deleteData(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(DB_NAME, "`name`=?", new String[] { name });
	}
}
