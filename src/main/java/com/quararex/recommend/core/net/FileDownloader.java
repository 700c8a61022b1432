/*
 * Runs one HTTP download on the calling thread and reports each stage to the BaseDownloadTask
 * given to setListener, which must be set before download. The task is told the total size, the
 * start offset, the running byte count after each chunk and the end. Between chunks it is asked
 * whether to cancel or stop. fail records the error code in the returned map after notifying the
 * task.
 */
package com.quararex.recommend.core.net;

import android.content.Context;

import com.quararex.recommend.core.task.BaseDownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches url into dir/name, going on from the bytes already there when resume is set (Range),
 * and tells its task each step. Result: "errcode" (1 done, 110 already complete, 2 stopped,
 * 100 network, else the HTTP status) and "path".
 */
public class FileDownloader {
	BaseDownloadTask listener;

	public void setListener(BaseDownloadTask task) {
		listener = task;
	}

	public Map download(Context context, String url, String dir, String name, boolean resume) {
		Map map = new HashMap();
		File file = new File(dir, name);
		// Resume starts at the current file length; for example, a 4000-byte partial file sends
		// bytes=4000-.
		long done = resume && file.exists() ? file.length() : 0;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int status = connection.getResponseCode();
			// 416 is taken to mean the file is already complete, so the task gets onFileReady and
			// then onFailed with 110.
			if (status == 416) {
				listener.onFileReady(done, file.getPath());
				return fail(map, 110);
			}
			if (status != 200 && status != 206) {
				return fail(map, status);
			}
			// A 200 means the server ignored the Range header and is sending the whole file, so
			// the count restarts at 0 and the file is overwritten.
			if (status == 200) {
				done = 0;
			}
			// With a 206 the content length covers only the rest of the file, so the offset is
			// added back; for example, 4000 held plus 6000 sent gives 10000.
			listener.onTotalSize(done + connection.getContentLengthLong());
			listener.onStarted(done);
			if (done > 0) {
				listener.onResume("bytes=" + done + "-");
			}
			InputStream in = connection.getInputStream();
			// The stream appends only when continuing a partial file; otherwise the file is
			// truncated.
			OutputStream out = new FileOutputStream(file, done > 0);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					// Cancel and stop are checked once per chunk of up to 8 KB, and the partial
					// file stays on disk for a later resume.
					if (listener.isCancelled() || listener.isStopped()) {
						return fail(map, 2);
					}
					out.write(buffer, 0, n);
					done += n;
					listener.onProgress(done);
				}
			} finally {
				out.close();
			}
			listener.onComplete(file.getPath());
			map.put("errcode", 1);
			map.put("path", file.getPath());
		} catch (IOException e) {
			fail(map, 100);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return map;
	}

	Map fail(Map map, int errcode) {
		listener.onFailed(errcode);
		map.put("errcode", errcode);
		return map;
	}
}
