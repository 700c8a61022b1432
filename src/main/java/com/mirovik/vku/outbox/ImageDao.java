/*
 * Keeps a table of image file names, their URLs and a timestamp through the shared DbManager. Rows
 * are matched by Filename for delete and update, and getFileNames returns names oldest Time first.
 */
package com.mirovik.vku.outbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ImageDao {

	private DbManager dbManager;

	public ImageDao(Context context) {
		dbManager = DbManager.getInstance(context);
	}

	public int count() {
		Cursor cursor = dbManager.rawQuery2("select count(*) from Images");

		int count = cursor.getInt(0);

		cursor.close();

		return count;
	}

	public int delete(String filename) {
		int count = 0;
		try {
			// Any exception from the delete is swallowed, so a failure reads as zero rows removed.
			count = dbManager.delete("Images", "Filename",
					new String[] { filename });
		} catch (Exception ex) {
		}

		return count;
	}

	public long insert(String url, String filename) {
		ContentValues values = new ContentValues();
		values.put("Filename", filename);
		values.put("Url", url);
		values.put("Time", System.currentTimeMillis());
		long result = dbManager.insert("Images", values);

		return result;
	}

	public List getFileNames(int limit) {
		List imgs = new ArrayList();
		Cursor cursor = dbManager.rawQuery2("select * from Images order by Time");

		// Reads at most limit names in ascending Time order; a limit of zero or less returns an
		// empty list.
		while (!cursor.isAfterLast() && limit > 0) {
			String fileName = cursor.getString(cursor
					.getColumnIndex("Filename"));
			imgs.add(fileName);
			limit--;
			cursor.moveToNext();
		}

		cursor.close();

		return imgs;
	}

	public int update(String url, String filename) {

		ContentValues values = new ContentValues();
		values.put("Filename", filename);
		values.put("Url", url);
		// Update also refreshes Time, so an updated row moves to the newest end of the
		// getFileNames order.
		values.put("Time", System.currentTimeMillis());
		int count = dbManager.update("Images", values, "Filename",
				new String[] { filename });

		return count;
	}
}
