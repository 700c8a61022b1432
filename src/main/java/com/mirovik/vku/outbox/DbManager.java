/*
 * Wraps one process-wide SQLite connection from DbHelper and offers single-column update, delete,
 * insert and query helpers. getInstance builds the instance on its first call with that caller's
 * context and returns the same one afterwards. Writes go through the database opened in the
 * constructor, and reads through the helper's readable database.
 */
package com.mirovik.vku.outbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DbManager {

	private static DbManager instance = null;
	private DbHelper helper = null;
	private SQLiteDatabase database = null;
	private Context context;

	private DbManager(Context context) {
		this.context = context;
		if (helper == null)
			helper = new DbHelper(this.context);
		database = helper.getWritableDatabase();
	}

	public static DbManager getInstance(Context context) {
		if (instance == null)
			instance = new DbManager(context);
		return instance;
	}

	public int update(String table, ContentValues values, String key,
			String[] values2) {
		// Only the column name is concatenated into the WHERE clause, while the value is bound
		// through "?". Returns the number of rows changed.
		return database.update(table, values, key + " = ?", values2);
	}

	public int delete(String table, String key, String[] values) {
		int s = 0;
		try {
			// Returns the number of rows deleted, or 0 when the delete throws.
			s = database.delete(table, key + " = ?", values);
		} catch (Exception e) {
		}
		return s;
	}

	public long insert(String table, ContentValues values) {
		long s = database.insert(table, null, values);
		return s;
	}

	public Cursor rawQuery2(String sql) {
		SQLiteDatabase d = helper.getReadableDatabase();
		Cursor c = d.rawQuery(sql, null);
		// The cursor comes back already on its first row, so callers test isAfterLast to detect an
		// empty result, and they close it.
		c.moveToFirst();
		return c;
	}

	public Cursor query(String table, String key, String value) {
		SQLiteDatabase d = helper.getReadableDatabase();
		String sql = "select * from " + table + " where " + key + "=?";
		Log.d("DB", sql);
		Cursor c = d.rawQuery(sql, new String[] { value });
		c.moveToFirst();
		return c;
	}
}
