/*
 * A version-1 SQLite helper with a one-column table. insertExecuteTime adds a row, and
 * getExecuteTime reads back whichever row the query returns first.
 */
package com.IGAWorks.AdPOPcorn.cores.popcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the time of the app's first run in SQLite.
 */
public class PopCodeDBHandler extends SQLiteOpenHelper {

	private static final String DB_NAME = "popcode.db";
	private static final String TABLE = "execute_time";
	private static final String COLUMN_TIME = "time";

	/**
	 * Private, so instances come only from open(), which builds a new helper on every call.
	 */
	private PopCodeDBHandler(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static PopCodeDBHandler open(Context context) {
		return new PopCodeDBHandler(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_TIME + " INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @return the first run's time (ms), or 0 when none is stored
	 */
	public long getExecuteTime() {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { COLUMN_TIME }, null, null, null, null, null);
		try {
			// An empty table gives 0, which callers must read as no first run recorded.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void insertExecuteTime(long time) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_TIME, time);
		// Each call adds a row rather than replacing one. The query has no ORDER BY, so with
		// several rows the time returned is whichever row SQLite yields first.
		getWritableDatabase().insert(TABLE, null, values);
	}
}
