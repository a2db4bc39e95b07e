/*
 * Opens one writable SQLite database through a nested helper and hands it out through a lazily
 * created single instance shared by all three daos. The helper builds the history, goods and
 * historyHome tables when the database is first created.
 */
package com.calranix.g98.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDB {

	public static final String DB_NAME = "calranix";
	public static final int DB_VER = 1;
	private DbHelper mHeper;
	private SQLiteDatabase mDB;
	private static MyDB mInstance;
	
	private MyDB(Context context){
		mHeper = new DbHelper(context);
		mDB = mHeper.getWritableDatabase();
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static MyDB getInstance(Context context){
		if(mInstance==null){
			mInstance = new MyDB(context);
		}
		return mInstance;
	}
	
	public SQLiteDatabase getDB(){
		return mDB;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		mHeper.close();
		mDB.close();
	}
	
	
	class DbHelper extends SQLiteOpenHelper{

		public DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VER);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(HistoryTable.SQL_CREATE);
			db.execSQL(BoxTable.SQL_CREATE);
			db.execSQL(HistoryHomeTable.SQL_CREATE);
		}

		/**
		 * Any rise in DB_VER drops all three tables and recreates them empty, so stored rows are
		 * not carried over.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists " + HistoryTable.TABLE_NAME);
			db.execSQL("drop table if exists " + BoxTable.TABLE_NAME);
			db.execSQL("drop table if exists " + HistoryHomeTable.TABLE_NAME);
			onCreate(db);
		}
		
	}
}
