/*
 * Stores a set of package names as name/value rows in SQLite and mirrors them in an in-memory list
 * that callers test and toggle. The constructor loads the list once; setPackageName then edits the
 * list and the table together, so membership checks never query the database.
 */
package com.miriria.mtm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DB_CloseChecker extends SQLiteOpenHelper {
    /**
     * Used both as the database file name and as the table name in every query.
     */
    public static final String DB_NAME = "myandroid_mtm_closecheckr";
    private static final int DB_VERSION = 1;
    public static final String DB_CREATE_TABLE = "create table `"+DB_NAME+"` (`id` integer primary key autoincrement,`name` text,`value` text)";
    public List<String> packageNameArray;
    /**
     * Opening a readable database runs onCreate on first use, so the table exists before
     * loadPNAList queries it.
     */
    public DB_CloseChecker(Context context) {
	    super(context, DB_NAME, null, DB_VERSION);
	    loadPNAList();
    }
    public void loadPNAList(){
    	// A fresh list on each call, so reloading yields exactly the stored names, newest id
    	// first; names added later go to the end.
    	packageNameArray= new ArrayList<String>();
    	SQLiteDatabase db = getReadableDatabase();
    	Cursor c = db.query(DB_NAME, null, null, null, null, null, "`id` desc");
    	if (c.moveToFirst()) { // data?
    	    do {
    	        packageNameArray.add(c.getString(c.getColumnIndexOrThrow("name")));
    	    } while (c.moveToNext());
    	}
    	c.close();
    }
    public boolean isDaemonPackageName(String packageName){
    	return packageNameArray.indexOf(packageName)!=-1;
    }
    public boolean setPackageName(String packageName){
    	// Returns the new state: a present name is dropped from the list and every row for it
    	// deleted (false); an absent one is appended and saved with value "true" (true).
    	int position=packageNameArray.indexOf(packageName);
    	if(position!=-1){
    		packageNameArray.remove(position);
    		deleteData(packageName);
    		return false;
    	}else{
    		packageNameArray.add(packageName);
    		putData(packageName,"true");
    		return true;
    	}
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE_TABLE);// Create Table
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DB_VERSION drops the table, discarding every stored name.
		db.execSQL("DROP TABLE IF EXISTS `" + DB_NAME + "`");
		this.onCreate(db);
	}
	public String getData(String name){
		SQLiteDatabase db = getReadableDatabase();
        // With several rows for one name, the newest id wins; no row gives null.
        Cursor c = db.query(DB_NAME, null, "`name`=?", new String[] { name },
            null, null, "`id` desc");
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
		// A stored null value reads as absent here, so it leads to an insert rather than an
		// update.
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
		db.delete(DB_NAME, "`name`=?", new String[] { name });
	}
}
