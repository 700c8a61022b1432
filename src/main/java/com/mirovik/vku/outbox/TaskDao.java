/*
 * Maps OutboxEntry objects to rows of the OutBoxTasks table and back, using the file name as the
 * key for find, update and delete. insert and update write the same 24 columns, and both readers
 * copy those columns back. A new field therefore has to be added in all four methods and in the
 * DbHelper schema. address, latitude and longitude are not among these columns. Several columns
 * have short names: results holds retryCount, _is holds extraInfo, and iidx and vidx hold the
 * image and video index.
 */
package com.mirovik.vku.outbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TaskDao {

	private DbManager dbManager;

	public TaskDao(Context context) {
		// Uses the process-wide DbManager, so every TaskDao shares one connection.
		dbManager = DbManager.getInstance(context);
	}

	public long insert(OutboxEntry entry) {
		// ID is left out so that SQLite assigns it.
		ContentValues values = new ContentValues();
		values.put("FileName", entry.fileName);
		values.put("VideoWidth", entry.videoWidth);
		values.put("VideoHeight", entry.videoHeight);
		values.put("VideoFps", entry.videoFps);
		values.put("Orientation", entry.orientation);
		values.put("Duration", entry.duration);
		values.put("PType", entry.pType);
		values.put("RVid", entry.rVid);
		values.put("PVid", entry.pVid);
		values.put("DefLabel", entry.defLabel);
		// Booleans are stored as 1 or 0, and the readers treat only 1 as true.
		values.put("IsPrivate", entry.isPrivate ? 1 : 0);
		values.put("shares", entry.shares);
		values.put("postertime", entry.posterTime);
		values.put("vs", entry.vs);
		values.put("_is", entry.extraInfo);
		values.put("iidx", entry.imageIndex);
		values.put("vidx", entry.videoIndex);
		values.put("vid", entry.vid);
		values.put("url", entry.url);
		values.put("token", entry.token);
		values.put("results", entry.retryCount);
		values.put("title", entry.title);
		values.put("time", entry.time);
		values.put("state", entry.state);
		// Returns the new row ID, or -1 on failure as SQLiteDatabase.insert does.
		return dbManager.insert("OutBoxTasks", values);
	}

	public OutboxEntry findByFileName(String fileName) {
		Cursor cur = dbManager.query("OutBoxTasks", "FileName", fileName);
		OutboxEntry entry = null;
		// isAfterLast is true only when no row matches, which returns null. When several rows
		// share the file name, only the first is read.
		if (!cur.isAfterLast()) {
			entry = new OutboxEntry();
			entry.fileName = cur
					.getString(cur.getColumnIndex("FileName"));
			entry.videoWidth = cur
					.getInt(cur.getColumnIndex("VideoWidth"));
			entry.videoHeight = cur
					.getInt(cur.getColumnIndex("VideoHeight"));
			entry.videoFps = cur
					.getInt(cur.getColumnIndex("VideoFps"));
			entry.orientation = cur
					.getInt(cur.getColumnIndex("Orientation"));
			entry.duration = cur
					.getInt(cur.getColumnIndex("Duration"));
			entry.pType = cur.getInt(cur.getColumnIndex("PType"));
			entry.rVid = cur
					.getString(cur.getColumnIndex("RVid"));
			entry.pVid = cur
					.getString(cur.getColumnIndex("PVid"));
			entry.defLabel = cur
					.getString(cur.getColumnIndex("DefLabel"));
			entry.isPrivate = cur
					.getInt(cur.getColumnIndex("IsPrivate")) == 1 ? true
					: false;
			entry.shares = cur
					.getInt(cur.getColumnIndex("shares"));
			// posterTime is stored in a Float column and read back with getFloat.
			entry.posterTime = cur.getFloat(cur
					.getColumnIndex("postertime"));
			entry.vs = cur.getString(cur
					.getColumnIndex("vs"));
			entry.extraInfo = cur.getString(cur
					.getColumnIndex("_is"));
			entry.imageIndex = cur.getInt(cur
					.getColumnIndex("iidx"));
			entry.videoIndex = cur.getInt(cur
					.getColumnIndex("vidx"));
			entry.vid = cur.getString(cur
					.getColumnIndex("vid"));
			entry.url = cur.getString(cur
					.getColumnIndex("url"));
			entry.token = cur.getString(cur
					.getColumnIndex("token"));
			// The column named results carries the retry count.
			entry.retryCount = cur.getInt(cur
					.getColumnIndex("results"));
			entry.title = cur.getString(cur
					.getColumnIndex("title"));
			entry.time = cur.getLong(cur
					.getColumnIndex("time"));
			entry.state = cur.getInt(cur
					.getColumnIndex("state"));
		}
		cur.close();
		return entry;
	}

	/**
	 * Returns a raw List of OutboxEntry in the order SQLite returns the rows, since the query has
	 * no ORDER BY.
	 */
	public List findAll() {
		List list = new ArrayList();
		// An empty table gives an empty list. Any exception ends the loop early, prints the error
		// and returns the entries read so far.
		try {
			Cursor cur = dbManager
					.rawQuery2("select * from OutBoxTasks");
			while (!cur.isAfterLast()) {
				OutboxEntry entry = new OutboxEntry();
				entry.fileName = cur.getString(cur
						.getColumnIndex("FileName"));
				entry.videoWidth = cur.getInt(cur
						.getColumnIndex("VideoWidth"));
				entry.videoHeight = cur.getInt(cur
						.getColumnIndex("VideoHeight"));
				entry.videoFps = cur.getInt(cur
						.getColumnIndex("VideoFps"));
				entry.orientation = cur.getInt(cur
						.getColumnIndex("Orientation"));
				entry.duration = cur.getInt(cur
						.getColumnIndex("Duration"));
				entry.pType = cur.getInt(cur
						.getColumnIndex("PType"));
				entry.rVid = cur.getString(cur
						.getColumnIndex("RVid"));
				entry.pVid = cur.getString(cur
						.getColumnIndex("PVid"));
				entry.defLabel = cur.getString(cur
						.getColumnIndex("DefLabel"));
				entry.isPrivate = cur.getInt(cur
						.getColumnIndex("IsPrivate")) == 1 ? true
						: false;
				entry.shares = cur.getInt(cur
						.getColumnIndex("shares"));
				entry.posterTime = cur.getFloat(cur
						.getColumnIndex("postertime"));
				entry.vs = cur.getString(cur
						.getColumnIndex("vs"));
				entry.extraInfo = cur.getString(cur
						.getColumnIndex("_is"));
				entry.imageIndex = cur.getInt(cur
						.getColumnIndex("iidx"));
				entry.videoIndex = cur.getInt(cur
						.getColumnIndex("vidx"));
				entry.vid = cur.getString(cur
						.getColumnIndex("vid"));
				entry.url = cur.getString(cur
						.getColumnIndex("url"));
				entry.token = cur.getString(cur
						.getColumnIndex("token"));
				entry.retryCount = cur.getInt(cur
						.getColumnIndex("results"));
				entry.title = cur.getString(cur
						.getColumnIndex("title"));
				entry.time = cur.getLong(cur
						.getColumnIndex("time"));
				entry.state = cur.getInt(cur
						.getColumnIndex("state"));
				list.add(entry);
				// The cursor advances before the next isAfterLast check, which ends the loop after
				// the last row.
				cur.moveToNext();
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public int delete(OutboxEntry entry) {
		int s = 0;
		try {
			// Deletes every row with this file name and returns the count, or 0 if the delete
			// throws.
			s = dbManager.delete("OutBoxTasks", "FileName",
					new String[] { entry.fileName });
		} catch (Exception e) {
		}
		return s;
	}

	public int update(OutboxEntry entry) {
		// The WHERE clause uses entry.fileName, so an entry whose fileName was changed matches no
		// row. Then the update returns 0 and no row is inserted.
		ContentValues values = new ContentValues();

		values.put("FileName", entry.fileName);
		values.put("VideoWidth", entry.videoWidth);
		values.put("VideoHeight", entry.videoHeight);
		values.put("VideoFps", entry.videoFps);
		values.put("Orientation", entry.orientation);
		values.put("Duration", entry.duration);
		values.put("PType", entry.pType);
		values.put("RVid", entry.rVid);
		values.put("PVid", entry.pVid);
		values.put("DefLabel", entry.defLabel);
		values.put("IsPrivate", entry.isPrivate ? 1 : 0);
		values.put("shares", entry.shares);
		values.put("postertime", entry.posterTime);
		values.put("vs", entry.vs);
		values.put("_is", entry.extraInfo);
		values.put("iidx", entry.imageIndex);
		values.put("vidx", entry.videoIndex);
		values.put("vid", entry.vid);
		values.put("url", entry.url);
		values.put("token", entry.token);
		values.put("results", entry.retryCount);
		values.put("title", entry.title);
		values.put("time", entry.time);
		values.put("state", entry.state);

		// Returns the number of rows changed.
		return dbManager.update("OutBoxTasks", values, "FileName",
				new String[] { entry.fileName });
	}

}
