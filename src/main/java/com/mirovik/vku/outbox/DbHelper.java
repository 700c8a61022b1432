/*
 * Defines the SQLite schema for the outbox database "vku.db" at version 4, with one table of
 * upload tasks and one of images. onCreate builds both tables on first open. onUpgrade drops and
 * rebuilds them, so raising the version discards every stored row.
 */
package com.mirovik.vku.outbox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DbHelper extends SQLiteOpenHelper {
	DbHelper(Context context) {
		// The version number 4 is what triggers onUpgrade: any higher value passed here wipes both
		// tables on the next open.
		super(context, "vku.db", null, 4);
	}

	private String dropTasksSql() {
		return "DROP TABLE IF EXISTS OutBoxTasks";
	}

	private String createTasksSql() {
		// FileName has no UNIQUE constraint, yet TaskDao reads, updates and deletes rows by it.
		return "CREATE TABLE OutBoxTasks (ID INTEGER PRIMARY KEY AUTOINCREMENT,FileName TEXT,VideoWidth INTEGER,VideoHeight INTEGER,VideoFps INTEGER,Orientation INTEGER,Duration INTEGER,PType INTEGER,RVid TEXT,PVid TEXT,DefLabel TEXT,IsPrivate Integer,shares Integer,postertime Float,vs TEXT,_is TEXT,iidx INTEGER,vidx INTEGER,vid TEXT,url TEXT,token TEXT,results Integer,title TEXT,time Long,state Integer);";
	}

	private String dropImagesSql() {
		return "DROP TABLE IF EXISTS Images";
	}

	private String createImagesSql() {
		return "CREATE TABLE Images (ID INTEGER PRIMARY KEY AUTOINCREMENT,Filename TEXT,Url TEXT,Time Long);";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failure in either CREATE is only printed, so the database still opens even if the
		// Images statement fails.
		try {
			String sql1 = createTasksSql();
			Log.d("DB", sql1);
			db.execSQL(sql1);
			String sql2 = createImagesSql();
			Log.d("DB", sql2);
			db.execSQL(sql2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop-then-create runs whatever oldVersion and newVersion are, and exceptions here are
		// not caught.
		String sql1 = dropTasksSql();
		db.execSQL(sql1);
		String sql2 = createTasksSql();
		Log.d("DB", sql2);
		db.execSQL(sql2);
		String sql3 = dropImagesSql();
		db.execSQL(sql3);
		String sql4 = createImagesSql();
		Log.d("DB", sql4);
		db.execSQL(sql4);
	}
}
