package com.quararex.recommend.model;

/**
 * One APK download. status: 0 running, 1 done, 2 failed, 3 waiting for wifi, 4 paused, 5 queued,
 * 6 cancelling, 7 ignored. id is its own notification id (the shared progress one is 19809).
 */
public class DownloadTask {
	public int id;
	public String appId;
	public String title;
	public String packageName;
	public int versionCode;
	public String url;
	public String filePath;
	public int status = 5;
	public long totalSize;
	public long downloadedBytes;
	public boolean startPending;
	public boolean retrying;
	public boolean waitForWifi;
	public boolean networkSwitched;

	public String getTitle() {
		return title;
	}

	public int getProgress() {
		return totalSize <= 0 ? 0 : (int) (100L * downloadedBytes / totalSize);
	}
}
