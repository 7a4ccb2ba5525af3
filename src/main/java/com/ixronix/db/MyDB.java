/*
 * Keeps cached JSON text in one SQLite table, with rows keyed by username and type, through a
 * private SQLiteOpenHelper that creates the table the first time the database is opened. open must
 * run before getJsonData, updateJson or insertJson, because they all use the database it stores,
 * and close releases it through the helper. updateJson changes only rows that already exist and
 * returns 0 when none matches, so a caller can insert in that case.
 */
package com.ixronix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local cache: the last JSON each user received, one row per user and type.
 */
public class MyDB {
	private static final String DB_NAME = "proman.db";
	private static final String TABLE = "jsondata";

	private final DBHelper mHelper;
	private SQLiteDatabase mDb;

	public MyDB(Context context) {
		mHelper = new DBHelper(context);
	}

	public void open() {
		mDb = mHelper.getWritableDatabase();
	}

	public void close() {
		mHelper.close();
	}

	public Cursor getJsonData(String username, String type) {
		// The cursor holds only the JsonData column of rows that match both username and type. It
		// is empty when nothing was cached, and the caller must close it.
		return mDb.query(TABLE, new String[] { "JsonData" }, "username=? and type=?",
				new String[] { username, type }, null, null, null);
	}

	/**
	 * @return the number of rows changed; 0 when the user has no row of this type yet
	 */
	public int updateJson(String username, String json, String type) {
		ContentValues values = new ContentValues();
		values.put("JsonData", json);
		return mDb.update(TABLE, values, "username=? and type=?", new String[] { username, type });
	}

	public long insertJson(String username, String json, String flag, String type) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("JsonData", json);
		values.put("flag", flag);
		values.put("type", type);
		return mDb.insert(TABLE, null, values);
	}

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			// This is version 1. onUpgrade is empty, so raising this number leaves the existing
			// table as it is.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id gives each row its own key. The schema does not make username and type unique,
			// so each insertJson call adds a row.
			db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement,"
					+ " username text, type text, flag text, JsonData text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
