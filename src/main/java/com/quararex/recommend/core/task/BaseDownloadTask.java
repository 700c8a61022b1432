package com.quararex.recommend.core.task;

import android.content.Context;

import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.net.FileDownloader;
import com.quararex.recommend.core.util.FileUtil;
import com.quararex.recommend.model.net.NetworkUtil;

import java.util.Map;

/**
 * A file download into the app's external files folder through FileDownloader, which reports to
 * the on* methods; fileSize is the whole file's length, prevNetworkType the network it began on.
 */
public abstract class BaseDownloadTask extends BaseRequestTask {
	protected String fileName;
	protected String downloadDir;
	protected boolean allowResume = true;
	protected long fileSize;
	public volatile boolean finished;
	protected int lastPercent;
	protected String prevNetworkType;
	protected FileDownloader downloader = new FileDownloader();

	public BaseDownloadTask(Context context, RecommendCallback callback) {
		super(context, callback);
		downloadDir = context.getExternalFilesDir(null).getPath();
		prevNetworkType = NetworkUtil.getCurrentNetworkType();
	}

	@Override
	protected abstract Map runInBackground(Object[] params);

	public boolean isStopped() {
		return finished;
	}

	public void onFailed(int errcode) {
	}

	public void onFinish() {
		finished = true;
	}

	public void onTotalSize(long size) {
		fileSize = size;
	}

	public void onFileReady(long size, String path) {
	}

	public void onResume(String range) {
	}

	public void onStarted(long bytesSoFar) {
	}

	/** fileSize becomes what arrived, so a short file shows. */
	public void onComplete(String path) {
		fileSize = FileUtil.length(path);
	}

	public void onProgress(long bytes) {
	}
}
